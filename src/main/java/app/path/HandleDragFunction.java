/*
 * A callback that drags one point of the owner's path, scaling the offset by how far that point's
 * original position lies from a reference point.
 */
package app.path;

import kotlin.jvm.functions.Function4;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import app.editor2.AppUtils;

import android.graphics.PointF;

public final class HandleDragFunction implements Function4 {
   public final EditableBezierPath owner;
   public final float radius;

   @Override
   public final Object invoke(Object indexArg, Object refPointArg, Object xOffsetArg, Object yOffsetArg) {
      // The arguments must be an Integer, a PointF and two Floats, in that order, or these casts
      // throw.
      int index = (Integer)indexArg;
      PointF refPoint = (PointF)refPointArg;
      float xOffset = (Float)xOffsetArg;
      float yOffset = (Float)yOffsetArg;
      EditableBezierPath owner = this.owner;
      Intrinsics.checkNotNullParameter(refPoint, "refPoint");
      PointF[] oriPoints = owner.oriPoints;
      if (oriPoints == null) {
         Intrinsics.throwUninitializedPropertyAccessException("oriPoints");
         throw null;
      }

      // The offset fades with the distance of the original point from the reference point.
      float factor = 1 - AppUtils.distance(oriPoints[index], refPoint) / this.radius;
      EditablePath path = owner.path;
      if (path == null) {
         Intrinsics.throwUninitializedPropertyAccessException("path");
         throw null;
      }

      // With radius 100 and a distance of 25, the factor is 0.75, so an offset of (8, 4) moves the
      // point by (6, 3). At a distance equal to radius the point does not move.
      path.offsetPoint(xOffset * factor, yOffset * factor, index);
      return Unit.INSTANCE;
   }

   public HandleDragFunction(EditableBezierPath owner, float radius) {
      this.owner = owner;
      this.radius = radius;
   }
}
