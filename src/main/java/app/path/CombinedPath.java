/*
 * Treats two editable parts, previousShape and nextShape2, as one path. Point indices run through
 * the first part and then the second, and the first part's last point and the second part's first
 * point are counted once, as a shared joint. Transforms, point edits, copies and bounds queries
 * are passed on to the parts. Point edits are routed by index, and an edit at the joint is written
 * to both parts so that they stay joined. Transforms call the parts with isAdditive false and
 * rebuild the combined path once afterwards if the caller asked for it.
 */
package app.path;

import kotlin.jvm.internal.Intrinsics;

import app.editor.GradientSpec;
import app.editor2.AppUtils;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

public final class CombinedPath extends EditablePath {
   /**
    * Neither part is assigned here. Every override below dereferences at least one part through
    * checkNotNull, so both parts must be set before the first call, as createCopy does for its
    * copy.
    */
   public CombinedPath() {
      super(8);
   }

   @Override
   public final void translate(float xOffset, float yOffset, boolean isAdditive) {
      // The combined bounding box is shifted by the same offset rather than recomputed from the
      // parts.
      EditablePath part = this.previousShape;
      Intrinsics.checkNotNull(part);
      part.translate(xOffset, yOffset, false);
      part = this.nextShape2;
      Intrinsics.checkNotNull(part);
      part.translate(xOffset, yOffset, false);
      this.boundingBox.offset(xOffset, yOffset);
      if (isAdditive) {
         EditablePath.rebuildPath(this, false, 7);
      }
   }

   @Override
   public final void movePoint(int pt, PointF touch, RectF dstRectF, boolean isAdditive) {
      Intrinsics.checkNotNullParameter(touch, "touch");
      Intrinsics.checkNotNullParameter(dstRectF, "dstRectF");
      EditablePath part = this.previousShape;
      Intrinsics.checkNotNull(part);
      // The last point of the first part is shared with the first point of the second part.
      int divPt = part.getPointCount() - 1;
      // Index routing: if the first part has 4 points, divPt is 3. Then pt 3 edits point 3 of the
      // first part and point 0 of the second, pt 0 to 2 stay in the first part, and pt 5 becomes
      // point 2 of the second part.
      if (pt == divPt) {
         part = this.previousShape;
         Intrinsics.checkNotNull(part);
         part.movePoint(pt, touch, dstRectF, false);
         part = this.nextShape2;
         Intrinsics.checkNotNull(part);
         part.movePoint(0, touch, dstRectF, false);
      } else {
         part = this.previousShape;
         Intrinsics.checkNotNull(part);
         // Only pt above divPt reaches this branch. It subtracts divPt rather than the first
         // part's count, because the joint is shared.
         if (pt >= part.getPointCount()) {
            part = this.nextShape2;
            Intrinsics.checkNotNull(part);
            part.movePoint(pt - divPt, touch, dstRectF, false);
         } else {
            part = this.previousShape;
            Intrinsics.checkNotNull(part);
            part.movePoint(pt, touch, dstRectF, false);
         }
      }

      // One rebuild follows whichever part or parts changed, and then updateGhost runs.
      // offsetPoint and setPoint rebuild but never call updateGhost.
      EditablePath.rebuildPath(this, false, 7);
      this.updateGhost();
   }

   @Override
   public final void offsetPoint(float xOffset, float yOffset, int pt) {
      EditablePath part = this.previousShape;
      Intrinsics.checkNotNull(part);
      int divPt = part.getPointCount() - 1;
      // Uses the same routing as movePoint, so an offset at the joint moves the end of both parts
      // together.
      if (pt == divPt) {
         part = this.previousShape;
         Intrinsics.checkNotNull(part);
         part.offsetPoint(xOffset, yOffset, pt);
         part = this.nextShape2;
         Intrinsics.checkNotNull(part);
         part.offsetPoint(xOffset, yOffset, 0);
      } else {
         part = this.previousShape;
         Intrinsics.checkNotNull(part);
         if (pt >= part.getPointCount()) {
            part = this.nextShape2;
            Intrinsics.checkNotNull(part);
            part.offsetPoint(xOffset, yOffset, pt - divPt);
         } else {
            part = this.previousShape;
            Intrinsics.checkNotNull(part);
            part.offsetPoint(xOffset, yOffset, pt);
         }
      }

      EditablePath.rebuildPath(this, false, 7);
   }

