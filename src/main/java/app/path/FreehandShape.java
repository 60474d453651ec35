/*
 * Draws a smooth curve through the point list, with one cubic segment between each pair of
 * neighbouring points, all computed by a shared spline solver. buildPath and computeBounds both
 * recompute the segments on demand, either on the list as stored or on the list temporarily
 * reversed in place, then walk them in matching order. buildPath emits them to the path, while
 * computeBounds loads each into a scratch path and unions its tight box. A single point has no
 * segments and is drawn by drawShape as a round dot.
 */
package app.path;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.pellania.photostostickers.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import spline.SplineSolver;
import app.editor2.AppUtils;

public final class FreehandShape extends EditablePath {
 /**
  * Reused for every computation; its segments list is emptied before each call to computeSegments.
  */
 public final SplineSolver spline;

 public FreehandShape() {
 super(6);
 SplineSolver solver = new SplineSolver(12);
 solver.pointBuffer = new PointF[1];
 solver.segments = new ArrayList<>();
 spline = solver;
 }

 @Override
 public final void onPointsChanged(PointF... points) {
 // Appends exactly three points per call, so fewer varargs throw.
 ArrayList list = this.pointList;
 list.add(points[0]);
 list.add(points[1]);
 list.add(points[2]);
 EditablePath.rebuildPath(this, false, 7);
 this.refreshBounds();
 }

 @Override
 public final void buildPath(Path bezierPath, boolean reset, boolean forward) {
 Intrinsics.checkNotNullParameter(bezierPath, "bezierPath");
 ArrayList list = this.pointList;
 // Fewer than two points leave an empty path whatever reset asks; the single-point case is drawn
 // by drawShape instead.
 if (list.size() < 2) {
 bezierPath.reset();
 return;
 }

 SplineSolver solver = this.spline;
 ((ArrayList) solver.segments).clear();
 List segments;
 if (forward) {
 segments = solver.computeSegments(list);
 } else {
 // Segments are computed on the reversed points, then the order is restored
 Intrinsics.checkNotNullParameter(list, "<this>");
 Collections.reverse(list);
 segments = solver.computeSegments(list);
 Collections.reverse(list);
 }

 int index = 1;
 if (reset) {
 bezierPath.reset();
 if (forward) {
 bezierPath.moveTo(((PointF) list.get(0)).x, ((PointF) list.get(0)).y);
 } else {
 int last = list.size() - 1;
 bezierPath.moveTo(((PointF) list.get(last)).x, ((PointF) list.get(last)).y);
 }
 }

 if (forward) {
 // Segment k ends at point k + 1, so n points give n - 1 cubics starting from point 0.
 int size = list.size();
 for (; index < size; index++) {
 PointF end = (PointF) list.get(index);
 CubicSegment segment = (CubicSegment) segments.get(index - 1);
 PointF control1 = segment.controlPoint1;
 PointF control2 = segment.controlPoint2;
 bezierPath.cubicTo(control1.x, control1.y, control2.x, control2.y, end.x, end.y);
 }
 } else {
 int lastSegment = segments.size() - 1;

 // Walks from the second-to-last point down to 0 while the segment index rises: with 4 points and
 // 3 segments, pointIndex 2 uses segment 0 and pointIndex 0 uses segment 2.
 for (int pointIndex = list.size() - 2; -1 < pointIndex; pointIndex--) {
 PointF end = (PointF) list.get(pointIndex);
 CubicSegment segment = (CubicSegment) segments.get(lastSegment - pointIndex);
 PointF control1 = segment.controlPoint1;
 PointF control2 = segment.controlPoint2;
 bezierPath.cubicTo(control1.x, control1.y, control2.x, control2.y, end.x, end.y);
 }
 }

 // Closing depends on the closed flag rather than happening on every build.
 if (this.closed) {
 bezierPath.close();
 }
 }

 @Override
 public final EditablePath createCopy(boolean copyPoints) {
 FreehandShape copy = new FreehandShape();
 this.copyPointsTo(copy, copyPoints);
 this.copyStyleTo(copy);
 EditablePath.rebuildPath(copy, false, 7);
 return copy;
 }

