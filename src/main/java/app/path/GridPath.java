/*
 * Holds a deformable grid of (segmentsU+1)×(segmentsV+1) points, stored row by row in pointList,
 * that is reshaped by dragging its four corners. cornerPoints holds the same PointF objects as the
 * four grid corners, and each point's undeformed position is kept in normalizedPoints. movePoint
 * writes a corner, interpolatePoints recomputes every grid point from the base and current corner
 * quads, and rebuildPath then redraws. buildPath traces every row and then every column as
 * separate open strokes.
 */
package app.path;

import kotlin.collections.CollectionsKt;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;

import app.editor2.AppUtils;

public final class GridPath extends EditablePath {
    /**
     * Number of cells across a row, so each row holds segmentsU+1 points; segmentsV plays the same
     * role for rows.
     */
    public int segmentsU;
    public int segmentsV;
    /**
     * Filled by initCorners with references into pointList, in the order top-left, top-right,
     * bottom-right, bottom-left, so writing a corner writes the grid point itself.
     */
    public final ArrayList<PointF> cornerPoints = new ArrayList<>();
    /**
     * Reference quad in the same corner order as cornerPoints; interpolatePoints measures each
     * point's offset from it.
     */
    public final ArrayList<PointF> baseCorners = new ArrayList<>();
    public final ArrayList<PointF> boundaryPoints = new ArrayList<>();
    /**
     * One undeformed position per pointList entry, matched by index in interpolatePoints, so it
     * must be at least as long as pointList.
     */
    public final ArrayList<PointF> normalizedPoints = new ArrayList<>();
    public final ArrayList<PointF> handlePoints = new ArrayList<>();
    /**
     * Extra handles exposed after the corners, as point indices 4 and up.
     */
    public final ArrayList<PointF> extraPoints = new ArrayList<>();

    public final PointF pivotA = new PointF();
    public final PointF pivotB = new PointF();

    public GridPath() {
        super(11);
        new RectF();
        // Unit square corners; built but not kept by this path type
        PointF[] unitCorners = new PointF[]{
                new PointF(0f, 0f),
                new PointF(1f, 0f),
                new PointF(1f, 1f),
                new PointF(0f, 1f)};
        // Four reusable points, sized to match the four corners.
        pointCache = new PointF[4];
        for (int k = 0; k < pointCache.length; k++) {
            pointCache[k] = new PointF(0f, 0f);
        }
    }

    @Override
    public void movePoint(int pointIndex, @NonNull PointF touchPoint, @NonNull RectF bounds, boolean keepPivot) {
        // Normalizes the touch by the shorter side, e.g. bounds 800×600 and touch (300,150) give
        // (0.5,0.25); indices of 4 or more move nothing but still reinterpolate and rebuild.
        float size = Math.min(bounds.width(), bounds.height());
        float touch_x = touchPoint.x / size;
        float touch_y = touchPoint.y / size;
        if (pointIndex < 4) {
            cornerPoints.get(pointIndex).x = touch_x;
            cornerPoints.get(pointIndex).y = touch_y;
        }
        // Must run before rebuildPath so the drawn grid reflects the moved corner.
        interpolatePoints();
        EditablePath.rebuildPath(this, false, 7);
        if (keepPivot) {
            updateGhost();
        }
    }

    @Override
    public void onPointsChanged(@NonNull PointF... points) {
        // Add all points from the points array to pointList
        for (PointF point : points) {
            pointList.add(point);
        }
        EditablePath.rebuildPath(this, false, 7);
        refreshBounds();
    }