   @Override
   public final void clearLinks() {
      // Clears the links in both parts. Then the outline and ghost paths are each emptied with
      // clearAll, skipped if already null, and set to null.
      EditablePath part = this.previousShape;
      Intrinsics.checkNotNull(part);
      part.clearLinks();
      part = this.nextShape2;
      Intrinsics.checkNotNull(part);
      part.clearLinks();
      part = outlinePath;
      if (part != null) {
         part.clearAll();
      }

      outlinePath = null;
      part = ghostPath;
      if (part != null) {
         part.clearAll();
      }

      ghostPath = null;
   }

   @Override
   public final void rotate(float deg, PointF pivot, boolean colorKeyInclude, boolean isAdditive, boolean isOriPoint) {
      Intrinsics.checkNotNullParameter(pivot, "pivot");
      // When isOriPoint is set, the current rotation becomes the base before the parts turn.
      if (isOriPoint) {
         this.baseRotation = this.rotation;
      }

      EditablePath part = this.previousShape;
      Intrinsics.checkNotNull(part);
      part.rotate(deg, pivot, colorKeyInclude, false, isOriPoint);
      part = this.nextShape2;
      Intrinsics.checkNotNull(part);
      part.rotate(deg, pivot, colorKeyInclude, false, isOriPoint);
      part = this.previousShape;
      Intrinsics.checkNotNull(part);
      // Only the first part's rotationDelta is read. For example, baseRotation 30 and a delta of
      // 15 give a rotation of 45.
      this.rotationDelta = part.rotationDelta;
      this.rotation = this.baseRotation + this.rotationDelta;
      if (isAdditive) {
         EditablePath.rebuildPath(this, false, 7);
      }
   }

   @Override
   public final void stretchTo(float xRatio, float yRatio, RectF refRectF, boolean isAdditive) {
      Intrinsics.checkNotNullParameter(refRectF, "refRectF");
      // Both parts scale against the same refRectF. Unlike translate, this method never touches
      // boundingBox.
      EditablePath part = this.previousShape;
      Intrinsics.checkNotNull(part);
      part.stretchTo(xRatio, yRatio, refRectF, false);
      part = this.nextShape2;
      Intrinsics.checkNotNull(part);
      part.stretchTo(xRatio, yRatio, refRectF, false);
      if (isAdditive) {
         EditablePath.rebuildPath(this, false, 7);
      }
   }

   @Override
   public final void setPoint(int pt, PointF pointF) {
      Intrinsics.checkNotNullParameter(pointF, "pointF");
      EditablePath part = this.previousShape;
      Intrinsics.checkNotNull(part);
      int divPt = part.getPointCount() - 1;
      if (pt == divPt) {
         part = this.previousShape;
         Intrinsics.checkNotNull(part);
         part.setPoint(pt, pointF);
         part = this.nextShape2;
         Intrinsics.checkNotNull(part);
         part.setPoint(0, pointF);
      } else {
         part = this.previousShape;
         Intrinsics.checkNotNull(part);
         if (pt >= part.getPointCount()) {
            part = this.nextShape2;
            Intrinsics.checkNotNull(part);
            part.setPoint(pt - divPt, pointF);
         } else {
            part = this.previousShape;
            Intrinsics.checkNotNull(part);
            part.setPoint(pt, pointF);
         }
      }

      EditablePath.rebuildPath(this, false, 7);
   }

