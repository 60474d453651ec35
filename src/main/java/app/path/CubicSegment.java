/*
 * Holds the two control points of a cubic segment as a value whose equality and hash compare both
 * points.
 */
package app.path;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.PointF;

public final class CubicSegment {
   public final PointF controlPoint1;
   public final PointF controlPoint2;

   /**
    * Only controlPoint2 is checked here. controlPoint1 may be null, which hashCode and equals
    * both allow.
    */
   public CubicSegment(PointF controlPoint1, PointF controlPoint2) {
      Intrinsics.checkNotNullParameter(controlPoint2, "controlPoint2");
      this.controlPoint1 = controlPoint1;
      this.controlPoint2 = controlPoint2;
   }

   @Override
   public final String toString() {
      return "CubicCurveSegment(controlPoint1=" + this.controlPoint1 + ", controlPoint2=" + this.controlPoint2 + ')';
   }

   @Override
   public final int hashCode() {
      // A null controlPoint1 hashes as 0. The result is 31 times that value plus controlPoint2's
      // hash, so equal segments hash alike.
      int hash = this.controlPoint1 == null ? 0 : this.controlPoint1.hashCode();
      return hash * 31 + this.controlPoint2.hashCode();
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof CubicSegment)) {
         return false;
      } else {
         CubicSegment segment = (CubicSegment)other;
         // Intrinsics.areEqual counts two nulls as equal and otherwise uses PointF.equals.
         if (!Intrinsics.areEqual(this.controlPoint1, segment.controlPoint1)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.controlPoint2, segment.controlPoint2);
         }
      }
   }
}