    @Override
    public void buildPath(@NonNull Path path, boolean repeat, boolean closed) {
        float x1, y1;
        ArrayList points = this.pointList;
        path.reset();

        // Starts at the last grid point; the row loop immediately moves away, so this only opens
        // the path.
        x1 = ((PointF) CollectionsKt.last(points)).x;
        y1 = ((PointF) CollectionsKt.last(points)).y;
        path.moveTo(x1, y1);

        // Rows of the grid
        int v = 0;
        do {
            if (v >= segmentsV + 1) {
                break;
            }

            // Row v starts at index (segmentsU+1)·v; with segmentsU=2, row 1 starts at 3 and draws
            // 3→4→5.
            int rowIndex = (segmentsU + 1) * v;
            x1 = ((PointF)points.get(rowIndex)).x;
            y1 = ((PointF)points.get(rowIndex)).y;
            path.moveTo(x1, y1);

            for (int u = 1; u < segmentsU + 1; u++) {
                x1 = ((PointF)points.get(rowIndex + u)).x;
                y1 = ((PointF)points.get(rowIndex + u)).y;
                path.lineTo(x1, y1);
            }
            v++;
        } while (true);

        // Columns of the grid
        int uu = 0;

        do {
            if (uu >= segmentsU + 1) {
                // Set only after the column pass, so a build that throws on a short pointList
                // leaves closed untouched.
                this.closed = true;
                return;
            }

            int pointIndex = uu;
            x1 = ((PointF)points.get(pointIndex)).x;
            y1 = ((PointF)points.get(pointIndex)).y;
            path.moveTo(x1, y1);

            for (int vv = 1; vv < segmentsV + 1; vv++) {
                // Steps down one row per vv: with segmentsU=2, column 1 visits indices 1, 4, 7.
                x1 = ((PointF)points.get(pointIndex + (segmentsU + 1) * vv)).x;
                y1 = ((PointF)points.get(pointIndex + (segmentsU + 1) * vv)).y;
                path.lineTo(x1, y1);
            }
            uu++;
        } while (true);
    }

    public void initCorners() {
        // Requires pointList to already hold the full grid; indices are first point, end of first
        // row, last point, start of last row.
        cornerPoints.add((PointF) this.pointList.get(0));
        cornerPoints.add((PointF) this.pointList.get(this.segmentsU));
        cornerPoints.add((PointF) this.pointList.get((this.segmentsV + 1) * (this.segmentsU + 1) - 1));
        cornerPoints.add((PointF) this.pointList.get(this.segmentsV * (this.segmentsU + 1)));
    }

    // Maps each normalized grid point into the quad spanned by the current corner points
    public void interpolatePoints() {
        ArrayList list = pointList;
        int n = list.size();
        for (int i = 0; i < n; i++) {
            PointF point = (PointF)list.get(i);
            // The x blend weights each point between the top and bottom edges by its vertical
            // position in the base quad, then stretches and shifts each edge by the corners'
            // movement. With a unit base square and corner 1 dragged to (2,0), the point (1,0)
            // gets yt=1, a_ax=2, so x=2. The base quad must have non-zero width and height, or the
            // divisions fail.
            float sn = AppUtils.distance(((PointF)baseCorners.get(0)), ((PointF)baseCorners.get(3)));
            float yt = (((PointF)baseCorners.get(3)).y - ((PointF)normalizedPoints.get(i)).y) / sn;
            float yb = (((PointF)normalizedPoints.get(i)).y - ((PointF)baseCorners.get(0)).y) / sn;
            float pivot_ax = ((PointF)baseCorners.get(1)).x - ((PointF)baseCorners.get(0)).x;
            float a_ax = (((PointF)cornerPoints.get(1)).x - ((PointF)cornerPoints.get(0)).x) / pivot_ax;
            float pivot_bx = ((PointF)baseCorners.get(2)).x - ((PointF)baseCorners.get(3)).x;
            float b_bx = (((PointF)cornerPoints.get(2)).x - ((PointF)cornerPoints.get(3)).x) / pivot_bx;
            float a_x = ((PointF)cornerPoints.get(0)).x - ((PointF)baseCorners.get(0)).x;
            float b_x = ((PointF)cornerPoints.get(3)).x - ((PointF)baseCorners.get(3)).x;
            float ax_x = a_x + ((PointF)normalizedPoints.get(i)).x * a_ax;
            float bx_x = b_x + ((PointF)normalizedPoints.get(i)).x * b_bx;
            point.x = ax_x * yt + bx_x * yb;
            // Mirror of the x step: weights between the left and right edges by horizontal
            // position and stretches each edge vertically.
            float ln = AppUtils.distance(((PointF)baseCorners.get(0)), ((PointF)baseCorners.get(1)));
            float xl = (((PointF)baseCorners.get(1)).x - ((PointF)normalizedPoints.get(i)).x) / ln;
            float xr = (((PointF)normalizedPoints.get(i)).x - ((PointF)baseCorners.get(0)).x) / ln;
            float pivot_ay = ((PointF)baseCorners.get(3)).y - ((PointF)baseCorners.get(0)).y;
            float a_ay = (((PointF)cornerPoints.get(3)).y - ((PointF)cornerPoints.get(0)).y) / pivot_ay;
            float pivot_by = ((PointF)baseCorners.get(2)).y - ((PointF)baseCorners.get(1)).y;
            float b_by = (((PointF)cornerPoints.get(2)).y - ((PointF)cornerPoints.get(1)).y) / pivot_by;
            float a_y = ((PointF)cornerPoints.get(0)).y - ((PointF)baseCorners.get(0)).y;
            float b_y = ((PointF)cornerPoints.get(1)).y - ((PointF)baseCorners.get(1)).y;
            float ay_y = a_y + ((PointF)normalizedPoints.get(i)).y * a_ay;
            float by_y = b_y + ((PointF)normalizedPoints.get(i)).y * b_by;
            point.y = ay_y * xl + by_y * xr;
        }
    }

