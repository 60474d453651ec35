/*
 * Draws a circular progress ring: a full track circle, then an arc. In determinate mode the arc
 * shows progress as a percentage with the number in the centre. While indeterminate, the arc is
 * animated from the system clock and each draw requests another frame. Colors and ring width come
 * from theme attributes read once in the constructor, and onLayout sizes the ring and the text
 * from the view width.
 */
package com.pellania.photostostickers.views;

import app.editor2.ThemeAttrs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;
import java.util.Locale;

public final class ProgressCircle extends View {
    public boolean indeterminateHalf;
    public boolean reverse;
    public int progress;
    public float ringWidth;
    public int trackColor;
    public int progressColor;
    public int textColor;
    public final RectF ringBounds;
    public final Paint paint;
    public boolean indeterminate;

    public ProgressCircle(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.ringWidth = 16.0f;
        this.trackColor = -12303292;
        this.progressColor = -16724737;
        this.textColor = -16724737;
        this.ringBounds = new RectF();
        this.paint = new Paint();
        this.indeterminate = true;
        // Attributes are read by index into ThemeAttrs.attrIds: 2 is the progress color, 0 the
        // track color, 3 the text color, and 1 the ring width, with a 12-pixel fallback. The typed
        // array is recycled on the normal path and also in the catch block before a failure is
        // rethrown.
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attributeSet, ThemeAttrs.attrIds, 0, 0);
        try {
            this.progressColor = obtainStyledAttributes.getInteger(2, -16724737);
            this.trackColor = obtainStyledAttributes.getInteger(0, -12303292);
            this.textColor = obtainStyledAttributes.getInteger(3, -16724737);
            this.ringWidth = (float) obtainStyledAttributes.getDimensionPixelSize(1, 12);
            obtainStyledAttributes.recycle();
            this.paint.setTextSize(12.0f);
            this.paint.setAntiAlias(true);
            this.paint.setFilterBitmap(true);
            this.paint.setTextAlign(Paint.Align.CENTER);
        } catch (Throwable th) {
            obtainStyledAttributes.recycle();
            throw th;
        }
    }

    public final int getProgress() {
        return this.progress;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int i = this.progressColor;
        int i2 = this.trackColor;
        float f = this.ringWidth;
        if (this.indeterminate) {
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(f);
            this.paint.setColor(i2);
            canvas.drawOval(this.ringBounds, this.paint);
            // 1.5 s animation cycle; the arc direction flips once per cycle
            int currentTimeMillis = (int) (System.currentTimeMillis() % 1500);
            // The flag is set on entering the first half of the cycle and cleared in the second
            // half, so reverse flips once each 1500 ms.
            if (!this.indeterminateHalf && currentTimeMillis < 750) {
                this.indeterminateHalf = true;
                this.reverse = !this.reverse;
            }
            if (this.indeterminateHalf && currentTimeMillis > 750) {
                this.indeterminateHalf = false;
            }
            // sin(pi*t/3000) rises from 0 to 1 over the cycle; f3 is that share of 360 degrees and
            // f4 is double it. In reverse the arc starts at f3 and sweeps f3; otherwise it starts
            // at 2*f3 and sweeps 360 - f3. Example at t 750: f3 is about 254.6, so the reverse arc
            // spans 254.6 to 509.1, and otherwise it starts at 509.1 and sweeps 105.4.
            float sin = (float) Math.sin(((double) ((((float) currentTimeMillis) / 1500) * Math.PI)) / 2);
            float f2 = 360;
            float f3 = sin * f2;
            float f4 = 2 * f3;
            float f5 = this.reverse ? f4 - f3 : f2 - (f4 - f3);
            this.paint.setColor(i);
            canvas.drawArc(this.ringBounds, this.reverse ? f3 : f4, f5, false, this.paint);
            // Invalidating from inside onDraw keeps frames coming while indeterminate. The loop
            // ends once setIndeterminate(false) triggers a redraw through the determinate branch.
            invalidate();
            return;
        }
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(f);
        this.paint.setColor(i2);
        canvas.drawOval(this.ringBounds, this.paint);
        // Progress is a percentage: 25 gives a 90-degree arc starting at angle 0, the 3 o'clock
        // position.
        float f5 = (((float) this.progress) / 100.0f) * 360;
        this.paint.setColor(i);
        canvas.drawArc(this.ringBounds, 0.0f, f5, false, this.paint);
        this.paint.setColor(this.textColor);
        this.paint.setStyle(Paint.Style.FILL);
        // Locale.US fixes the digit format. The baseline is moved down by 0.4 of the text size so
        // the number sits near the ring's vertical centre.
        canvas.drawText(String.format(Locale.US, "%d%%", Arrays.copyOf(new Object[]{this.progress}, 1)), this.ringBounds.centerX(), this.ringBounds.centerY() + (this.paint.getTextSize() * 0.4f), this.paint);
    }

    @Override
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
        int width = getWidth() / 2;
        int height = getHeight() / 2;
        float width2 = (float) width;
        // The radius is half the width minus ringWidth, so half the stroke width stays as a margin
        // inside the left and right edges. The height is not used for the size. The text size is a
        // quarter of the width.
        float f = width2 - this.ringWidth;
        this.paint.setTextSize(width2 * 0.5f);
        this.ringBounds.set(width2 - f, ((float) height) - f, width2 + f, ((float) height) + f);
    }

    public final void setIndeterminate(boolean z) {
        this.indeterminate = z;
        invalidate();
    }

    public final void setProgress(int i) {
        this.progress = i;
        invalidate();
    }
}
