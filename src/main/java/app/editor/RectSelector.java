package app.editor;

import android.graphics.RectF;

import app.path.EditablePath;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds every path except the pending layer to selectedPaths when the point lies inside its
 * screen-space box.
 */
public final class RectSelector implements callbacks.ClickAction {
  public final CanvasSelectionState editor;
  public final RectF outRectF;
  public final List selectedPaths;
  public final float pointX;
  public final float pointY;

  public RectSelector(
      CanvasSelectionState editor,
      RectF outRectF,
      float pointX,
      float pointY,
      ArrayList selectedPaths) {
    this.editor = editor;
    this.outRectF = outRectF;
    this.pointX = pointX;
    this.pointY = pointY;
    this.selectedPaths = selectedPaths;
  }

  @Override
  public Object onClick(Object item) {
    EditablePath path = (EditablePath) item;
    CanvasSelectionState canvasSelectionState = this.editor;
    runtime.NullChecks.checkParameter(canvasSelectionState, "this$0");
    RectF rectF = this.outRectF;
    runtime.NullChecks.checkParameter(rectF, "$outRectF");
    List list = this.selectedPaths;
    runtime.NullChecks.checkParameter(list, "$selectedPaths");
    runtime.NullChecks.checkParameter(path, "path");
    if (!path.equals(canvasSelectionState.activity.pendingLayer)) {
      // outRectF is scratch and is overwritten for each path. After iteration it holds the box of
      // the last path checked.
      EditablePath.computeScaledBox(path, canvasSelectionState.activity.canvasRect, rectF, false, 12);
      if (rectF.contains(this.pointX, this.pointY)) {
        list.add(path);
      }
    }
    return core.UnitValue.INSTANCE;
  }
}
