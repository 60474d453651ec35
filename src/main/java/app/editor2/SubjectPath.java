/*
 * Holds a path's segments, points, two float sizes, a closed flag and its running bounds.
 */
package app.editor2;

import android.graphics.RectF;

import java.util.ArrayList;

public final class SubjectPath {
    public final ArrayList segments;
    public float[] pathPoints;
    public final float height;
    public final float width;
    public final boolean closed;
    public final RectF bounds;

    public SubjectPath(float height, float width, boolean closed) {
        this.height = height;
        this.width = width;
        this.closed = closed;
        this.segments = new ArrayList();

        // Bounds start inverted, with left and top at the float maximum, so until points are added
        // the rect counts as empty under RectF's rules.
        RectF rect = new RectF();
        rect.left = Float.MAX_VALUE;
        rect.top = Float.MAX_VALUE;
        rect.right = -Float.MAX_VALUE;
        rect.bottom = -Float.MAX_VALUE;
        this.bounds = rect;
    }
}
