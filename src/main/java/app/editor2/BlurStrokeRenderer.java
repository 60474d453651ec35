package app.editor2;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class BlurStrokeRenderer {
    public Paint paint;
    public Canvas strokeCanvas;
    public Canvas sourceCanvas;
    public Canvas outlineCanvas;
    public Canvas maskCanvas;
    public RectF clipRect;
    public Bitmap strokeBitmap;
    public Bitmap sourceBitmap;
    public Bitmap outlineBitmap;
    public Bitmap maskBitmap;
    public PorterDuffXfermode clearMode;
    public float lastWidth; // Last stroke width
    public float lastScale; // Last scaling factor
    public float blurRadius; // Last blur radius, based on stroke width
    public BlurMaskFilter blurFilter; // Cached blur filter
    public float lastX = -1f; // Last brush point, -1 = none
    public float lastY = -1f;

    /**
     * Recomputes blurRadius and blurFilter only when either input differs from the last call. Both
     * start at 0, so a first call with two zeros returns early and blurFilter stays null.
     */
    public final void updateBlurFilter(float canvasWidth, float persistedCanvasWidth) {
        if (canvasWidth == lastWidth && persistedCanvasWidth == lastScale) {
            return;
        }

        // For example, canvasWidth 20 and persistedCanvasWidth 1.5 give min(10, 64) = 10, then 10
        // * 1.5 = 15. A canvasWidth of 200 is capped at 64 before scaling.
        float absoluteBlurRadius = Math.min(canvasWidth / 2, 64);  // Up to 64 px
        blurRadius = (Math.max(absoluteBlurRadius, 1) * persistedCanvasWidth);
        // A zero or negative persistedCanvasWidth makes the radius non-positive, which leaves no
        // filter.
        blurFilter = null;
        if (blurRadius > 0) {
            blurFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
        }

        lastWidth = canvasWidth;
        lastScale = persistedCanvasWidth;
    }

    /**
     * Needs strokeCanvas and sourceBitmap set, or checkNotNull throws. The clear honours the
     * canvas clip, so inside drawPath only the clipped area is reset and recopied.
     * Then inverted, the stroke layer (shown and cut) is opaque where the source is clear: the
     * source is opaque where the photo is kept.
     */
    public final void redrawStroke() {
        Canvas canvas = strokeCanvas;
        Intrinsics.checkNotNull(canvas);
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas = strokeCanvas;
        Intrinsics.checkNotNull(canvas);
        Bitmap bitmap = sourceBitmap;
        Intrinsics.checkNotNull(bitmap);
        canvas.drawBitmap(bitmap, 0F, 0F, null);
        canvas.drawColor(0xFF000000, PorterDuff.Mode.XOR);
    }

    public final void drawPath(@NotNull SubjectPath myPath) {
        Intrinsics.checkNotNullParameter(myPath, "myPath");
        float persistedCanvasWidth = myPath.width;
        float canvasWidth = (float)myPath.height;
        this.updateBlurFilter(canvasWidth, persistedCanvasWidth);
        // The margin covers half the stroke plus the blur spread, e.g. 20 / 2 + 15 = 25 px on each
        // side of the bounds.
        float bitmapOffset = canvasWidth / 2 + blurRadius;
        this.clipRect.set(
                myPath.bounds.left - bitmapOffset,
                myPath.bounds.top - bitmapOffset,
                myPath.bounds.right + bitmapOffset,
                myPath.bounds.bottom + bitmapOffset
        );
        Canvas canvas = strokeCanvas;
        Intrinsics.checkNotNull(canvas);
        // save and restore keep the clip to this redraw, so later drawing on strokeCanvas is not
        // clipped.
        canvas.save();
        canvas = strokeCanvas;
        Intrinsics.checkNotNull(canvas);
        canvas.clipRect(this.clipRect);
        this.redrawStroke();
        canvas = strokeCanvas;
        Intrinsics.checkNotNull(canvas);
        canvas.restore();
    }
}
