/*
 * Draws a stack of horizontal sliders that edit one ARGB color. In color mode these are a hue bar,
 * a bar that shades through the selected hue, and an alpha or plain gradient bar. In gray mode
 * there is a gray-level bar and a second bar. Thumbs are stored as pixel offsets from the left
 * padding: updatePositions turns currentColor into offsets, and updateColorFromPos turns offsets
 * back into a color. Bitmaps are built lazily on the first draw, and position updates requested
 * before the view has a width wait for the next onDraw through pendingLayout. Touches go to a
 * GestureDetector with an external listener, and setColorAndNotify reports the color to
 * onColorChanged.
 */
package com.pellania.photostostickers.views;

import app.ui.listeners.SwitchRunnable;
import app.ui.listeners.SwitchGestureListener;

import kotlin.jvm.functions.Function4;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.pellania.photostostickers.R;

public final class ColorPicker extends View {
    public static final int INITIAL_VALUE = 0;
    public boolean sliding;
    public boolean active;
    public LinearGradient hueGradient;
    public Function4 onColorChanged;
    public Bitmap hueBitmap;
    public Bitmap svBitmap;
    /**
     * Thumb offsets in pixels from the left padding, clamped by updatePositions to 0 through the
     * track width (view width minus both paddings). In gray mode hueX holds the gray level and
     * saturationX is not drawn.
     */
    public int hueX;
    public int saturationX;
    public int alphaX;
    /**
     * Set when positions are requested while the view still has zero width; onDraw clears it and
     * recomputes the positions once a width exists.
     */
    public boolean pendingLayout;
    public boolean wasGray;
    public boolean grayMode;
    public int purpose;
    public boolean gradient;
    /**
     * Holds x,y pairs for the two gray-mode thumbs, and dotPoints holds three pairs for color
     * mode. These arrays and hsv are reused on every call rather than allocated per frame.
     */
    public final float[] markerPoints = new float[4];
    public final float[] dotPoints = new float[6];
    public final float[] hsv = new float[3];
    /**
     * A single Paint serves all drawing, so a shader set for one bar is cleared with
     * setShader(null) before any later plain draw.
     */
    public final Paint paint = new Paint();
    public float padding;
    public float thumbSize;
    public float barHeight;
    public float strokeWidth;
    public int defaultColor;
    public final RectF barRect;
    /**
     * Divides the view height to give the spacing between bar centres: 4 spaces three bars and 3
     * spaces two. setColorInternal picks the value from grayMode.
     */
    public float barScale;
    public int currentColor;
    public boolean showAlphaBar;
    public final GestureDetector gestureDetector;

