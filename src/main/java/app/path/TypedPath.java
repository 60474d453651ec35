/*
 * A single-segment editable path whose kind2 selects its shape. Kind 0 is a cubic curve over four
 * points, kind 1 a line over two, kind 2 a polyline over all points, and any other kind a
 * quadratic over three. onPointsChanged appends the incoming points and rebuilds. buildPath draws
 * the shape forward or backward. createCopy makes a new TypedPath. computeBounds finds exact curve
 * bounds for kinds 0 and 3 and leaves the other kinds to EditablePath.
 */
package app.path;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import app.editor2.AppUtils;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

public final class TypedPath extends EditablePath {
   /**
    * kind2 is set once by the constructor, and every method switches on it. pointList must
    * therefore hold as many points as the kind reads.
    */
   public final int kind2;

   @Override
   public final void onPointsChanged(PointF... points) {
      ArrayList list;
      Object[] values;
      // Points are appended to pointList; nothing is replaced. Kind 0 reads four arguments, kind 1
      // two, kind 2 all of them, and other kinds three. Extra arguments are ignored, and too few
      // throw an ArrayIndexOutOfBoundsException. Every branch then rebuilds and refreshes the
      // bounds.
      switch(this.kind2) {
      case 0:
         values = (Object[])points;
         list = this.pointList;
         list.add((PointF)values[0]);
         list.add((PointF)values[1]);
         list.add((PointF)values[2]);
         list.add((PointF)values[3]);
         EditablePath.rebuildPath(this, false, 7);
         this.refreshBounds();
         break;
      case 1:
         values = (Object[])points;
         list = this.pointList;
         list.add((PointF)values[0]);
         list.add((PointF)values[1]);
         EditablePath.rebuildPath(this, false, 7);
         this.refreshBounds();
         break;
      case 2:
         values = (Object[])points;
         list = this.pointList;
         for (Object value : values) {
            list.add((PointF)value);
         }
         EditablePath.rebuildPath(this, false, 7);
         this.refreshBounds();
         break;
      default:
         values = (Object[])points;
         list = this.pointList;
         list.add((PointF)values[0]);
         list.add((PointF)values[1]);
         list.add((PointF)values[2]);
         EditablePath.rebuildPath(this, false, 7);
         this.refreshBounds();
      }

   }

   public TypedPath() {
      // Creates a kind 2 path. The first argument goes to EditablePath unchanged.
      this(7, 2);
   }

