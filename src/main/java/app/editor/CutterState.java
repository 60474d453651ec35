/*
 * Holds the position, orientation and geometry of the cutter overlay. The constructor sizes bounds
 * to the cutter bitmap at the origin. setMode chooses the rotation pivot and reshapes bounds.
 * updateHandlePosition derives the handle point from bounds, pivot and rotation, keeping it inside
 * the view. viewWidth, viewHeight and handleSize are fixed at construction.
 */
package app.editor;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.fragments.EditionFragment;
import app.editor2.AppUtils;

public final class CutterState {
  public boolean enabled;
  public int mode;
  public float pivotX;
  public float pivotY;
  public float anchorX;
  public float anchorY;
  public float handleX;
  public float handleY;
  public float endX;
  public float endY;
  public float offsetX;
  public float offsetY;
  public float lastX;
  public float lastY;
  public float rotation;
  public boolean flipped;
  public boolean mirrored;
  public boolean moving;
  public boolean active;
  /** Drag start x and y of the overlay, recorded by TouchGestureHandler. */
  public float scaleFactor;
  public float tempX;
  public final int viewWidth;
  public final int viewHeight;
  public final Bitmap cutterBitmap;
  public final Paint paint;
  public final RectF bounds;
  public final int handleSize;
  public final Point viewCenter;
  public final PointF anchorPoint;

    /**
     * The fragment's view must already exist, since requireView throws otherwise, and
     * MainActivity.cutterBmp must be set, or an uninitialized-property exception is thrown.
     */
    public CutterState(EditionFragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        active = true;
        viewWidth = fragment.requireView().getWidth();
        viewHeight = fragment.requireView().getHeight();
        Bitmap bitmap = MainActivity.cutterBmp;
        if (bitmap == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cutterBmp");
            throw null;
        }
        cutterBitmap = bitmap;
        paint = new Paint();
        bounds = new RectF();
        handleSize = fragment.getResources().getDimensionPixelSize(2131165383);
        viewCenter = new Point();
        anchorPoint = new PointF();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        bounds.set(0.0F, 0.0F, cutterBitmap.getWidth(), cutterBitmap.getHeight());
    }

    /**
     * Resets rotation to zero and resizes bounds in place, keeping its left and top. The pivot is
     * an offset from bounds.left and bounds.top.
     */
    public final void setMode(int mode) {
        this.mode = mode;
        this.rotation = 0.0F;
        Bitmap cutterBitmap = this.cutterBitmap;
        RectF bounds = this.bounds;

        switch (mode) {
            case 0:
                this.pivotX = 0.0F;
                this.pivotY = 0.0F;
                float left = bounds.left;
                float top = bounds.top;
                bounds.set(left, top, (float) cutterBitmap.getWidth() + left, (float) cutterBitmap.getHeight() + top);
                this.anchorX = 0.7358F;
                this.anchorY = 0.6863F;
                break;

            case 1:
                // The width is read before bounds is resized, so the pivot sits on the right edge
                // of the old bounds.
                float right = bounds.width();
                this.pivotX = right;
                this.pivotY = 0.0F;
                float leftRight = bounds.left;
                bounds.set(leftRight, bounds.top, (float) cutterBitmap.getWidth() + leftRight,
                        bounds.top + (float) cutterBitmap.getHeight());
                // This anchorX equals 1 − 0.7358, mirroring mode 0's value about the middle.
                this.anchorX = 0.26419997F;
                this.anchorY = 0.6863F;
                break;

            default:
                // Any other mode centers the pivot on the old bounds and shrinks bounds to a
                // square of the shorter side. For a 300 by 200 box, the pivot becomes (150, 100)
                // and bounds becomes 200 by 200.
                this.pivotX = bounds.width() / 2.0F;
                this.pivotY = bounds.height() / 2.0F;
                float size = Math.min(bounds.width(), bounds.height());
                float x = bounds.left;
                float y = bounds.top;
                bounds.set(x, y, x + size, y + size);
                this.anchorX = 0.5F;
                this.anchorY = 0.5F;
                break;
        }
    }

    /**
     * Starts from the top-right corner of bounds, or the top-left in mode 1, and stores the handle
     * in handleX and handleY with an end point in endX and endY.
     */
    public final void updateHandlePosition() {
        int mode = this.mode;
        RectF bounds = this.bounds;
        float left;
        if (mode == 1) {
            left = bounds.left;
        } else {
            left = bounds.right;
        }
        handleX = left;
        float top = bounds.top;
        handleY = top;
        int offset = this.handleSize;
        float half = offset / 2.0F;
        float centerX = bounds.left + pivotX;
        float centerY = pivotY + top;
        PointF point = anchorPoint;
        point.set(left, top);
        // Clamp the handle inside the view in unrotated space, then rotate it back
        AppUtils.rotatePoint(point, centerX, centerY, rotation);
        // After the forward rotation, each axis is clamped to [half, size − half] so the whole
        // handle stays visible. For example, with handleSize 40 and viewWidth 1080, an x of 1075
        // becomes 1060.
        float x = point.x;
        if (x < half) {
            point.x = half;
        } else {
            int width = this.viewWidth;
            if (x > width - half) {
                point.x = width - half;
            }
        }
        float y = point.y;
        if (y < half) {
            point.y = half;
        } else {
            int height = this.viewHeight;
            if (y > height - half) {
                point.y = height - half;
            }
        }
        AppUtils.rotatePoint(point, centerX, centerY, -rotation);
        float newX = handleX = point.x;
        float newY = handleY = point.y;
        int currentMode = this.mode;
        // endX is one handle size to the right in mode 0 and one to the left in mode 1. In any
        // other mode it is Integer.MAX_VALUE as a float, far beyond any view width.
        if (currentMode != 0) {
            if (currentMode != 1) {
                offset = Integer.MAX_VALUE;
            } else {
                offset = -offset;
            }
        }
        endX = newX + offset;
        endY = newY;
    }
}
