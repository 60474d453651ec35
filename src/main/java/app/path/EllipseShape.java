/*
 * Draws an ellipse, optionally rotated, inside the box that boundsOfEnds fills from the point
 * list. buildPath scales thirteen fixed unit-square points into that box, rotates each about the
 * midpoint of the first two list points into a reused cache, and emits four cubic curves.
 * computeBounds takes the radii from bounds3 as buildPath last left it, so the bounds follow the
 * shape only after a rebuild.
 */
package app.path;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

import app.editor2.AppUtils;

public final class EllipseShape extends EditablePath {
 /**
  * Unrotated box written by buildPath and read by computeBounds, whose radii are half its width
  * and height.
  */
 public final RectF bounds3 = new RectF();
 /**
  * Entries 0 and 12 coincide, and each triple 1-3, 4-6, 7-9, 10-12 gives one cubic's two controls
  * and its end.
  */
 public final PointF[] unitPoints;

 public EllipseShape() {
 super(4);
 // Control points in the unit square for four cubic Bézier arcs approximating an ellipse
 PointF[] points = new PointF[13];
 int index = 0;

 for (int pointIndex = 0; pointIndex < 13; pointIndex++) {
 PointF point;
 switch (pointIndex) {
 case 0:
 point = new PointF(0.5F, 0.0F);
 break;
 case 1:
 point = new PointF(0.77614236F, 0.0F);
 break;
 case 2:
 point = new PointF(1.0F, 0.22385761F);
 break;
 case 3:
 point = new PointF(1.0F, 0.5F);
 break;
 case 4:
 point = new PointF(1.0F, 0.77614236F);
 break;
 case 5:
 point = new PointF(0.77614236F, 1.0F);
 break;
 case 6:
 point = new PointF(0.5F, 1.0F);
 break;
 case 7:
 point = new PointF(0.22385761F, 1.0F);
 break;
 case 8:
 point = new PointF(0.0F, 0.77614236F);
 break;
 case 9:
 point = new PointF(0.0F, 0.5F);
 break;
 case 10:
 point = new PointF(0.0F, 0.22385761F);
 break;
 case 11:
 point = new PointF(0.22385761F, 0.0F);
 break;
 // Only index 12 reaches the default, repeating point 0 so the last curve ends where the first
 // began.
 default:
 point = new PointF(0.5F, 0.0F);
 break;
 }

 points[pointIndex] = point;
 }

 this.unitPoints = points;
 PointF[] cache = new PointF[13];

 for (; index < 13; index++) {
 cache[index] = new PointF(0.0F, 0.0F);
 }

 this.pointCache = cache;
 }

 @Override
 public final void onPointsChanged(PointF... points) {
 ArrayList list = this.pointList;
 // Only the first two varargs are read; buildPath needs both, since it reads list index 1.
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
 float centerX = (((PointF) list.get(1)).x + ((PointF) list.get(0)).x) / 2.0F;
 float centerY = (((PointF) list.get(1)).y + ((PointF) list.get(0)).y) / 2.0F;
 RectF bounds = this.bounds3;
 this.boundsOfEnds(bounds);
 PointF[] unit = this.unitPoints;
 int length = unit.length;

 for (int i = 0; i < length; i++) {
 PointF point = cache[i];
 float left = bounds.left;
 float unitX = unit[i].x;
 // With bounds (10, 20)-(110, 70), unit (0.5, 0) maps to (60, 20) before rotation.
 point.x = bounds.width() * unitX + left;
 point = cache[i];
 float top = bounds.top;
 float unitY = unit[i].y;
 point.y = bounds.height() * unitY + top;
 AppUtils.rotatePoint(cache[i], centerX, centerY, this.rotation);
 }

 PointF[] points = this.pointCache;
 Intrinsics.checkNotNull(points);
 // With reset false the curves continue from the path's current point; otherwise the reverse walk
 // starts at entry 12, which equals entry 0.
 if (reset) {
 bezierPath.reset();
 if (forward) {
 PointF start = points[0];
 bezierPath.moveTo(start.x, start.y);
 } else {
 PointF start = points[12];
 bezierPath.moveTo(start.x, start.y);
 }
 }

 if (forward) {
 PointF first = points[1];
 PointF second = points[2];
 PointF end = points[3];
 bezierPath.cubicTo(first.x, first.y, second.x, second.y, end.x, end.y);
 first = points[4];
 second = points[5];
 end = points[6];
 bezierPath.cubicTo(first.x, first.y, second.x, second.y, end.x, end.y);
 first = points[7];
 second = points[8];
 end = points[9];
 bezierPath.cubicTo(first.x, first.y, second.x, second.y, end.x, end.y);
 first = points[10];
 second = points[11];
 end = points[12];
 bezierPath.cubicTo(first.x, first.y, second.x, second.y, end.x, end.y);
 } else {
 // Each reversed curve swaps its two controls, tracing the same outline from end to start.
 PointF first = points[11];
 PointF second = points[10];
 PointF end = points[9];
 bezierPath.cubicTo(first.x, first.y, second.x, second.y, end.x, end.y);
 first = points[8];
 second = points[7];
 end = points[6];
 bezierPath.cubicTo(first.x, first.y, second.x, second.y, end.x, end.y);
 first = points[5];
 second = points[4];
 end = points[3];
 bezierPath.cubicTo(first.x, first.y, second.x, second.y, end.x, end.y);
 first = points[2];
 second = points[1];
 end = points[0];
 bezierPath.cubicTo(first.x, first.y, second.x, second.y, end.x, end.y);
 }

 bezierPath.close();
 this.closed = true;
 }