   @Override
   public final void buildPath(Path bezierPath, boolean init, boolean normalizeScaler) {
      Intrinsics.checkNotNullParameter(bezierPath, "bezierPath");
      ArrayList points;
      // In every kind, normalizeScaler true draws from point 0 forward, and false starts at the
      // last point and walks back. Only init resets the path and adds the moveTo. Without it the
      // segment continues from the path's current point, which is how CombinedPath joins its two
      // parts.
      switch(this.kind2) {
      case 0:
         points = this.pointList;
         if (init) {
            bezierPath.reset();
            if (normalizeScaler) {
               bezierPath.moveTo(((PointF)points.get(0)).x, ((PointF)points.get(0)).y);
            } else {
               bezierPath.moveTo(((PointF)points.get(3)).x, ((PointF)points.get(3)).y);
            }
         }

         if (normalizeScaler) {
            bezierPath.cubicTo(((PointF)points.get(1)).x, ((PointF)points.get(1)).y, ((PointF)points.get(2)).x,
                  ((PointF)points.get(2)).y, ((PointF)points.get(3)).x, ((PointF)points.get(3)).y);
         } else {
            // When the cubic is drawn backwards the control points are taken in the order 2 then
            // 1, so the curve keeps its shape and only its direction changes.
            bezierPath.cubicTo(((PointF)points.get(2)).x, ((PointF)points.get(2)).y, ((PointF)points.get(1)).x,
                  ((PointF)points.get(1)).y, ((PointF)points.get(0)).x, ((PointF)points.get(0)).y);
         }

         if (this.closed) {
            bezierPath.close();
         }
         break;
      case 1:
         points = this.pointList;
         if (init) {
            bezierPath.reset();
            if (normalizeScaler) {
               bezierPath.moveTo(((PointF)points.get(0)).x, ((PointF)points.get(0)).y);
            } else {
               bezierPath.moveTo(((PointF)points.get(1)).x, ((PointF)points.get(1)).y);
            }
         }

         // The line kind never calls close, even when closed is set.
         if (normalizeScaler) {
            bezierPath.lineTo(((PointF)points.get(1)).x, ((PointF)points.get(1)).y);
         } else {
            bezierPath.lineTo(((PointF)points.get(0)).x, ((PointF)points.get(0)).y);
         }
         break;
      case 2:
         points = this.pointList;
         if (init) {
            bezierPath.reset();
            if (normalizeScaler) {
               bezierPath.moveTo(((PointF)points.get(0)).x, ((PointF)points.get(0)).y);
            } else {
               int last = points.size() - 1;
               bezierPath.moveTo(((PointF)points.get(last)).x, ((PointF)points.get(last)).y);
            }
         }

         int i;
         PointF pointF;
         if (normalizeScaler) {
            i = 1;
            for(int size = points.size(); i < size; ++i) {
               pointF = (PointF)points.get(i);
               bezierPath.lineTo(pointF.x, pointF.y);
            }
         } else {
            // The backward walk starts at size - 2 because the last point is where the path
            // started. With 4 points it starts at point 3 and draws to points 2, 1 and 0. With a
            // single point, i is -1 and no line is added.
            i = points.size() - 2;
            if (i >= 0) {
               while(true) {
                  pointF = (PointF)points.get(i);
                  bezierPath.lineTo(pointF.x, pointF.y);
                  if (i == 0) {
                     break;
                  }

                  --i;
               }
            }
         }

         if (this.closed) {
            bezierPath.close();
         }
         break;
      default:
         points = this.pointList;
         if (init) {
            bezierPath.reset();
            if (normalizeScaler) {
               bezierPath.moveTo(((PointF)points.get(0)).x, ((PointF)points.get(0)).y);
            } else {
               bezierPath.moveTo(((PointF)points.get(2)).x, ((PointF)points.get(2)).y);
            }
         }

         if (normalizeScaler) {
            bezierPath.quadTo(((PointF)points.get(1)).x, ((PointF)points.get(1)).y, ((PointF)points.get(2)).x,
                  ((PointF)points.get(2)).y);
         } else {
            bezierPath.quadTo(((PointF)points.get(1)).x, ((PointF)points.get(1)).y, ((PointF)points.get(0)).x,
                  ((PointF)points.get(0)).y);
         }

         if (this.closed) {
            bezierPath.close();
         }
      }

   }

   @Override
   public final EditablePath createCopy(boolean needColor) {
      EditablePath copy;
      // Kinds 0, 1 and 2 each copy into a new path of the same kind, with the no-argument
      // constructor giving kind 2. Any other kind copies as kind 3. Points and style follow, and
      // then the copy is rebuilt.
      switch(this.kind2) {
      case 0:
         copy = (EditablePath)(new TypedPath(1, 0));
         this.copyPointsTo(copy, needColor);
         this.copyStyleTo(copy);
         EditablePath.rebuildPath(copy, false, 7);
         return copy;
      case 1:
         copy = (EditablePath)(new TypedPath(0, 1));
         this.copyPointsTo(copy, needColor);
         this.copyStyleTo(copy);
         EditablePath.rebuildPath(copy, false, 7);
         return copy;
      case 2:
         copy = (EditablePath)(new TypedPath());
         this.copyPointsTo(copy, needColor);
         this.copyStyleTo(copy);
         EditablePath.rebuildPath(copy, false, 7);
         return copy;
      default:
         copy = (EditablePath)(new TypedPath(2, 3));
         this.copyPointsTo(copy, needColor);
         this.copyStyleTo(copy);
         EditablePath.rebuildPath(copy, false, 7);
         return copy;
      }
   }

