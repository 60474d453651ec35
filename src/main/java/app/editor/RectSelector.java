/*
 * Called once per path, this appends to selectedPaths every path except the pending layer whose
 * rectangle from EditablePath.computeScaledBox contains the given screen point.
 */
package app.editor;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import android.graphics.RectF;

import app.path.EditablePath;

import java.util.ArrayList;
import java.util.List;

public final class RectSelector implements kotlin.jvm.functions.Function1 {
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
  public Object invoke(Object item) {
    EditablePath path = (EditablePath) item;
    CanvasSelectionState canvasSelectionState = this.editor;
    Intrinsics.checkNotNullParameter(canvasSelectionState, "this$0");
    // outRectF is scratch that is overwritten for each path, so after a pass it holds the box of
    // the last non-pending path visited.
    RectF rectF = this.outRectF;
    Intrinsics.checkNotNullParameter(rectF, "$outRectF");
    List list = this.selectedPaths;
    Intrinsics.checkNotNullParameter(list, "$selectedPaths");
    Intrinsics.checkNotNullParameter(path, "path");
    if (!path.equals(canvasSelectionState.activity.pendingLayer)) {
      EditablePath.computeScaledBox(path, canvasSelectionState.activity.canvasRect, rectF, false, 12);
      // No rotation is undone here, so the test uses the rectangle exactly as written.
      // RectF.contains excludes the right and bottom edges.
      if (rectF.contains(this.pointX, this.pointY)) {
        list.add(path);
      }
    }
    return Unit.INSTANCE;
  }
}