   @Override
   public final void buildPath(Path bezierPath, boolean init, boolean normalizeScaler) {
      Intrinsics.checkNotNullParameter(bezierPath, "bezierPath");
      // With normalizeScaler true, the first part starts the path and takes init, and the second
      // part continues it. With false the order is swapped. TypedPath parts draw backwards when
      // the flag is false, so the swap reverses the whole combined path.
      if (normalizeScaler) {
         EditablePath part = this.previousShape;
         Intrinsics.checkNotNull(part);
         part.buildPath(bezierPath, init, normalizeScaler);
         part = this.nextShape2;
         Intrinsics.checkNotNull(part);
         // The part drawn second gets init false, so it does not reset the path. For a TypedPath
         // part it also adds no moveTo and continues from the joint.
         part.buildPath(bezierPath, false, normalizeScaler);
      } else {
         EditablePath part = this.nextShape2;
         Intrinsics.checkNotNull(part);
         part.buildPath(bezierPath, init, normalizeScaler);
         part = this.previousShape;
         Intrinsics.checkNotNull(part);
         part.buildPath(bezierPath, false, normalizeScaler);
      }

      if (this.closed) {
         bezierPath.close();
      }

   }

   @Override
   public final void setPointAt(int pt, PointF pointF) {
      Intrinsics.checkNotNullParameter(pointF, "pointF");
      EditablePath part = this.previousShape;
      Intrinsics.checkNotNull(part);
      int divPt = part.getPointCount() - 1;
      // Uses the same routing as setPoint, but there is no rebuild, so the drawn path keeps its
      // old shape until a later rebuild.
      if (pt == divPt) {
         part = this.previousShape;
         Intrinsics.checkNotNull(part);
         part.setPointAt(pt, pointF);
         part = this.nextShape2;
         Intrinsics.checkNotNull(part);
         part.setPointAt(0, pointF);
      } else {
         part = this.previousShape;
         Intrinsics.checkNotNull(part);
         if (pt >= part.getPointCount()) {
            part = this.nextShape2;
            Intrinsics.checkNotNull(part);
            part.setPointAt(pt - divPt, pointF);
         } else {
            part = this.previousShape;
            Intrinsics.checkNotNull(part);
            part.setPointAt(pt, pointF);
         }
      }

   }

   @Override
   public final void unionTightBox(RectF prevTightBox) {
      Intrinsics.checkNotNullParameter(prevTightBox, "prevTightBox");
      // Each part grows prevTightBox in turn. The box is not reset first, so the area it already
      // covers is kept.
      EditablePath part = this.previousShape;
      Intrinsics.checkNotNull(part);
      part.unionTightBox(prevTightBox);
      part = this.nextShape2;
      Intrinsics.checkNotNull(part);
      part.unionTightBox(prevTightBox);
   }

   @Override
   public final void addPoint(PointF pointF) {
      // Points go only to the second part, so they extend the end of the combined path and raise
      // getPointCount by one, without a rebuild.
      EditablePath part = this.nextShape2;
      Intrinsics.checkNotNull(part);
      part.addPoint(pointF);
   }

   @Override
   public final EditablePath createCopy(boolean needColor) {
      // The parts are copied and attached before the rebuild, because buildPath dereferences both
      // of them.
      EditablePath result = (EditablePath)(new CombinedPath());
      EditablePath part = this.previousShape;
      Intrinsics.checkNotNull(part);
      part = part.createCopy(needColor);
      EditablePath nextPart = this.nextShape2;
      Intrinsics.checkNotNull(nextPart);
      nextPart = nextPart.createCopy(needColor);
      result.previousShape = part;
      result.nextShape2 = nextPart;
      this.copyPointsTo(result, needColor);
      this.copyStyleTo(result);
      EditablePath.rebuildPath(result, false, 7);
      return result;
   }

   @Override
   public final void copyPositions(EditablePath path) {
      // The path argument must have both parts set. Positions are copied first part to first part
      // and second part to second part.
      Intrinsics.checkNotNullParameter(path, "path");
      EditablePath part = this.previousShape;
      Intrinsics.checkNotNull(part);
      EditablePath otherPart = path.previousShape;
      Intrinsics.checkNotNull(otherPart);
      part.copyPositions(otherPart);
      part = this.nextShape2;
      Intrinsics.checkNotNull(part);
      otherPart = path.nextShape2;
      Intrinsics.checkNotNull(otherPart);
      part.copyPositions(otherPart);
   }

