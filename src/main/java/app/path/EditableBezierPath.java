/*
 * Edits a shape whose outline comes from serialized path data and is bent by dragging control
 * points that sit on chosen vertices of that outline. The inner path and currCPs hold unit-box
 * coordinates, while currCpsScaled holds the same control points mapped into the bounding box and
 * rotated. pointList lists the first point, then the scaled control points, then the last point.
 * Moving a control point converts it back to unit space with syncCpFromScaled, then
 * updateNeighbors reshapes the two spans that touch it, and the path is rebuilt.
 */
package app.path;

import app.codec.ProfileUtils;

import app.pathops.PathUtils;

import app.editor2.AppUtils;

import app.editor2.StickerRenderer;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class EditableBezierPath extends EditablePath {
    public final Context context;
    public EditablePath path;
    /**
     * Vertex indexes into path that carry control points, with duplicates removed; entry i pairs
     * with entry i of currCPs and currCpsScaled, and neighbors wrap from last to first.
     */
    public int[] cpIndexes;
    public ArrayList<PointF> currCPs;
    /**
     * loadFromStrings and onPointsChanged put these same PointF objects into pointList, so the
     * writes through pointList in movePoint are what syncCpFromScaled reads.
     */
    public ArrayList<PointF> currCpsScaled;
    /**
     * Vertices of path as parsed; every reshape restores from here before offsetting, so offsets
     * do not pile up across drags.
     */
    public PointF[] oriPoints;
    public final Matrix transform = new Matrix();

    public EditableBezierPath(Context context) {
        super(10);
        this.context = context;
    }

    /**
     * Keeps only the first path after normalization; Integer.parseInt throws on an empty or
     * non-numeric entry, and distinct keeps the first of repeats, so "3,7,3" gives [3, 7].
     */
    public final void init(String data, String cpIndexesStr, ArrayList<PointF> cpPoints) {
        ArrayList<EditablePath> arrayList = new ArrayList<>();
        ProfileUtils.parseOps(context, data, arrayList);
        PathUtils.normalize(arrayList);
        path = arrayList.get(0);
        List<String> list = StringsKt.split(cpIndexesStr, new String[]{","}, false, 0);
        ArrayList<Integer> indexes = new ArrayList<>(list.size());
        for (int i = 0, n = list.size(); i < n; i++) {
            indexes.add(Integer.parseInt(list.get(i)));
        }
        cpIndexes = CollectionsKt.toIntArray(CollectionsKt.distinct(indexes));
        PointF[] points = new PointF[path.getPointCount()];
        for (int i = 0; i < points.length; i++)
            points[i] = AppUtils.copyPoint(path.getPoint(i));
        oriPoints = points;

        // Use the given control points, or else the original points at the control indexes
        ArrayList<PointF> cps;
        if (cpPoints != null) {
            cps = new ArrayList<>(cpPoints.size());
            for (int i = 0, n = cpPoints.size(); i < n; i++)
                cps.add(AppUtils.copyPoint(cpPoints.get(i)));
        } else {
            cps = new ArrayList<>(cpIndexes.length);
            for (int i = 0, n = cpIndexes.length; i < n; i++)
                cps.add(AppUtils.copyPoint(oriPoints[cpIndexes[i]]));
        }
        currCPs = cps;
        ArrayList<PointF> scaled = new ArrayList<>(currCPs.size());
        for (int i = 0, n = currCPs.size(); i < n; i++)
            scaled.add(AppUtils.copyPoint(currCPs.get(i)));
        currCpsScaled = scaled;
    }

    /**
     * Writes kind, the comma-joined indexes, currCPs, pointList and then the path data, one per
     * line except the data, which may span several; loadFromStrings reads them back by these
     * positions.
     */
    @Override
    public final String toString() {
        copyStyleTo(path);
        ArrayList<EditablePath> arrayList = new ArrayList<>(1);
        arrayList.add(path);
        PathUtils.compact(arrayList);

        String pathsStr = ProfileUtils.joinPaths(arrayList);

        int[] indexes = cpIndexes;
        StringBuilder indexesBuilder = new StringBuilder();
        indexesBuilder.append("");
        // A comma goes before every index but the first, so [2, 5, 9] gives "2,5,9" and an empty
        // array gives an empty line.
        int count = 0;
        for (int index : indexes) {
            count++;
            if (count > 1)
                indexesBuilder.append(",");
            indexesBuilder.append(String.valueOf(index));
        }
        indexesBuilder.append("");
        String indexesStr = indexesBuilder.toString();
        String cpsStr = StickerRenderer.pointsToString(currCPs);
        String pointsStr = StickerRenderer.pointsToString(pointList);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(kind);
        stringBuilder.append('\n');
        stringBuilder.append(indexesStr);
        stringBuilder.append('\n');
        stringBuilder.append(cpsStr);
        stringBuilder.append('\n');
        stringBuilder.append(pointsStr);
        stringBuilder.append('\n');
        stringBuilder.append(pathsStr);
        return stringBuilder.toString();
    }

    /**
     * Takes a position in cpIndexes, not a vertex index, wrapping at both ends: with three control
     * points, position 0 has neighbors 2 and 1. After both spans are reshaped, the control vertex
     * is reset and shifted by its control point's offset, e.g. original (0.2, 0.3) and control
     * point (0.25, 0.3) shift it by (0.05, 0).
     */
    public final void updateNeighbors(int index) {
        int prev = (index == 0) ? (cpIndexes.length - 1) : (index - 1);
        int next = (index == cpIndexes.length - 1) ? 0 : (index + 1);
        int prevPoint = cpIndexes[prev];
        int point = cpIndexes[index];
        int nextPoint = cpIndexes[next];
        adjustCurve(prevPoint, point, prev, index);
        adjustCurve(point, nextPoint, index, next);
        float dx = (currCPs.get(index)).x - oriPoints[point].x;
        PointF pointF = oriPoints[point];
        float dy = (currCPs.get(index)).y - pointF.y;
        path.setPoint(point, pointF);
        path.offsetPoint(dx, dy, point);
    }

    /**
     * Reshapes the vertices strictly between from and to; when to is below from the span wraps, so
     * with 12 points, from 9 and to 2 touch vertices 10, 11, 0 and 1. Each is reset from
     * oriPoints, then HandleDragFunction, built with the distance between the two ends, is applied
     * once per end's offset.
     */
    public final void adjustCurve(int from, int to, int fromCp, int toCp) {
        PointF fromPoint = oriPoints[from];
        PointF toPoint = oriPoints[to];
        float dis = AppUtils.distance(fromPoint, toPoint);
        HandleDragFunction handleDragFunction = new HandleDragFunction(this, dis);
        int start = 0;

        // Reset the points between the two control points, wrapping around the path end
        int pointCount = path.getPointCount();
        // When from equals to, as with a single control point, the range is empty and nothing
        // moves.
        if (to >= from) {
            for (int m = from + 1; m < to; m++)
                path.setPoint(m, oriPoints[m]);
        } else if (from >= to) {
            for (int m = 0; m < to; m++)
                path.setPoint(m, oriPoints[m]);
            for (int m = from + 1; m < pointCount; m++)
                path.setPoint(m, oriPoints[m]);
        }

        float fromDx = (currCPs.get(fromCp)).x - fromPoint.x;
        float fromDy = (currCPs.get(fromCp)).y - fromPoint.y;
        float toDx = (currCPs.get(toCp)).x - toPoint.x;
        float toDy = (currCPs.get(toCp)).y - toPoint.y;
        if (to >= from) {
            int m = from + 1;
            while (m < to) {
                handleDragFunction.invoke(m, fromPoint, fromDx, fromDy);
                handleDragFunction.invoke(m, toPoint, toDx, toDy);
                m++;
            }

        } else if (from >= to) {
            while (start < to) {
                handleDragFunction.invoke(start, fromPoint, fromDx, fromDy);
                handleDragFunction.invoke(start, toPoint, toDx, toDy);
                start++;
            }
            for (int m = from + 1; m < pointCount; m++) {
                handleDragFunction.invoke(m, fromPoint, fromDx, fromDy);
                handleDragFunction.invoke(m, toPoint, toDx, toDy);
            }
        }
    }

    /**
     * Inverse of the mapping in buildPath: rotate back about the box center, then express as a
     * fraction of the box. With left 100, width 200 and no rotation, x 150 becomes 0.25; a
     * zero-width or zero-height box gives a non-finite result.
     */
    public final void syncCpFromScaled(int index) {
        float centerX = boundingBox.centerX();
        float centerY = boundingBox.centerY();
        PointF pointF = (currCpsScaled.get(index));
        AppUtils.rotatePointTo(pointF, scratchPoint, centerX, centerY, -rotation);
        (currCPs.get(index)).x = (scratchPoint.x - boundingBox.left) / boundingBox.width();
        (currCPs.get(index)).y = (scratchPoint.y - boundingBox.top) / boundingBox.height();
    }

    /**
     * The control point lists and index array are rebuilt into new containers and path is
     * duplicated; the deep flag is passed only to copyPointsTo.
     */
    @Override
    public final EditablePath createCopy(boolean deep) {
        EditableBezierPath editableBezierPath = new EditableBezierPath(this.context);
        copyPointsTo(editableBezierPath, deep);
        copyStyleTo(editableBezierPath);
        editableBezierPath.path = EditablePath.duplicate(path);
        ArrayList<PointF> arrayList = new ArrayList<>(currCPs.size());
        for (int i = 0, n = currCPs.size(); i < n; ) {
            PointF pointF = (currCPs.get(i));
            arrayList.add(AppUtils.copyPoint(pointF));
            i++;
        }

        editableBezierPath.currCPs = arrayList;
        arrayList = new ArrayList<>(currCpsScaled.size());
        for (int i = 0, n = currCpsScaled.size(); i < n; ) {
            PointF pointF = currCpsScaled.get(i);
            arrayList.add(AppUtils.copyPoint(pointF));
            i++;
        }

        editableBezierPath.currCpsScaled = arrayList;
        int[] arrayOfInt = new int[cpIndexes.length];
        for (int i = 0, n = cpIndexes.length; i < n; ) {
            int cpIndex = cpIndexes[i];
            arrayOfInt[i] = cpIndex;
            i++;
        }

        editableBezierPath.cpIndexes = arrayOfInt;
        EditablePath.rebuildPath(editableBezierPath, false, 7);
        return editableBezierPath;

    }

    /**
     * Only the two ends set the box, taken as given corners; control points do not widen it, and
     * an empty pointList throws.
     */
    @Override
    public final void refreshBounds() {
        boundingBox.set((pointList.get(0)).x, (pointList.get(0)).y, (CollectionsKt.last(pointList)).x, (CollectionsKt.last(pointList)).y);

    }

    /**
     * Touch values are divided by the shorter side of dstRectF, so (300, 150) in a 600 by 400 rect
     * stores (0.75, 0.375). Indexes 1 through currCpsScaled.size() are control points and also
     * reshape the curve.
     */
    @Override
    public final void movePoint(int index, PointF touch, RectF dstRectF, boolean unusedFlag) {
        float scale = Math.min(dstRectF.width(), dstRectF.height());
        float x = touch.x / scale;
        float y = touch.y / scale;
        (pointList.get(index)).x = x;
        (pointList.get(index)).y = y;
        if (index > 0 && index <= currCpsScaled.size()) {
            syncCpFromScaled(index - 1);
            updateNeighbors(index - 1);
        }

        boundsOfEnds(boundingBox);
        EditablePath.rebuildPath(this, false, 7);
    }

    @Override
    public final void loadFromStrings(List lines) {
        String cpIndexesStr = (String) lines.get(1);
        String cpsStr = (String) lines.get(2);
        String pointsStr = (String) lines.get(3);
        ArrayList<PointF> cps = StickerRenderer.parsePoints(cpsStr);
        ArrayList<PointF> points = StickerRenderer.parsePoints(pointsStr);
        ArrayList<String> arrayList = new ArrayList<>(lines.size() - 4);
        for (int i = 0, n = lines.size() - 4; i < n; ) {
            String line = (String) lines.get(i + 4);
            arrayList.add(line);
            i++;
        }

        String data = CollectionsKt.joinToString(arrayList, "\n", "", "", -1, "...", null);
        init(data, cpIndexesStr, cps);
        path.copyStyleTo(this);
        // Scaled control points follow the first point in the saved list
        for (int i = 0, n = currCpsScaled.size(); i < n; i++) {
            (currCpsScaled.get(i)).set(points.get(i + 1));
        }

        // pointList is appended to, not cleared; points needs at least currCpsScaled.size() + 1
        // entries for the loop above.
        this.pointList.add(CollectionsKt.first(points));
        this.pointList.addAll(currCpsScaled);
        this.pointList.add(CollectionsKt.last(points));
        boundsOfEnds(boundingBox);

    }

    /**
     * endPoints needs at least two entries; any beyond the second are ignored.
     */
    @Override
    public final void onPointsChanged(PointF... endPoints) {
        pointList.clear();
        pointList.add(endPoints[0]);
        for (PointF pointF : currCpsScaled)
            pointList.add(pointF);
        pointList.add(endPoints[1]);
        refreshBounds();
        EditablePath.rebuildPath(this, false, 7);

    }


    /**
     * Measures the drawn outline rather than the ends: a full copy of the unit-space path is
     * stretched, moved and rotated, leaving path itself untouched.
     */
    @Override
    public final void computeBounds(RectF outRectF) {
        EditablePath editablePath = path.createCopy(true);
        RectF rectF = new RectF(0.0F, 0.0F, 1.0F, 1.0F);
        editablePath.stretchTo(boundingBox.width(), boundingBox.height(), rectF, false);
        editablePath.translate(boundingBox.left, boundingBox.top, true);
        EditablePath.rotateWithFlags(editablePath, rotation, AppUtils.centerOf(boundingBox), 4);
        editablePath.computeBounds(outRectF);
    }

    /**
     * Scaled control points are refreshed first as box.left + x * width and box.top + y * height,
     * rotated about the center, e.g. left 100, width 200 and x 0.25 give 150 before rotation. The
     * matrix then scales, translates and rotates in that order.
     */
    @Override
    public final void buildPath(Path bezierPath, boolean unusedFlag, boolean unusedFlag2) {
        float centerX = boundingBox.centerX();
        float centerY = boundingBox.centerY();
        for (int i = 0, n = currCpsScaled.size(); i < n; ) {
            PointF cp = (currCPs.get(i));
            PointF scaledCp = (currCpsScaled.get(i));
            scaledCp.x = boundingBox.left + cp.x * boundingBox.width();
            scaledCp.y = boundingBox.top + cp.y * boundingBox.height();
            AppUtils.rotatePoint(scaledCp, centerX, centerY, rotation);
            i++;
        }
        EditablePath.rebuildPath(path, true, 5);
        transform.reset();
        transform.setScale(boundingBox.width(), boundingBox.height());
        transform.postTranslate(boundingBox.left, boundingBox.top);
        transform.postRotate(-AppUtils.radiansToDegrees(rotation), boundingBox.centerX(), boundingBox.centerY());
        bezierPath.reset();
        bezierPath.addPath(path.path, transform);
        closed = true;

    }

    /**
     * Same control-point follow-up as movePoint, but the superclass stores the point without
     * dividing by a rect size.
     */
    @Override
    public final void setPoint(int index, PointF pointF) {
        super.setPoint(index, pointF);
        if (index > 0 && index <= currCpsScaled.size()) {
            syncCpFromScaled(index - 1);
            updateNeighbors(index - 1);
        }

    }
}
