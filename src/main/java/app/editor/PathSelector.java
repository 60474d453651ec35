/*
 * Called once per path, this appends to touchedPaths every EditablePath except the pending layer
 * whose bounding box contains a screen point, in visit order.
 */
package app.editor;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import android.graphics.PointF;
import android.graphics.RectF;

import app.path.EditablePath;
import app.editor2.AppUtils;

import java.util.ArrayList;
import java.util.List;

public final class PathSelector implements kotlin.jvm.functions.Function1 {
  public final CanvasSelectionState editor;
  public final List touchedPaths;
  public final float pointX;
  public final float pointY;

  public PathSelector(
      CanvasSelectionState editor,
      ArrayList touchedPaths,
      float pointX,
      float pointY) {
    this.editor = editor;
    this.touchedPaths = touchedPaths;
    this.pointX = pointX;
    this.pointY = pointY;
  }

  @Override
  public Object invoke(Object item) {
    EditablePath path = (EditablePath) item;
    CanvasSelectionState canvasSelectionState = this.editor;
    Intrinsics.checkNotNullParameter(canvasSelectionState, "this$0");
    List list = this.touchedPaths;
    Intrinsics.checkNotNullParameter(list, "$touchedPaths");
    Intrinsics.checkNotNullParameter(path, "path");
    if (!path.equals(canvasSelectionState.activity.pendingLayer)) {
      PointF converted = canvasSelectionState.pivotPoint;
      RectF clone = canvasSelectionState.activity.canvasRect;
      // Maps the point into canvas units where the shorter side is 1. For example, on an 800 by
      // 400 canvas at the origin, (600, 200) becomes (1.5, 0.5).
      float shortSide = Math.min(clone.width(), clone.height());
      float ratio = clone.width() / shortSide;
      float ratio2 = clone.height() / shortSide;
      converted.set((this.pointX - clone.left) / clone.width() * ratio,
          ((this.pointY - clone.top) / clone.height()) * ratio2);
      Intrinsics.checkNotNullParameter(path.boundingBox, "<this>");
      // Rotating by the negative path rotation about the box center undoes the path's rotation, so
      // an axis-aligned contains test is enough.
      AppUtils.rotatePoint(converted, path.boundingBox.centerX(), path.boundingBox.centerY(), -path.rotation);
      if (path.boundingBox.contains(converted.x, converted.y)) {
        list.add(path);
      }
    }
    return Unit.INSTANCE;
  }
}
