/*
 * Unions the bounds of every path it is applied to into four shared float cells, so the caller can
 * read the combined left, top, right and bottom after iterating. outRectF is overwritten with each
 * path's bounds in turn.
 */
package app.path;

import android.graphics.RectF;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class SelectionBoundsAccumulator implements Function1 {
    public final boolean useChild;
    public final RectF outRectF;
    /**
     * The refs are updated in place, so one instance folds bounds across every call; their
     * starting values act as the initial extent, e.g. selLeft at 10 and a path with left 4 leaves
     * 4.
     */
    public final Ref.FloatRef selLeft;
    public final Ref.FloatRef selTop;
    public final Ref.FloatRef selRight;
    public final Ref.FloatRef selBottom;

    public SelectionBoundsAccumulator(RectF outRectF, Ref.FloatRef selLeft, Ref.FloatRef selTop, Ref.FloatRef selRight, Ref.FloatRef selBottom) {
        useChild = false;
        this.outRectF = outRectF;
        this.selLeft = selLeft;
        this.selTop = selTop;
        this.selRight = selRight;
        this.selBottom = selBottom;
    }

    @Override
    public final Object invoke(Object pathObject) {
        EditablePath editablePath = (EditablePath) pathObject;
        RectF rectF = outRectF;
        Ref.FloatRef floatRef1 = selLeft;
        Ref.FloatRef floatRef2 = selTop;
        Ref.FloatRef floatRef3 = selRight;
        Ref.FloatRef floatRef4 = selBottom;
        if (useChild)
            editablePath = editablePath.outlinePath;
        editablePath.computeBounds(rectF);
        float left = rectF.left;
        float top = rectF.top;
        float right = rectF.right;
        float bottom = rectF.bottom;
        // Each edge moves only outward: smaller left and top, larger right and bottom.
        if (left < floatRef1.element)
            floatRef1.element = left;
        if (top < floatRef2.element)
            floatRef2.element = top;
        if (right > floatRef3.element)
            floatRef3.element = right;
        if (bottom > floatRef4.element)
            floatRef4.element = bottom;
        return Unit.INSTANCE;
    }
}
