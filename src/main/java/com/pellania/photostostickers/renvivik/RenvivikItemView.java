/*
 * Draws one view-sized horizontal slice of the shared bitmap in MockupCache.bitmap, chosen by
 * type, and stretches it over the whole view. The source window is as wide as the view and sits
 * type view widths from the bitmap's left edge. Nothing is drawn while the cached bitmap is null.
 */
package com.pellania.photostostickers.renvivik;

import app.mockup.MockupCache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public final class RenvivikItemView extends View {
    public final Rect srcRect = new Rect();
    public final RectF dstRect = new RectF();
    public int type;
    public final Paint paint;

    public final int getType() {
        return this.type;
    }

    public final void setType(int value) {
        this.type = value;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        srcRect.set(0, 0, w, h);
        // For example, a 100 px wide view with type 2 reads source columns 200 to 300.
        srcRect.offset(type * w, 0);
        dstRect.set(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
        Bitmap bitmap = MockupCache.bitmap;
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, this.srcRect, this.dstRect, this.paint);
        }

    }

    public RenvivikItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Bitmap filtering smooths the image whenever the view's size differs from the slice it
        // draws.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        this.paint = paint;
    }
}