   @Override
   public void computeBounds(RectF outRectF) {
      switch(this.kind2) {
      case 0: {
         Intrinsics.checkNotNullParameter(outRectF, "outRectF");
         ArrayList points = this.pointList;
         double ax = ((PointF)points.get(0)).x;
         double ay = ((PointF)points.get(0)).y;
         double bx = ((PointF)points.get(1)).x;
         double by = ((PointF)points.get(1)).y;
         double cx = ((PointF)points.get(2)).x;
         double cy = ((PointF)points.get(2)).y;
         double dx = ((PointF)points.get(3)).x;
         double dy = ((PointF)points.get(3)).y;
         // The curve's extremes lie at its end points or where the derivative on an axis is zero.
         // That derivative is a·t² + b·t + c, with a = 3(-A + 3B - 3C + D), b = 6(A - 2B + C) and
         // c = 3(B - A).
         ArrayList<Double> ts = new ArrayList<>();
         ArrayList<Double> xValues = new ArrayList<>();
         ArrayList<Double> yValues = new ArrayList<>();

         // Parameters in (0, 1) where the derivative of x (first pass) or y (second pass) is zero.
         for(int i = 0; i < 2; ++i) {
            double a;
            double b;
            double c;
            if (i == 0) {
               b = 6 * cx + (6 * ax - 12 * bx);
               a = 3 * dx + (9 * bx + -3 * ax - 9 * cx);
               c = 3 * bx - 3 * ax;
            } else {
               b = 6 * cy + (6 * ay - 12 * by);
               a = 3 * dy + (9 * by + -3 * ay - 9 * cy);
               c = 3 * by - 3 * ay;
            }

            // If a is near zero the derivative is linear, and its only root is -c/b. If b is near
            // zero too, this axis adds no root.
            if (Math.abs(a) < 1.0E-12D) {
               if (!(Math.abs(b) < 1.0E-12D)) {
                  double t = -c / b;
                  if (0.0D < t && t < 1.0D) {
                     ts.add(t);
                  }
               }
            } else {
               double discriminant = b * b - 4 * c * a;
               // A discriminant that is negative but within 1e-12 of zero counts as a double root
               // at -b/(2a). Roots at exactly 0 or 1 are dropped because the end points are added
               // later.
               if (discriminant < 0.0D) {
                  if (Math.abs(discriminant) < 1.0E-12D) {
                     double t = -b / (2 * a);
                     if (0.0D < t && t < 1.0D) {
                        ts.add(t);
                     }
                  }
               } else {
                  double sqrt = Math.sqrt(discriminant);
                  double negB = -b;
                  double twoA = 2 * a;
                  double t1 = (negB + sqrt) / twoA;
                  if (0.0D < t1 && t1 < 1.0D) {
                     ts.add(t1);
                  }

                  double t2 = (negB - sqrt) / twoA;
                  if (0.0D < t2 && t2 < 1.0D) {
                     ts.add(t2);
                  }
               }
            }
         }

         // Every root, whichever axis produced it, is evaluated on both axes. For example, A(0,0),
         // B(0,10), C(10,10), D(10,0) give no x root and a y root at t 0.5, where the curve is at
         // (5, 7.5). The box is then 0 to 10 by 0 to 7.5.
         for(int i = ts.size() - 1; -1 < i; --i) {
            double t = ((Number)ts.get(i)).doubleValue();
            double mt = 1 - t;
            double mt3 = mt * mt * mt;
            double threeMt = 3 * mt;
            double weight1 = mt * threeMt * t;
            double weight2 = threeMt * t * t;
            double t3 = t * t * t;
            xValues.add(t3 * dx + (weight2 * cx + (weight1 * bx + mt3 * ax)));
            yValues.add(t3 * dy + (weight2 * cy + (weight1 * by + mt3 * ay)));
         }

         // Adding the end points keeps every list non-empty, so the checkNotNull calls below pass.
         xValues.add(ax);
         xValues.add(dx);
         yValues.add(ay);
         yValues.add(dy);
         Double minX = CollectionsKt.minOrNull((Iterable<Double>) xValues);
         Intrinsics.checkNotNull(minX);
         float left = (float)minX.doubleValue();
         Double maxX = CollectionsKt.maxOrNull((Iterable<Double>) xValues);
         Intrinsics.checkNotNull(maxX);
         float right = (float)maxX.doubleValue();
         Double minY = CollectionsKt.minOrNull((Iterable<Double>) yValues);
         Intrinsics.checkNotNull(minY);
         float top = (float)minY.doubleValue();
         Double maxY = CollectionsKt.maxOrNull((Iterable<Double>) yValues);
         Intrinsics.checkNotNull(maxY);
         float bottom = (float)maxY.doubleValue();
         outRectF.set(left, top, right, bottom);
         if (EditablePath.strokeInBounds) {
            this.inflateByStroke(outRectF);
         }
         break;
      }
      case 3: {
         Intrinsics.checkNotNullParameter(outRectF, "outRectF");
         ArrayList points = this.pointList;
         PointF start = (PointF)points.get(0);
         PointF control = (PointF)points.get(1);
         PointF end = (PointF)points.get(2);
         PointF min = AppUtils.minPoint(start, end);
         PointF max = AppUtils.maxPoint(start, end);
         float x = control.x;
         float y;
         // A control point outside the end points' box means the curve has an extremum in between.
         if (x < min.x || x > max.x || (y = control.y) < min.y || y > max.y) {
            // On each axis the derivative is zero at t = (start - control) / (start - 2·control +
            // end), and t is clamped into 0 to 1. A zero denominator with a nonzero numerator
            // gives an infinity, which the clamp turns into 0 or 1.
            PointF numerator = AppUtils.subtractPoints(start, control);
            PointF denominator = AppUtils.addPoints(AppUtils.subtractPoints(start, new PointF(control.x * 2.0F, control.y * 2.0F)), end);
            PointF t = new PointF(numerator.x / denominator.x, numerator.y / denominator.y);
            float tx = t.x;
            if (tx < 0.0F) {
               t.x = 0.0F;
            } else if (tx > 1.0F) {
               t.x = 1.0F;
            }

            float ty = t.y;
            if (ty < 0.0F) {
               t.y = 0.0F;
            } else if (ty > 1.0F) {
               t.y = 1.0F;
            }

            PointF mt = AppUtils.subtractPoints(new PointF(1.0F, 1.0F), t);
            PointF startTerm = AppUtils.multiplyPoints(AppUtils.multiplyPoints(mt, mt), start);
            PointF controlTerm = AppUtils.multiplyPoints(AppUtils.multiplyPoints(mt, t), control);
            PointF doubledControlTerm = new PointF(controlTerm.x * 2.0F, controlTerm.y * 2.0F);
            PointF endTerm = AppUtils.multiplyPoints(AppUtils.multiplyPoints(t, t), end);
            // The curve point at t widens the box. For start (0,0), control (5,10) and end (10,0),
            // t is (0, 0.5) once the x infinity is clamped, so the extreme is (0, 5) and the box
            // is 0 to 10 by 0 to 5.
            PointF extreme = AppUtils.addPoints(AppUtils.addPoints(startTerm, doubledControlTerm), endTerm);
            min.set(AppUtils.minPoint(min, extreme));
            max.set(AppUtils.maxPoint(max, extreme));
         }

         outRectF.set(min.x, min.y, max.x, max.y);
         if (EditablePath.strokeInBounds) {
            this.inflateByStroke(outRectF);
         }
         break;
      }
      default:
         // Every kind other than 0 and 3 uses EditablePath's bounds.
         super.computeBounds(outRectF);
      }

   }

   public TypedPath(int initialPoints, int kind) {
      super(initialPoints);
      this.kind2 = kind;
   }
}