   @Override
   public final void mirrorAcross(float mirrorM, boolean resetLine, RectF uRectF) {
      Intrinsics.checkNotNullParameter(uRectF, "uRectF");
      // Both parts are mirrored first. Then toggleReverse runs, any stroke or fill gradient is
      // mirrored, the ghost is cleared, and the rotation changes sign, so 30 becomes -30.
      EditablePath part = this.previousShape;
      Intrinsics.checkNotNull(part);
      part.mirrorAcross(mirrorM, resetLine, uRectF);
      part = this.nextShape2;
      Intrinsics.checkNotNull(part);
      part.mirrorAcross(mirrorM, resetLine, uRectF);
      this.toggleReverse();
      GradientSpec style = this.strokeStyle;
      if (style != null) {
         style.mirror(resetLine);
      }

      style = this.fillStyle;
      if (style != null) {
         style.mirror(resetLine);
      }

      this.clearGhost();
      this.rotation *= (float)-1;
      this.toggleMirrorState(resetLine);
   }

   @Override
   public final PointF getPoint(int pt) {
      EditablePath part = this.previousShape;
      Intrinsics.checkNotNull(part);
      int previousCount = part.getPointCount();
      PointF result;
      // Index -2 gives a new point at the bounding box centre, and -3 gives the point filled in by
      // getCornerPoint. Any other index is routed as in movePoint.
      if (pt == -2) {
         result = AppUtils.centerOf(this.boundingBox);
      } else if (pt == -3) {
         result = new PointF();
         this.getCornerPoint(result);
      } else if (pt >= previousCount) {
         part = this.nextShape2;
         Intrinsics.checkNotNull(part);
         result = part.getPoint(pt - (previousCount - 1));
      } else {
         part = this.previousShape;
         Intrinsics.checkNotNull(part);
         result = part.getPoint(pt);
      }

      return result;
   }

   @Override
   public final void getPointInto(int pt, PointF outPointF) {
      Intrinsics.checkNotNullParameter(outPointF, "outPointF");
      EditablePath part = this.previousShape;
      Intrinsics.checkNotNull(part);
      int previousCount = part.getPointCount();
      // Uses the same routing as getPoint, but copies the coordinates into outPointF.
      if (pt == -2) {
         AppUtils.getCenter(this.boundingBox, outPointF);
      } else if (pt == -3) {
         this.getCornerPoint(outPointF);
      } else if (pt >= previousCount) {
         part = this.nextShape2;
         Intrinsics.checkNotNull(part);
         PointF point = part.getPoint(pt - (previousCount - 1));
         outPointF.set(point);
      } else {
         part = this.previousShape;
         Intrinsics.checkNotNull(part);
         PointF point = part.getPoint(pt);
         outPointF.set(point);
      }

   }

   @Override
   public final void computeBounds(RectF outRectF) {
      Intrinsics.checkNotNullParameter(outRectF, "outRectF");
      // outRectF is reset and then grown by both parts' tight boxes. It is widened by the stroke
      // only while strokeInBounds is set.
      AppUtils.resetRect(outRectF);
      EditablePath part = this.previousShape;
      Intrinsics.checkNotNull(part);
      part.unionTightBox(outRectF);
      part = this.nextShape2;
      Intrinsics.checkNotNull(part);
      part.unionTightBox(outRectF);
      if (EditablePath.strokeInBounds) {
         this.inflateByStroke(outRectF);
      }

   }

   @Override
   public final int getPointCount() {
      EditablePath part = this.previousShape;
      Intrinsics.checkNotNull(part);
      int previousCount = part.getPointCount();
      part = this.nextShape2;
      Intrinsics.checkNotNull(part);
      // The joint is counted once, so parts of 4 and 3 points give 4 + 3 - 1 = 6.
      return part.getPointCount() + previousCount - 1;
   }

   @Override
   public final void saveRotation() {
      EditablePath part = this.previousShape;
      Intrinsics.checkNotNull(part);
      part.saveRotation();
      part = this.nextShape2;
      Intrinsics.checkNotNull(part);
      part.saveRotation();
      // This matches the isOriPoint branch of rotate: the parts save first, then the combined base
      // is set.
      this.baseRotation = this.rotation;
   }
}
