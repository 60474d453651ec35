/*
 * Draws a possibly rotated rectangle in the box that boundsOfEnds fills. Its four corners are
 * rotated about the midpoint of the first two list points and joined with straight lines. Corners
 * are rewritten into a reused cache on each build, and the outline is always closed.
 */
package app.path;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

import app.editor2.AppUtils;

public final class RectangleShape extends EditablePath {
   /**
    * Unrotated box refilled on every buildPath call.
    */
   public final RectF bounds4 = new RectF();
   public final PointF[] unitPoints;

   public RectangleShape() {
      super(3);
      // Corners of the unit square, clockwise from the top left
      PointF[] points = new PointF[4];
      int index = 0;

      for(int pointIndex = 0; pointIndex < 4; ++pointIndex) {
         PointF point;
         switch(pointIndex) {
         case 0:
            point = new PointF(0.0F, 0.0F);
            break;
         case 1:
            point = new PointF(1.0F, 0.0F);
            break;
         case 2:
            point = new PointF(1.0F, 1.0F);
            break;
         default:
            point = new PointF(0.0F, 1.0F);
         }

         points[pointIndex] = point;
      }

      this.unitPoints = points;
      PointF[] cache = new PointF[4];

      // Each slot holds one corner and is mutated in place by buildPath.
      for(; index < 4; ++index) {
         cache[index] = new PointF(0.0F, 0.0F);
      }

      this.pointCache = cache;
   }

   @Override
   public final void onPointsChanged(PointF... points) {
      ArrayList list = this.pointList;
      // Only the first two varargs are appended; buildPath needs both, since it reads list index
      // 1.
      list.add(points[0]);
      list.add(points[1]);
      EditablePath.rebuildPath(this, false, 7);
      this.refreshBounds();
   }

   @Override
   public final void buildPath(Path bezierPath, boolean reset, boolean forward) {
      Intrinsics.checkNotNullParameter(bezierPath, "bezierPath");
      PointF[] cache = this.pointCache;
      Intrinsics.checkNotNull(cache);
      ArrayList list = this.pointList;
      float centerX = (((PointF)list.get(1)).x + ((PointF)list.get(0)).x) / 2.0F;
      float centerY = (((PointF)list.get(1)).y + ((PointF)list.get(0)).y) / 2.0F;
      RectF bounds = this.bounds4;
      this.boundsOfEnds(bounds);
      PointF[] unit = this.unitPoints;
      int length = unit.length;

      for(int i = 0; i < length; i++) {
         PointF point = cache[i];
         float left = bounds.left;
         float unitX = unit[i].x;
         // With bounds (0, 0)-(200, 100), unit corner (1, 1) lands at (200, 100) before being
         // rotated about the list midpoint.
         point.x = bounds.width() * unitX + left;
         point = cache[i];
         float top = bounds.top;
         float unitY = unit[i].y;
         point.y = bounds.height() * unitY + top;
         AppUtils.rotatePoint(cache[i], centerX, centerY, this.rotation);
      }

      PointF[] points = this.pointCache;
      Intrinsics.checkNotNull(points);
      // With reset false the lines continue from the path's current point rather than starting
      // with a new move.
      if (reset) {
         bezierPath.reset();
         if (forward) {
            PointF start = points[0];
            bezierPath.moveTo(start.x, start.y);
         } else {
            PointF start = points[3];
            bezierPath.moveTo(start.x, start.y);
         }
      }

      // Three lines suffice, because close() draws the fourth side back to the start.
      if (forward) {
         PointF corner = points[1];
         bezierPath.lineTo(corner.x, corner.y);
         corner = points[2];
         bezierPath.lineTo(corner.x, corner.y);
         corner = points[3];
         bezierPath.lineTo(corner.x, corner.y);
      } else {
         PointF corner = points[2];
         bezierPath.lineTo(corner.x, corner.y);
         corner = points[1];
         bezierPath.lineTo(corner.x, corner.y);
         corner = points[0];
         bezierPath.lineTo(corner.x, corner.y);
      }

      bezierPath.close();
      // Set on every build, so the outline is marked closed whatever its previous state.
      this.closed = true;
   }

   @Override
   public final EditablePath createCopy(boolean copyPoints) {
      RectangleShape copy = new RectangleShape();
      this.copyPointsTo(copy, copyPoints);
      this.copyStyleTo(copy);
      EditablePath.rebuildPath(copy, false, 7);
      return copy;
   }
}
