/*
 * Horizontal scrolling ruler whose ticks run from startValue to maxValue in steps of step, placed
 * frameSpacing pixels apart and labelled with the value divided by valueScale. scrollX is the
 * ruler position at the view's left edge, and the tick under the centre indicator window is the
 * selected value. computeScroll follows the OverScroller and reports each change in value through
 * onVisibleValueChanged. When a fling ends, or when a touch-up reaches this view without the
 * GestureDetector consuming it, a timed snap starts, and onDraw then moves scrollX onto the
 * nearest tick. Actions that need the measured width, such as setCurrentValue, are queued and run
 * in onLayout after clampScroll.
 */
package com.pellania.photostostickers.views;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.editor.StickerTapTask;
import app.ui.listeners.RulerFractionRunnable;
import app.ui.listeners.SwitchGestureListener;
import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public final class RulerDecimal extends View {
    public final OverScroller scroller;
    public final GestureDetector gestureDetector;
    /**
     * Runs first-in first-out in onLayout, and each action is removed before it is invoked.
     */
    public final ArrayList<Function0> layoutActions = new ArrayList<>();
    public int startValue;
    public int scrollX;
    /**
     * The snap animation moves scrollX from scrollStart to scrollStart - scrollDelta over
     * snapDurationSeconds, counting from snapStartTime.
     */
    public int scrollStart;
    public int scrollDelta;
    public long snapStartTime;
    public boolean snapping;
    public boolean dirty;
    public int minScroll;
    public int maxScroll;
    public static final int INITIAL_STATE = 0;
    public boolean flinging;
    public int purpose;
    public int step = 1;
    public int maxValue = 100;
    public int frameSpacing = 50;
    public int indicatorWidth = 50;
    public float[] linePoints;

    public final boolean useAccentColor = true;

    public Function2 onVisibleValueChanged;

    /**
     * -1 differs from every non-negative value, so the first value computed while scrolling
     * triggers the callback.
     */
    public int lastValue = -1;

    public int textSize = 12;
    /**
     * Labels and callback values are the integer value divided by this. With 10, the value 25
     * becomes 2.5.
     */
    public float valueScale = 1.0f;

    public int decimalPlaces = 1;

    public final Paint paint;

    public final int lineColor = -1;

    public int bgColor = -15522509;

    public final float snapDurationSeconds = 0.25f;

    public Function0 onSlideStart;

    public final Function0 getOnSlideStart() {
        return this.onSlideStart;
    }

    public final void setOnSlideStart(Function0 onSlideStart) {
        this.onSlideStart = onSlideStart;
    }

    /**
     * Queued rather than applied, because placing the ruler needs the measured width, which is
     * only known when onLayout runs the queue. A layout is requested so the queue runs even when
     * the ruler is already laid out.
     */
    public final void setCurrentValue(float value) {
        this.layoutActions.add(new RulerFractionRunnable(value, this));
        requestLayout();
    }

    public final int getPurpose() {
        return this.purpose;
    }

    public final void setPurpose(int purpose) {
        this.purpose = purpose;
    }

    public final int getVisibleValue() {
        // Adds half the view width and half the indicator width, then divides by frameSpacing to
        // get a tick index. Example: scrollX -100, width 400, indicator 64, spacing 64, step 1,
        // start 0 gives (-100+200+32)/64 = 2.
        return (this.scrollX + getMeasuredWidth() / 2 + this.indicatorWidth / 2) / this.frameSpacing * this.step + this.startValue;
    }

    public final int getLastValue() {
        return this.lastValue;
    }

    public final void setLastValue(int lastValue) {
        this.lastValue = lastValue;
    }

    public final Function2 getOnVisibleValueChanged() {
        return this.onVisibleValueChanged;
    }

    public final void setOnVisibleValueChanged(Function2 listener) {
        this.onVisibleValueChanged = listener;
    }

    public final int getBgColor() {
        return this.bgColor;
    }

    public final void setBgColor(int value) {
        this.bgColor = value;
        this.invalidate();
    }

    public final void clampScroll() {
        int viewWidth = getMeasuredWidth();
        int totalFrames = this.getTotalFrames();
        // minScroll puts the first tick at the view centre, and maxScroll puts the last tick
        // there. Example: totalFrames 6400 with width 400 gives maxScroll 6200, so the tick at
        // 6400 is drawn at x 200.
        this.minScroll = -viewWidth / 2;
        this.maxScroll = totalFrames - viewWidth + viewWidth / 2;
        if (this.scrollX > this.maxScroll) {
            this.scrollX = this.maxScroll;
        } else if (this.scrollX < this.minScroll) {
            this.scrollX = this.minScroll;
        }

        this.invalidate();
    }

    private final int getTotalFrames() {
        // Pixel length of the ruler. For maxValue 100, startValue 0, step 1 and spacing 64 it is
        // 6400.
        return (this.maxValue - this.startValue) / this.step * this.frameSpacing;
    }

    /**
     * Returns the scrollX that centres the tick for a value measured from startValue. Integer
     * division drops any remainder that is not a multiple of step.
     */
    public final int valueToScrollX(int value) {
        int halfWidth = getMeasuredWidth() / 2;
        return value / this.step * this.frameSpacing - halfWidth;
    }

    @Override
    public final void computeScroll() {
        final int step = this.step;
        final int frameSpacing = this.frameSpacing;
        final int indicatorWidth = this.indicatorWidth;

        // Call super to ensure default behavior

        super.computeScroll();

        // True while the scroller is still animating
        if (this.scroller.computeScrollOffset()) {
            // Update the scroll position
            int currX = this.scrollX = this.scroller.getCurrX();

            // Calculate the current value based on the scroll position
            int currentValue = (currX + (this.getMeasuredWidth() / 2 + indicatorWidth / 2)) / frameSpacing * step;

            if (currentValue != this.lastValue) {
                this.lastValue = currentValue;

                Function2 cb2 = this.onVisibleValueChanged;

                if (cb2 != null) {
                    cb2.invoke(this, (currentValue + this.startValue) / this.valueScale);
                }
            }

            // Asks for another frame so computeScroll keeps running until the scroller finishes.
            postInvalidateOnAnimation();
        } else if (this.flinging) {
            this.flinging = false;

            this.scrollStart = this.scrollX;
            final int target = this.valueToScrollX((this.scrollX + (this.getMeasuredWidth() / 2 + indicatorWidth / 2)) / frameSpacing * step);
            // Stored as start minus target so that onDraw reaches the target exactly at progress
            // 1.
            this.scrollDelta = this.scrollStart - target;
            this.snapping = true;
            this.snapStartTime = System.currentTimeMillis();
            this.invalidate();
        }
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        final int indicatorWidth = this.indicatorWidth;
        final int textSize = this.textSize;
        final Paint paint = this.paint;

        super.onDraw(canvas);

        final int measuredWidth = this.getMeasuredWidth();
        final int measuredHeight = this.getMeasuredHeight();
        // At most this many ticks fit across the width. For example, 400 / 64 + 1 = 7.
        final int lineCount = measuredWidth / this.frameSpacing + 1;
        final float[] linePoints = this.linePoints;
        if (linePoints != null) {
            // The array is reallocated only when the size it needs changes, so ordinary frames
            // allocate nothing.
            if (linePoints.length != lineCount * 4) {
                this.linePoints = new float[lineCount * 4];
            }
        } else {
            this.linePoints = new float[lineCount * 4];
        }

        final int totalFrames = this.getTotalFrames();
        canvas.drawColor(this.bgColor);
        paint.setColor(this.lineColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize((float) textSize);
        paint.setTextAlign(Paint.Align.CENTER);

        int idx = 0;
        for (int i = 0; i < measuredWidth; i++) {
            final int currentScroll = this.scrollX + i;
            // Scans every pixel column and places a tick where the ruler position lies within the
            // ruler and is a multiple of frameSpacing.
            if (currentScroll >= 0 && currentScroll <= totalFrames && currentScroll % this.frameSpacing == 0) {
                float[] linePoints2 = this.linePoints;
                linePoints2[idx * 4] = i;
                linePoints2[idx * 4 + 1] = 0;
                linePoints2[idx * 4 + 2] = i;
                // Each tick runs from the top down to one eighth of the height.
                linePoints2[idx * 4 + 3] = (float) measuredHeight / 8.0f;

                // Unlike computeScroll, the label value includes startValue.
                final int currentValue = this.startValue + currentScroll / this.frameSpacing * this.step;
                if (this.useAccentColor) {
                    paint.setColor(this.lineColor);
                } else {
                    paint.setColor(-12303292);
                }

                final String text;
                // With 0 places the raw integer is shown. Otherwise a "%.Nf" pattern is built: 1
                // place, valueScale 10 and value 25 give "2.5". Locale.US keeps a dot as the
                // decimal separator.
                if (this.decimalPlaces == 0) {
                    text = String.valueOf(currentValue);
                } else {
                    final StringBuilder sb = new StringBuilder();
                    sb.append("%.");
                    sb.append(this.decimalPlaces);
                    sb.append("f");
                    text = String.format(Locale.US, sb.toString(), Arrays.copyOf(new Object[]{currentValue / this.valueScale}, 1));
                }

                // Drawn at mid-height plus a quarter of the text size, which puts the label
                // roughly at the centre line.
                canvas.drawText(text, (float) i, (float) measuredHeight / 2.0f + textSize / 4.0f, paint);
                ++idx;
            }
        }

        // Leftover slots are zeroed so that ticks from an earlier frame become zero-length lines.
        for (int j = idx; j < this.linePoints.length / 4; ++j) {
            this.linePoints[j * 4] = 0;
            this.linePoints[j * 4 + 1] = 0;
            this.linePoints[j * 4 + 2] = 0;
            this.linePoints[j * 4 + 3] = 0;
        }


        // Keeps the background's RGB and sets alpha to 0xCC. The two rectangles shade each side
        // and leave a clear window of indicatorWidth at the centre.
        paint.setColor(this.bgColor & 0x00FFFFFF | 0xCC000000);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(
                0.0f,
                0.0f,
                (float) measuredWidth / 2.0f - indicatorWidth / 2.0f,
                (float) measuredHeight,
                this.paint
        );

        canvas.drawRect(
                (float) measuredWidth / 2.0f + indicatorWidth / 2.0f,
                0.0f,
                (float) measuredWidth,
                (float) measuredHeight,
                this.paint
        );

        // Ticks are drawn after the shading at alpha 0x44, so they also show over the shaded
        // sides.
        paint.setColor(this.lineColor & 0x00FFFFFF | 0x44000000);
        canvas.drawLines(this.linePoints, paint);

        if (this.snapping) {
            final long currentTime = System.currentTimeMillis();
            // Linear progress over the time elapsed. invalidate keeps frames coming until progress
            // reaches 1 and snapping stops.
            float progress = (float)(currentTime - this.snapStartTime) / 1000.0f / snapDurationSeconds;

            if (progress >= 1.0f) {
                progress = 1.0f;
                this.snapping = false;
            }

            // Example: scrollStart 120, scrollDelta 20 and progress 0.5 give 110.
            this.scrollX = (int)(this.scrollStart - this.scrollDelta * progress);
            this.invalidate();
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Clamping first means the queued actions see bounds for the current width.
        clampScroll();
        // Run the actions queued until the view was laid out
        while (true) {
            // The queue is checked on every pass, so actions added while it runs are also run
            // before returning.
            if (!this.layoutActions.isEmpty()) {
                Function0 action = (Function0) CollectionsKt.removeFirst(this.layoutActions);
                action.invoke();
            } else {
                return;
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        final GestureDetector gestureDetector = this.gestureDetector;

        if (gestureDetector.onTouchEvent(event)) {
            return true;
        } else {
            // Action 1 is ACTION_UP, which starts a snap to the tick under the indicator. The
            // method always returns true, so the view keeps getting the rest of the gesture.
            if (event.getAction() == 1) {
                this.scrollStart = this.scrollX;
                final int target = this.valueToScrollX((this.scrollX + (getMeasuredWidth() / 2 + this.indicatorWidth / 2)) / this.frameSpacing * this.step);
                this.scrollDelta = this.scrollStart - target;
                this.snapping = true;
                this.snapStartTime = System.currentTimeMillis();
                this.invalidate();
            }
            return true;
        }
    }

    public RulerDecimal(Context context, AttributeSet attrs) {
        super(context, attrs);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        this.paint = paint;

        this.scroller = new OverScroller(context);
        // Tick spacing and indicator width are 32 dp and the text size is 12 dp, each turned into
        // pixels by the screen density.
        this.frameSpacing = (int)(32f * context.getResources().getDisplayMetrics().density);
        this.indicatorWidth = (int)(32f * context.getResources().getDisplayMetrics().density);
        this.textSize = (int) (12f * context.getResources().getDisplayMetrics().density);

        this.gestureDetector = new GestureDetector(context, new SwitchGestureListener(this, 1));
        this.layoutActions.add(new StickerTapTask(this, 1));
    }
}