    public ColorPicker(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        padding = 20;
        thumbSize = 12.0f;
        barHeight = 16;
        strokeWidth = 4;
        defaultColor = -1;
        barRect = new RectF();
        barScale = 4.0f;
        currentColor = -65383;
        showAlphaBar = true;
        paint.setFilterBitmap(false);
        paint.setAntiAlias(false);
        // The dimension resources replace the literal defaults above. Padding, barHeight and
        // strokeWidth are all multiples of one dimension, so padding is three bar heights.
        thumbSize = context.getResources().getDimensionPixelSize(R.dimen.picker_thumb_size);
        padding = (float) context.getResources().getDimensionPixelSize(R.dimen.eraser_size) * 6;
        barHeight = (float) context.getResources().getDimensionPixelSize(R.dimen.eraser_size) * 2;
        strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.eraser_size);
        gestureDetector = new GestureDetector(context, new SwitchGestureListener(this, 0));
        post(new SwitchRunnable(this, 0));
    }

    /**
     * Rebuilds both cached bitmaps for the current width. onDraw calls this only while svBitmap is
     * null, so a later width change keeps using the old bitmaps.
     */
    public final void buildBitmaps() {
        float width = (float) getWidth();
        float padding = this.padding;
        float barHeight = this.barHeight;
        Bitmap bitmap = svBitmap;
        // The previous checkerboard bitmap is recycled before it is replaced, which frees its
        // pixel memory.
        if (bitmap != null) {
            bitmap.recycle();
        }
        // The checkerboard bitmap is a quarter of the bar size in each direction. It is stretched
        // into the bar with bitmap filtering off, so each 1-pixel cell becomes a sharp block about
        // 4 pixels wide. For example, a 400-pixel track and a 16-pixel bar give a 100 by 4 bitmap.
        svBitmap = Bitmap.createBitmap((int) ((width - (padding * 2)) / 4.0f), (int) (barHeight / 4.0f), Bitmap.Config.ARGB_8888);
        Bitmap bitmap2 = svBitmap;
        Canvas canvas = new Canvas(bitmap2);
        // 2x2 checkerboard tile used as the transparency background
        Bitmap createBitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(createBitmap);
        Paint paint = this.paint;
        paint.setColor(-7303024);
        float f = 0.0f;
        float f2 = 1.0f;
        canvas2.drawPoint(0.0f, 0.0f, paint);
        canvas2.drawPoint(1.0f, 1.0f, paint);
        paint.setColor(-1);
        canvas2.drawPoint(1.0f, 0.0f, paint);
        canvas2.drawPoint(0.0f, 1.0f, paint);
        // Used as a repeating shader, the 2x2 tile fills the whole bitmap with alternating cells
        // in one drawRect.
        Shader.TileMode tileMode = Shader.TileMode.REPEAT;
        paint.setShader(new BitmapShader(createBitmap, tileMode, tileMode));
        canvas.drawRect(0.0f, 0.0f, width - (padding * 2), barHeight, paint);
        paint.setShader(null);
        int width2 = (int) (getWidth() - (2 * this.padding));
        // A hue strip one pixel high, with one pixel per track column; it is stretched vertically
        // into the bar when drawn.
        hueBitmap = Bitmap.createBitmap(width2, 1, Bitmap.Config.ARGB_8888);
        Bitmap bitmap3 = hueBitmap;
        Canvas canvas3 = new Canvas(bitmap3);
        int i = 0;
        while (i < width2) {
            float f3 = (float) i;
            // Column i gets hue i/(width2-1)*360 at full saturation and value, so the first column
            // is 0 and the last is exactly 360. With width2 = 361, column 180 gets hue 180.
            this.hsv[0] = ((f3 / (width2 - 1)) * 360);
            this.hsv[1] = f2;
            this.hsv[2] = f2;
            paint.setColor(Color.HSVToColor(this.hsv));
            canvas3.drawPoint(f3, f, paint);
            i++;
            f = 0.0f;
            f2 = 1.0f;
        }
    }

    /**
     * Builds the second bar's shader from three evenly spaced stops, with the selected hue at full
     * saturation and value in the middle, where updateColorFromPos also decodes the pure hue. It
     * must run again whenever hueX changes, which updatePositions and setColorAndNotify do.
     */
    public final void buildHueGradient() {
        int width = (int) (getWidth() - (2 * this.padding));
        // Uses the same mapping as the hue bitmap columns, so the gradient's centre color matches
        // the pixel under the hue thumb.
        float f = ((float) this.hueX / (width - 1)) * 360;
        this.hsv[0] = f;
        this.hsv[1] = 1.0f;
        this.hsv[2] = 1.0f;
        this.hueGradient = new LinearGradient(this.padding, 0.0f, this.padding + width, 0.0f, new int[]{-16777216, Color.HSVToColor(this.hsv), -1}, null, Shader.TileMode.CLAMP);
    }

    /**
     * Turns thumb offsets back into currentColor. Dividing by the track width minus 1 lets the
     * rightmost column reach the full 360 hue or 255 channel value. It neither redraws nor
     * notifies.
     */
    public final void updateColorFromPos() {
        float width = ((getWidth() - (2 * this.padding)) - 1.0f);
        float f = 1.0f;
        float f2 = 1.0f;
        if (this.grayMode) {
            // The first thumb gives one level that is copied into red, green and blue, and the
            // second thumb gives the alpha. On a 256-pixel track (divisor 255), hueX 128 gives
            // level 128. The masks keep each shifted byte in its own channel.
            int i = (int) ((this.hueX / width) * 255);
            int i2 = (int) ((this.alphaX / width) * 255);
            this.currentColor = ((i2 << 24) & (-16777216)) | ((i << 16) & 16711680) | ((i << 8) & 65280) | ((i << 0) & 255);
            return;
        }
        float f3 = (this.hueX / width) * 360.0f;
        float f4 = this.saturationX / width;
        int i3 = (int) ((this.alphaX / width) * 255);
        // Upper half of the slider lowers saturation, lower half lowers value
        if (f4 > 0.5f) {
            f = (1.0f - f4) / 0.5f;
        } else {
            f2 = f4 / 0.5f;
        }
        this.hsv[0] = f3;
        this.hsv[1] = f;
        this.hsv[2] = f2;
        this.currentColor = Color.HSVToColor(i3, this.hsv);
    }

    /**
     * Sets the color without re-detecting gray mode, because setColorInternal gets false, and then
     * rebuilds the hue gradient. If a listener is set, it receives the color, purpose, the
     * gradient flag and false.
     */
    public final void setColorAndNotify(int i) {
        setColorInternal(i, false);
        buildHueGradient();
        Function4 colorChangeListener = this.onColorChanged;
        if (colorChangeListener != null) {
            colorChangeListener.invoke(i, this.purpose, this.gradient, Boolean.FALSE);
        }
    }

    /**
     * When z is true, gray mode turns on only if the red, green and blue bytes are equal; alpha is
     * ignored.
     */
    public final void setColorInternal(int i, boolean z) {
        this.currentColor = i;
        if (z) {
            int i2 = (i >> 8) & 255;
            this.grayMode = ((i >> 16) & 255) == i2 && i2 == (i & 255);
        }
        // barScale follows grayMode so that onDraw spreads two or three bars evenly over the
        // height.
        this.barScale = this.grayMode ? 3.0f : 4.0f;
        updatePositions();
        invalidate();
    }

    public final void updatePositions() {
        if (getWidth() == 0) {
            this.pendingLayout = true;
            return;
        }
        float width = getWidth() - (2 * this.padding);
        if (this.grayMode) {
            int i = this.currentColor;
            // The blue byte gives the gray level and the top byte gives the alpha, each scaled
            // from 0..255 to 0..width.
            this.hueX = (int) (((i & 255) / 255.0f) * width);
            this.alphaX = (int) ((((i >> 24) & 255) / 255.0f) * width);
        } else {
            int i2 = this.currentColor;
            float[] fArr = this.hsv;
            Color.colorToHSV(i2, fArr);
            int i3 = (this.currentColor >> 24) & 255;
            float f = fArr[1];
            float f2 = fArr[2];
            // Inverts the middle slider's saturation/value split. A fully saturated color sits at
            // value/2 in the left half; any other color sits at 1 - saturation/2. Example: s 1, v
            // 0.5 gives 0.25, and s 0.5, v 1 gives 0.75, the same points updateColorFromPos
            // decodes.
            float f3 = (f >= 1.0f || f2 < 1.0f) ? 0.5f * f2 : 1.0f - (0.5f * f);
            this.hueX = (int) ((fArr[0] / 360.0f) * width);
            this.saturationX = (int) (f3 * width);
            this.alphaX = (int) ((i3 / 255.0f) * width);
        }
        // Each offset is clamped to 0..width so its thumb stays on the drawn track.
        int i4 = this.hueX;
        if (i4 < 0) {
            this.hueX = 0;
        } else if (i4 > width) {
            this.hueX = (int) width;
        }
        int i5 = this.saturationX;
        if (i5 < 0) {
            this.saturationX = 0;
        } else if (i5 > width) {
            this.saturationX = (int) width;
        }
        int i6 = this.alphaX;
        if (i6 < 0) {
            this.alphaX = 0;
        } else if (i6 > width) {
            this.alphaX = (int) width;
        }
        // Rebuilt here so the second bar always matches the new hueX.
        buildHueGradient();
    }

    public final boolean getActive() {
        return this.active;
    }

    public final int getCurrentColor() {
        return this.currentColor;
    }

    public final boolean getGrayMode() {
        return this.grayMode;
    }

    public final Function4 getOnColorChanged() {
        return this.onColorChanged;
    }

    public final int getPurpose() {
        return this.purpose;
    }

    public final boolean getShowAlphaBar() {
        return this.showAlphaBar;
    }

    public final boolean getSliding() {
        return this.sliding;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Positions that waited while the width was zero are computed here, before any offset is
        // used to draw.
        if (this.pendingLayout) {
            this.pendingLayout = false;
            updatePositions();
        }
        if (this.grayMode) {
            if (this.svBitmap == null) {
                buildBitmaps();
            }
            // Bar k is centred at k times height/barScale and spans barHeight. For example, a
            // 300-pixel view in gray mode (barScale 3) centres its bars at 100 and 200.
            float height = getHeight() / this.barScale;
            float f2 = this.barHeight / 2.0f;
            float f3 = height - f2;
            float f4 = f2 + height;
            float f5 = this.padding;
            // The right edge uses the truncated track width, so the bars end on the same whole
            // pixel as the hue bitmap.
            float width = f5 + ((int) (getWidth() - (2 * this.padding)));
            this.barRect.set(f5, f3, width, f4);
            this.paint.setShader(new LinearGradient(f5, 0.0f, width, 0.0f, new int[]{-16777216, -1}, null, Shader.TileMode.CLAMP));
            canvas.drawRect(this.barRect, this.paint);
            this.paint.setShader(null);
            if (this.showAlphaBar) {
                this.barRect.set(f5, f3 + height, width, f4 + height);
                Bitmap bitmap = this.svBitmap;
                // The checkerboard goes under the alpha gradient so that translucent parts show it
                // through.
                canvas.drawBitmap(bitmap, (Rect) null, this.barRect, this.paint);
                // The gradient runs from fully transparent to the current color forced opaque by
                // OR with Color.BLACK, so the bar spans the whole alpha range whatever the color's
                // own alpha is.
                this.paint.setShader(new LinearGradient(f5, 0.0f, width, 0.0f, new int[]{0, this.currentColor | Color.BLACK}, null, Shader.TileMode.CLAMP));
                canvas.drawRect(this.barRect, this.paint);
            } else {
                this.barRect.set(f5, f3 + height, width, f4 + height);
                this.paint.setShader(new LinearGradient(f5, 0.0f, width, 0.0f, new int[]{-16777216, -1}, null, Shader.TileMode.CLAMP));
                canvas.drawRect(this.barRect, this.paint);
            }
        } else {
            if (this.svBitmap == null) {
                buildBitmaps();
            }
            float height2 = getHeight() / this.barScale;
            float f6 = this.barHeight / 2.0f;
            float f7 = height2 - f6;
            float f8 = f6 + height2;
            float f9 = this.padding;
            float width2 = f9 + ((int) (getWidth() - (2 * this.padding)));
            this.barRect.set(f9, f7, width2, f8);
            canvas.drawBitmap(this.hueBitmap, (Rect) null, this.barRect, this.paint);
            int i = this.currentColor | Color.BLACK;
            this.barRect.set(f9, f7 + height2, width2, f8 + height2);
            // hueGradient is null only before its first build, so it is created here lazily.
            if (this.hueGradient == null) {
                buildHueGradient();
            }
            this.paint.setShader(this.hueGradient);
            canvas.drawRect(this.barRect, this.paint);
            this.paint.setShader(null);
            if (this.showAlphaBar) {
                this.barRect.set(f9, f7 + (2 * height2), width2, f8 + (2 * height2));
                Bitmap bitmap2 = this.svBitmap;
                canvas.drawBitmap(bitmap2, (Rect) null, this.barRect, this.paint);
                this.paint.setShader(new LinearGradient(f9, 0.0f, width2, 0.0f, new int[]{0, i}, null, Shader.TileMode.CLAMP));
                canvas.drawRect(this.barRect, this.paint);
            } else {
                this.barRect.set(f9, f7 + (2 * height2), width2, f8 + (2 * height2));
                this.paint.setShader(new LinearGradient(f9, 0.0f, width2, 0.0f, new int[]{-16777216, -1}, null, Shader.TileMode.CLAMP));
                canvas.drawRect(this.barRect, this.paint);
            }
        }
        // Thumbs are drawn with antialiasing and round caps so that each point renders as a disc.
        // Both settings are restored at the end so that the next frame's bars draw without
        // antialiasing.
        this.paint.setShader(null);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setAntiAlias(true);
        if (this.grayMode) {
            float height3 = getHeight() / this.barScale;
            float[] fArr = this.markerPoints;
            float f10 = this.padding;
            // Each thumb is centred on its bar at x = padding + offset, with y at that bar's
            // centre.
            fArr[0] = f10 + this.hueX;
            fArr[1] = height3;
            fArr[2] = f10 + this.alphaX;
            fArr[3] = height3 * 2.0f;
            // The first pass draws slightly larger dots (4.1 times strokeWidth) in one color, and
            // the second pass draws 4.0-times dots in another color on top, leaving a thin ring
            // around each thumb.
            this.paint.setColor(-16777216);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(this.strokeWidth * 4.1f);
            canvas.drawPoints(this.markerPoints, this.paint);
            this.paint.setColor(-1);
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setStrokeWidth(this.strokeWidth * 4.0f);
            canvas.drawPoints(this.markerPoints, this.paint);
        } else {
            float height4 = getHeight() / this.barScale;
            float[] fArr2 = this.dotPoints;
            float f11 = this.padding;
            fArr2[0] = f11 + this.hueX;
            fArr2[1] = height4;
            fArr2[2] = f11 + this.saturationX;
            fArr2[3] = height4 * 2.0f;
            fArr2[4] = f11 + this.alphaX;
            fArr2[5] = height4 * 3.0f;
            this.paint.setColor(-16777216);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(this.strokeWidth * 4.2f);
            canvas.drawPoints(this.dotPoints, this.paint);
            this.paint.setColor(-1);
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setStrokeWidth(this.strokeWidth * 4.0f);
            canvas.drawPoints(this.dotPoints, this.paint);
        }
        this.paint.setStrokeCap(Paint.Cap.SQUARE);
        this.paint.setAntiAlias(false);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        GestureDetector gestureDetector = this.gestureDetector;
        if (gestureDetector.onTouchEvent(motionEvent)) {
            return true;
        }
        // Action 1 is ACTION_UP, so lifting the finger ends sliding when the detector did not
        // consume the event. Returning true in every case keeps the rest of the gesture coming to
        // this view.
        if (motionEvent.getAction() == 1) {
            this.sliding = false;
        }
        return true;
    }

    public final void setActive(boolean z) {
        this.active = z;
    }

    /**
     * Stores the value only: thumb offsets and bars are not recomputed and no redraw is requested,
     * unlike setColorInternal.
     */
    public final void setCurrentColor(int i) {
        this.currentColor = i;
    }

    public final void setGradient(boolean z) {
        this.gradient = z;
    }

    /**
     * Neither barScale nor the offsets change here; setColorInternal applies them.
     */
    public final void setGrayMode(boolean z) {
        this.grayMode = z;
    }

    public final void setOnColorChanged(Function4 colorChangeListener) {
        this.onColorChanged = colorChangeListener;
    }

    public final void setPurpose(int i) {
        this.purpose = i;
    }

    public final void setShowAlphaBar(boolean z) {
        this.showAlphaBar = z;
    }

    public final void setSliding(boolean z) {
        this.sliding = z;
    }
}
