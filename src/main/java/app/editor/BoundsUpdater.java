/*
 * Maps one normalized point to screen coordinates of a selection handle and tracks the right-most
 * x and top-most y seen so far. Each onChange call does four things. It rotates the point about a
 * fixed center by the resize angle. It scales the point and offsets it by the canvas rectangle's
 * top-left corner. It writes the result into two slots of the editor's handlePoints array. It then
 * widens the extremes held in the two FloatHolders, which persist across calls, so their starting
 * values act as the baseline.
 */
package app.editor;

import android.graphics.PointF;

import tools.AppUtils;

public final class BoundsUpdater implements callbacks.ColorChangeListener {
  public final CanvasSelectionState editor;
  public final runtime.FloatHolder maxX;
  public final float centerX;
  public final runtime.FloatHolder minY;
  public final float centerY;
  public final float scale;

  public BoundsUpdater(
      CanvasSelectionState editor,
      float centerX,
      float centerY,
      float scale,
      runtime.FloatHolder maxX,
      runtime.FloatHolder minY) {
    this.editor = editor;
    this.centerX = centerX;
    this.centerY = centerY;
    this.scale = scale;
    this.maxX = maxX;
    this.minY = minY;
  }

    @Override
    public Object onChange(Object rawX, Object rawY, Object rawXIndex, Object rawYIndex) {
        float pointX = ((Float) rawX).floatValue();
        float pointY = ((Float) rawY).floatValue();
        int xIndex = ((Integer) rawXIndex).intValue();
        int yIndex = ((Integer) rawYIndex).intValue();
        CanvasSelectionState canvasSelectionState = this.editor;
        runtime.NullChecks.checkParameter(canvasSelectionState, "this$0");
        runtime.FloatHolder maxX = this.maxX;
        runtime.NullChecks.checkParameter(maxX, "$maxX");
        runtime.FloatHolder minY = this.minY;
        runtime.NullChecks.checkParameter(minY, "$minY");
        // pivotPoint is the editor's shared scratch point, and each call overwrites it.
        PointF pivotPoint = canvasSelectionState.pivotPoint;
        pivotPoint.set(pointX, pointY);
        AppUtils.rotatePoint(pivotPoint, this.centerX, this.centerY, canvasSelectionState.resizeState.angle);
        float[] handlePoints = canvasSelectionState.handlePoints;
        runtime.NullChecks.checkNotNull(handlePoints);
        // For example, point x 0.5 at angle 0, scale 1000 and canvasRect.left 40 gives
        // handlePoints[xIndex] = 40 + 500 = 540.
        handlePoints[xIndex] = (float) canvasSelectionState.activity.canvasRect.left + (pivotPoint.x * this.scale);
        float[] handlePoints2 = canvasSelectionState.handlePoints;
        runtime.NullChecks.checkNotNull(handlePoints2);
        handlePoints2[yIndex] = (float) canvasSelectionState.activity.canvasRect.top + (pivotPoint.y * this.scale);
        float[] handlePoints3 = canvasSelectionState.handlePoints;
        runtime.NullChecks.checkNotNull(handlePoints3);
        // Only a strictly greater x replaces maxX, and only a strictly smaller y replaces minY, so
        // ties leave the holders unchanged.
        if (handlePoints3[xIndex] > maxX.value) {
            float[] handlePoints4 = canvasSelectionState.handlePoints;
            runtime.NullChecks.checkNotNull(handlePoints4);
            maxX.value = handlePoints4[xIndex];
        }
        float[] handlePoints5 = canvasSelectionState.handlePoints;
        runtime.NullChecks.checkNotNull(handlePoints5);
        if (handlePoints5[yIndex] < minY.value) {
            float[] handlePoints6 = canvasSelectionState.handlePoints;
            runtime.NullChecks.checkNotNull(handlePoints6);
            minY.value = handlePoints6[yIndex];
        }
        return core.UnitValue.INSTANCE;
    }
}
