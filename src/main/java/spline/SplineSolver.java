package spline;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import app.path.CubicSegment;

/**
 * Smooth cubic spline through a list of points: one Bézier segment per pair of neighbours, with
 * control points chosen so that the first and second derivatives match at every inner point and
 * the second derivative is zero at both ends. The tridiagonal system is solved per axis.
 */
public final class SplineSolver {
    /** First control point of each segment; grown when a longer list comes in. */
    public PointF[] pointBuffer;
    /** Filled by computeSegments; the caller clears it before each run. */
    public List<CubicSegment> segments;

    private float[] rhs;
    private float[] solution;
    private float[] scratch;

    /** capacity is the number of segments the work arrays hold before they have to grow. */
    public SplineSolver(int capacity) {
        int size = Math.max(1, capacity);
        rhs = new float[size];
        solution = new float[size];
        scratch = new float[size];
        pointBuffer = new PointF[size];
        segments = new ArrayList<>();
    }

    /**
     * Appends points.size() − 1 segments to segments and returns it. Segment i joins point i to
     * point i + 1; fewer than two points add nothing.
     */
    public List<CubicSegment> computeSegments(List<PointF> points) {
        int n = points.size() - 1;
        if (n < 1) return segments;
        if (n == 1) {
            // A straight line: control points at one and two thirds.
            PointF p0 = points.get(0), p1 = points.get(1);
            PointF c1 = new PointF((2 * p0.x + p1.x) / 3f, (2 * p0.y + p1.y) / 3f);
            PointF c2 = new PointF(2 * c1.x - p0.x, 2 * c1.y - p0.y);
            segments.add(new CubicSegment(c1, c2));
            return segments;
        }
        ensureCapacity(n);
        PointF[] first = pointBuffer;
        for (int i = 0; i < n; i++) {
            if (first[i] == null) first[i] = new PointF();
        }
        // x axis
        rhs[0] = points.get(0).x + 2 * points.get(1).x;
        for (int i = 1; i < n - 1; i++) rhs[i] = 4 * points.get(i).x + 2 * points.get(i + 1).x;
        rhs[n - 1] = (8 * points.get(n - 1).x + points.get(n).x) / 2f;
        solve(n);
        for (int i = 0; i < n; i++) first[i].x = solution[i];
        // y axis
        rhs[0] = points.get(0).y + 2 * points.get(1).y;
        for (int i = 1; i < n - 1; i++) rhs[i] = 4 * points.get(i).y + 2 * points.get(i + 1).y;
        rhs[n - 1] = (8 * points.get(n - 1).y + points.get(n).y) / 2f;
        solve(n);
        for (int i = 0; i < n; i++) first[i].y = solution[i];

        for (int i = 0; i < n; i++) {
            PointF c1 = new PointF(first[i].x, first[i].y);
            PointF c2;
            if (i < n - 1) {
                PointF next = points.get(i + 1);
                c2 = new PointF(2 * next.x - first[i + 1].x, 2 * next.y - first[i + 1].y);
            } else {
                PointF last = points.get(n);
                c2 = new PointF((last.x + first[n - 1].x) / 2f, (last.y + first[n - 1].y) / 2f);
            }
            segments.add(new CubicSegment(c1, c2));
        }
        return segments;
    }

    /** Thomas algorithm for the diagonal 2, 4, ..., 4, 3.5 with ones beside it. */
    private void solve(int n) {
        float b = 2f;
        solution[0] = rhs[0] / b;
        for (int i = 1; i < n; i++) {
            scratch[i] = 1f / b;
            b = (i < n - 1 ? 4f : 3.5f) - scratch[i];
            solution[i] = (rhs[i] - solution[i - 1]) / b;
        }
        for (int i = 1; i < n; i++) {
            solution[n - i - 1] -= scratch[n - i] * solution[n - i];
        }
    }

    private void ensureCapacity(int n) {
        if (rhs.length < n) {
            rhs = new float[n];
            solution = new float[n];
            scratch = new float[n];
        }
        if (pointBuffer == null || pointBuffer.length < n) {
            PointF[] grown = new PointF[n];
            if (pointBuffer != null) System.arraycopy(pointBuffer, 0, grown, 0, pointBuffer.length);
            pointBuffer = grown;
        }
    }
}
