/*
 * Draws the mask bitmap of the assigned SubjectSize, as produced by
 * StickerRenderer.INSTANCE.createMaskBitmap, scaled to fit and centred in the view. Drawing
 * happens only when mySubject is set and MainActivity.frameCache is not null. Otherwise the view
 * stays blank. The mask is requested again on every onDraw call, and the bounds rectangle and
 * paint are reused between draws.
 */
package com.pellania.photostostickers.views;

import app.editor2.StickerRenderer;
import app.editor2.SubjectSize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pellania.photostostickers.MainActivity;

public final class SubjectView extends View {
    public SubjectSize mySubject;
    public int position;
    public final RectF bounds = new RectF();
    public final Paint paint = new Paint();

    public final SubjectSize getMySubject() {
        return this.mySubject;
    }

    public final void setMySubject(SubjectSize mySubject) {
        this.mySubject = mySubject;
    }

    public final int getPosition() {
        return this.position;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        SubjectSize subjectSize = this.mySubject;
        if (subjectSize != null) {
            if (MainActivity.frameCache != null) {
                Bitmap maskBitmap = StickerRenderer.INSTANCE.createMaskBitmap(subjectSize, false, false);
                Paint paint = this.paint;
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
                float bitmapWidth = (float) maskBitmap.getWidth();
                float bitmapHeight = (float) maskBitmap.getHeight();
                float viewWidth = (float) this.getWidth();
                float viewHeight = (float) this.getHeight();
                // Scales by the longer side of the bitmap: a wider bitmap fits the view width, and
                // any other fits the view height. Example: a 200x100 bitmap in a 300x300 view gets
                // scale 1.5, so it becomes 300x150 and is drawn at y 75.
                float scale = bitmapWidth > bitmapHeight ? viewWidth / bitmapWidth : viewHeight / bitmapHeight;
                float scaledWidth = bitmapWidth * scale;
                float scaledHeight = bitmapHeight * scale;
                float x = (viewWidth - scaledWidth) / (float) 2;
                float y = (viewHeight - scaledHeight) / (float) 2;
                RectF destRect = this.bounds;
                destRect.set(x, y, scaledWidth + x, scaledHeight + y);
                // A null source rectangle draws the whole mask into destRect.
                canvas.drawBitmap(maskBitmap, null, destRect, paint);
            }
        }
    }

    public SubjectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