    @NonNull
    @Override
    public EditablePath createCopy(boolean offset) {
        GridPath copy = new GridPath();
        copyPointsTo(copy, offset);
        copyStyleTo(copy);
        copy.segmentsU = segmentsU;
        copy.segmentsV = segmentsV;
        // Relies on copyPointsTo having filled the copy's pointList, so the copy's corners
        // reference its own points; their values are then overwritten with this path's corners.
        copy.initCorners();
        ArrayList cornerPoints = this.cornerPoints;
        for (int j = 0, size = cornerPoints.size(); j < size; j ++) {
            copy.cornerPoints.get(j).set((PointF)cornerPoints.get(j));
        }
        for (PointF p : baseCorners) {
            copy.baseCorners.add(new PointF(p.x, p.y));
        }
        for (PointF p : normalizedPoints) {
            copy.normalizedPoints.add(new PointF(p.x, p.y));
        }
        for (PointF p : extraPoints) {
            copy.extraPoints.add(new PointF(p.x, p.y));
        }
        EditablePath.rebuildPath(copy, false, 7);
        return copy;
    }

    @NonNull
    @Override
    public PointF getPoint(int index) {
        // Returns the live corner or handle object, so callers that change it move the grid point
        // directly.
        if ((0 <= index && index < 4)) {
            return cornerPoints.get(index);
        } else if (4 <= index && index < (extraPoints.size() + 4)) {
            return extraPoints.get(index - 4);
        } else if (index == -2) {
            return AppUtils.centerOf(boundingBox);
        } else if (index == -3) {
            PointF outPoint = new PointF();
            getCornerPoint(outPoint);
            return outPoint;
        } else {
            return cornerPoints.get(0);
        }
    }

    @Override
    public void getPointInto(int index, @NonNull PointF outPointF) {
        if ((0 <= index && index < 4)) {
            outPointF.set(cornerPoints.get(index));
        } else if (4 <= index && index < (extraPoints.size() + 4)) {
            outPointF.set(extraPoints.get(index - 4));
        } else if (index == -2) {
             AppUtils.getCenter(boundingBox, outPointF);
        } else if (index == -3) {
            getCornerPoint(outPointF);
        } else {
            outPointF.set(cornerPoints.get(0));
        }
    }

    @Override
    public void computeBounds(@NonNull RectF outRectF) {
        Iterator it = cornerPoints.iterator();
        float xmin = Float.MAX_VALUE;
        float ymin = xmin;
        // Maxima start at 0, so corners lying entirely at negative x give a right edge of 0; with
        // no corners the result is (MAX, MAX, 0, 0).
        float xmax = 0;
        float ymax = 0;
        while (it.hasNext()) {
            PointF e = (PointF)it.next();
            if (e.x < xmin) {
                xmin = e.x;
            }
            if (e.x > xmax) {
                xmax = e.x;
            }
            if (e.y < ymin) {
                ymin = e.y;
            }
            if (e.y > ymax) {
                ymax = e.y;
            }
        }
        outRectF.set(xmin, ymin, xmax, ymax);
    }

    @Override
    public int getPointCount() {
        // Matches the index ranges that getPoint and getPointInto resolve to corners and extras.
        return 4 + extraPoints.size();
    }
}
