/*
 * Draws a brush preview centred in the view. First comes a disc the size of the stroke plus its
 * blur margin, in a constant color. On top goes the stroke-sized disc in the chosen color with a
 * blur mask. Both discs are scaled by scaleFactor and shrunk by a 2 dp margin. updateBlur derives
 * the blur from pathThickness, scaleFactor and MainActivity.stickerBlur, and it runs only from the
 * setters.
 */
package com.pellania.photostostickers.views;

import app.editor2.AppUtils;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pellania.photostostickers.MainActivity;

import java.util.List;

public final class PreviewBall extends View {
    public final RectF circleBounds;
    public final Paint paint;
    public float pathThickness;
    public float scaleFactor;
    public int color;
    public BlurMaskFilter blurFilter;
    public float baseRadius;
    public final int marginPx;

    public PreviewBall(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.circleBounds = new RectF();
        this.paint = new Paint();
        this.pathThickness = (float) 1;
        this.scaleFactor = 1.0f;
        this.color = -1;
        this.baseRadius = 1.0f;
        Context context2 = getContext();
        this.marginPx = AppUtils.dpToPx(2, context2);
        this.paint.setAntiAlias(true);
        this.paint.setFilterBitmap(true);
    }

    /**
     * Half the thickness, clamped to 1..64 and multiplied by the global blur factor, gives
     * baseRadius; the mask radius also applies scaleFactor. Example: thickness 40, blur 0.5 and
     * scale 2 give baseRadius 10 and a mask radius of 20. A non-positive radius leaves no mask,
     * since BlurMaskFilter needs a positive radius.
     */
    public final void updateBlur() {
        float f = this.pathThickness;
        List list = MainActivity.savedStates;
        float blur = MainActivity.stickerBlur;
        float f2 = f / 2.0f;
        if (f2 > 64) {
            f2 = 64.0f;
        }
        if (f2 < 1) {
            f2 = 1.0f;
        }
        this.baseRadius = f2 * blur;
        float scaled = this.baseRadius * this.scaleFactor;
        if (scaled > 0.0f) {
            this.blurFilter = new BlurMaskFilter(scaled, BlurMaskFilter.Blur.NORMAL);
        } else {
            this.blurFilter = null;
        }
    }

    public final int getColor() {
        return this.color;
    }

    public final float getPathThickness() {
        return this.pathThickness;
    }

    public final float getScaleFactor() {
        return this.scaleFactor;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The outer disc's radius adds baseRadius to the stroke radius so that the blurred edge of
        // the colored disc stays over it.
        float f = ((this.pathThickness / 2.0f) + this.baseRadius) * this.scaleFactor;
        float f2 = (float) this.marginPx;
        float width = ((float) getWidth()) / 2.0f;
        float height = ((float) getHeight()) / 2.0f;

        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(-16777216);
        canvas.drawCircle(width, height, f - f2, this.paint);
        float f3 = (this.pathThickness / 2.0f) * this.scaleFactor;
        this.paint.setMaskFilter(this.blurFilter);
        this.paint.setColor(this.color);
        canvas.drawCircle(width, height, f3 - f2, this.paint);
        this.paint.setMaskFilter(null);
    }

    @Override
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
        int width = getWidth() / 2;
        int height = getHeight() / 2;
        float width2 = (float) width;
        float f = width2 - this.pathThickness;
        this.paint.setTextSize(width2 * 0.5f);
        // circleBounds is a square centred in the view, inset by pathThickness from the left and
        // right edges and sized from the width only. The text size is a quarter of the width.
        this.circleBounds.set(width2 - f, ((float) height) - f, width2 + f, ((float) height) + f);
    }

    public final void setColor(int i) {
        this.color = i;
        invalidate();
    }

    /**
     * Recomputes the blur but does not invalidate, unlike setColor, so the new size appears at the
     * next redraw the caller triggers.
     */
    public final void setPathThickness(float f) {
        this.pathThickness = f;
        updateBlur();
    }

    public final void setScaleFactor(float f) {
        this.scaleFactor = f;
        updateBlur();
    }
}
