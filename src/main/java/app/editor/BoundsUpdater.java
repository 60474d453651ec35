package app.editor;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import android.graphics.PointF;

import app.editor2.AppUtils;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Ref;

/**
 * Per-point callback: rotates the point about (centerX, centerY) by the selection angle, writes
 * its screen position into handlePoints at xIndex and yIndex, and widens the shared maxX and minY
 * accumulators.
 */
public final class BoundsUpdater implements Function4 {
  public final CanvasSelectionState editor;
  public final Ref.FloatRef maxX;
  public final float centerX;
  public final Ref.FloatRef minY;
  public final float centerY;
  public final float scale;

  public BoundsUpdater(
      CanvasSelectionState editor,
      float centerX,
      float centerY,
      float scale,
      Ref.FloatRef maxX,
      Ref.FloatRef minY) {
    this.editor = editor;
    this.centerX = centerX;
    this.centerY = centerY;
    this.scale = scale;
    this.maxX = maxX;
    this.minY = minY;
  }

    @Override
    public Object invoke(Object rawX, Object rawY, Object rawXIndex, Object rawYIndex) {
        float pointX = ((Float) rawX).floatValue();
        float pointY = ((Float) rawY).floatValue();
        int xIndex = ((Integer) rawXIndex).intValue();
        int yIndex = ((Integer) rawYIndex).intValue();
        CanvasSelectionState canvasSelectionState = this.editor;
        Intrinsics.checkNotNullParameter(canvasSelectionState, "this$0");
        Ref.FloatRef maxX = this.maxX;
        Intrinsics.checkNotNullParameter(maxX, "$maxX");
        Ref.FloatRef minY = this.minY;
        Intrinsics.checkNotNullParameter(minY, "$minY");
        PointF pivotPoint = canvasSelectionState.pivotPoint;
        // pivotPoint is shared scratch, so its previous value is overwritten on every call.
        pivotPoint.set(pointX, pointY);
        AppUtils.rotatePoint(pivotPoint, this.centerX, this.centerY, canvasSelectionState.resizeState.rotation);
        float[] handlePoints = canvasSelectionState.handlePoints;
        Intrinsics.checkNotNull(handlePoints);
        // Screen coordinate = canvas edge + rotated coordinate * scale. For example, left 100, x
        // 20 and scale 2 give 140.
        handlePoints[xIndex] = (float) canvasSelectionState.activity.canvasRect.left + (pivotPoint.x * this.scale);
        float[] handlePoints2 = canvasSelectionState.handlePoints;
        Intrinsics.checkNotNull(handlePoints2);
        handlePoints2[yIndex] = (float) canvasSelectionState.activity.canvasRect.top + (pivotPoint.y * this.scale);
        float[] handlePoints3 = canvasSelectionState.handlePoints;
        Intrinsics.checkNotNull(handlePoints3);
        // maxX can only grow and minY can only shrink, so the caller must seed both before the
        // points are iterated.
        if (handlePoints3[xIndex] > maxX.element) {
            float[] handlePoints4 = canvasSelectionState.handlePoints;
            Intrinsics.checkNotNull(handlePoints4);
            maxX.element = handlePoints4[xIndex];
        }
        float[] handlePoints5 = canvasSelectionState.handlePoints;
        Intrinsics.checkNotNull(handlePoints5);
        if (handlePoints5[yIndex] < minY.element) {
            float[] handlePoints6 = canvasSelectionState.handlePoints;
            Intrinsics.checkNotNull(handlePoints6);
            minY.element = handlePoints6[yIndex];
        }
        return Unit.INSTANCE;
    }
}