 @Override
 public final void drawShape(Canvas canvas, RectF dstRectF) {
 Intrinsics.checkNotNullParameter(canvas, "canvas");
 Intrinsics.checkNotNullParameter(dstRectF, "dstRectF");
 super.drawShape(canvas, dstRectF);
 ArrayList list = this.pointList;
 // A single point has no path, so it is drawn as a round dot
 if (list.size() == 1) {
 boolean clipOutline = this.clipOutline;
 Paint paint = this.paint;
 if (clipOutline) {
 // Wide draws shrink the dot: lastDrawWidth 2160 over screenWidth 1080 gives ratio 2 and scale
 // 0.5, so the width is strokeSize; ratios below 1 keep scale 1.
 float ratio = this.lastDrawWidth / MainActivity.screenWidth;
 float scale = !(ratio < 1.0F) ? 1 / ratio : 1.0F;
 float min = Math.min(dstRectF.width(), dstRectF.height());
 float left = dstRectF.left;
 // Stored coordinates are in units of the rect's shorter side, offset by its top-left corner.
 float x = ((PointF) list.get(0)).x * min + left;
 float top = dstRectF.top;
 float y = ((PointF) list.get(0)).y * min + top;
 paint.setColor(-16746619);
 paint.setStyle(Paint.Style.STROKE);
 paint.setStrokeWidth(MainActivity.strokeSize * scale * 2);
 paint.setStrokeCap(Paint.Cap.ROUND);
 canvas.drawPoint(x, y, paint);
 } else {
 float min = Math.min(dstRectF.width(), dstRectF.height());
 float left = dstRectF.left;
 float x = ((PointF) list.get(0)).x * min + left;
 float top = dstRectF.top;
 float y = ((PointF) list.get(0)).y * min + top;
 paint.setColor(this.strokeColor);
 paint.setStyle(Paint.Style.STROKE);
 // Without clipping, the dot width follows the shape's own stroke width scaled by the shorter
 // side.
 paint.setStrokeWidth(this.strokeWidth * min * 1.08F);
 paint.setStrokeCap(Paint.Cap.ROUND);
 canvas.drawPoint(x, y, paint);
 }
 }
 }

 @Override
 public final void computeBounds(RectF outRectF) {
 Intrinsics.checkNotNullParameter(outRectF, "outRectF");
 ArrayList list = this.pointList;
 // With no points the output rect is left untouched; one point gives a zero-size rect at that
 // point.
 if (list.size() < 2) {
 if (list.size() == 1) {
 PointF point = (PointF) list.get(0);
 float x = point.x;
 float y = point.y;
 outRectF.set(x, y, x, y);
 if (EditablePath.strokeInBounds) {
 this.inflateByStroke(outRectF);
 }
 }
 return;
 }

 SplineSolver solver = this.spline;
 ((ArrayList) solver.segments).clear();
 List segments;
 // Stored order is used when reversed is set and the reversed list otherwise; start is then the
 // first point of whichever walk follows.
 if (this.reversed) {
 segments = solver.computeSegments(list);
 } else {
 Intrinsics.checkNotNullParameter(list, "<this>");
 Collections.reverse(list);
 segments = solver.computeSegments(list);
 Collections.reverse(list);
 }

 // Each segment is loaded into a cubic path to union its tight bounds
 TypedPath segmentPath = new TypedPath(1, 0);
 PointF start = new PointF();
 if (this.reversed) {
 start.set(((PointF) list.get(0)).x, ((PointF) list.get(0)).y);
 } else {
 int last = list.size() - 1;
 start.set(((PointF) list.get(last)).x, ((PointF) list.get(last)).y);
 }

 RectF union = new RectF();
 AppUtils.resetRect(union);
 boolean reversed = this.reversed;
 ArrayList segmentPoints = segmentPath.pointList;
 if (reversed) {
 int size = list.size();
 for (int index = 1; index < size; index++) {
 PointF end = (PointF) list.get(index);
 CubicSegment segment = (CubicSegment) segments.get(index - 1);
 // Clearing first keeps only this segment's start, two controls and end in the scratch path.
 segmentPoints.clear();
 segmentPath.onPointsChanged(start, segment.controlPoint1, segment.controlPoint2, end);
 segmentPath.unionTightBox(union);
 // Each segment begins where the previous one ended.
 start.set(end);
 }
 } else {
 int lastSegment = segments.size() - 1;

 for (int pointIndex = list.size() - 2; -1 < pointIndex; pointIndex--) {
 PointF end = (PointF) list.get(pointIndex);
 CubicSegment segment = (CubicSegment) segments.get(lastSegment - pointIndex);
 segmentPoints.clear();
 segmentPath.onPointsChanged(start, segment.controlPoint1, segment.controlPoint2, end);
 segmentPath.unionTightBox(union);
 start.set(end);
 }
 }

 outRectF.set(union);
 if (EditablePath.strokeInBounds) {
 this.inflateByStroke(outRectF);
 }
 }
}