 /**
  * Tests (dx/rx)^2 + (dy/ry)^2 <= 1 against boundingBox: for a 100 by 50 box at the origin, point
  * (75, 25) scores 0.25 and is inside. A zero width or height makes the sum infinite or NaN, so
  * the result is false.
  */
 public final boolean containsPoint(PointF p) {
 Intrinsics.checkNotNullParameter(p, "p");
 RectF box = this.boundingBox;
 float radiusX = box.width() / 2.0F;
 float radiusY = box.height() / 2.0F;
 float dx = p.x - box.centerX();
 float dy = p.y - box.centerY();
 double exponent = 2;
 float termX = (float) Math.pow(dx, exponent) / (float) Math.pow(radiusX, exponent);
 return (float) Math.pow(dy, exponent) / (float) Math.pow(radiusY, exponent) + termX <= 1.0F;
 }

 @Override
 public final EditablePath createCopy(boolean copyPoints) {
 EllipseShape copy = new EllipseShape();
 this.copyPointsTo(copy, copyPoints);
 this.copyStyleTo(copy);
 EditablePath.rebuildPath(copy, false, 7);
 return copy;
 }

 // Axis-aligned bounds of the rotated ellipse, taken from the extremes of its parametric form
 @Override
 public final void computeBounds(RectF outRectF) {
 Intrinsics.checkNotNullParameter(outRectF, "outRectF");
 ArrayList list = this.pointList;
 float centerX = (((PointF) list.get(1)).x + ((PointF) list.get(0)).x) / 2.0F;
 float centerY = (((PointF) list.get(1)).y + ((PointF) list.get(0)).y) / 2.0F;
 RectF bounds = this.bounds3;
 float radiusX = bounds.width() / 2.0F;
 float radiusY = bounds.height() / 2.0F;
 double angle = this.rotation;
 double ry = radiusY;
 double rx = radiusX;
 // Solves dx/dt = 0 for x(t) = rx cos t cos a - ry sin t sin a; the other extreme lies half a turn
 // later. At rotation 0, tX is 0 and the extremes are +rx and -rx.
 double tX = Math.atan(-(Math.sin(angle) * ry) / (Math.cos(angle) * rx));
 double x1 = Math.cos(tX) * (Math.cos(angle) * rx) - Math.sin(tX) * (Math.sin(angle) * ry);
 double pi = 3.1415927F;
 double tX2 = tX + pi;
 double x2 = Math.cos(tX2) * (Math.cos(angle) * rx) - Math.sin(tX2) * (Math.sin(angle) * ry);
 // Solves dy/dt = 0 for y(t) = ry sin t cos a + rx cos t sin a; at rotation 0 with positive radii
 // the quotient is infinite and atan gives pi/2, so y1 is ry.
 double tY = Math.atan(Math.cos(angle) * ry / (Math.sin(angle) * rx));
 double y1 = Math.sin(tY) * (Math.cos(angle) * ry) + Math.cos(tY) * (Math.sin(angle) * rx);
 double tY2 = tY + pi;
 double y2 = Math.sin(tY2) * (Math.cos(angle) * ry) + Math.cos(tY2) * (Math.sin(angle) * rx);
 double cx = centerX;
 double left = Math.min(x1, x2) + cx;
 double right = Math.max(x1, x2) + cx;
 double cy = centerY;
 outRectF.set((float) left, (float) (Math.min(y1, y2) + cy), (float) right, (float) (Math.max(y1, y2) + cy));
 if (EditablePath.strokeInBounds) {
 this.inflateByStroke(outRectF);
 }
 }
}
