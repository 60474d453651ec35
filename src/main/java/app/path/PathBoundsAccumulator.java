/*
 * Applied once per path, it unions each path's bounds, or its outlinePath's when useChild is set,
 * into pathsBox, with tempRectF as scratch.
 */
package app.path;

import android.graphics.RectF;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PathBoundsAccumulator implements Function1 {
    public final boolean useChild;
    public final RectF tempRectF;
    public final RectF pathsBox;

    public PathBoundsAccumulator(boolean useChild, RectF tempRectF, RectF pathsBox) {
        this.useChild = useChild;
        this.tempRectF = tempRectF;
        this.pathsBox = pathsBox;
    }

    @Override
    public final Object invoke(Object pathObject) {
        EditablePath editablePath = (EditablePath) pathObject;
        RectF rectF1 = tempRectF;
        RectF rectF2 = pathsBox;
        if (useChild)
            editablePath = editablePath.outlinePath;
        editablePath.computeBounds(rectF1);
        // Edges only move outward, so pathsBox's starting value sets the least extent the result
        // can have.
        if (rectF1.left < rectF2.left)
            rectF2.left = rectF1.left;
        if (rectF1.top < rectF2.top)
            rectF2.top = rectF1.top;
        if (rectF1.right > rectF2.right)
            rectF2.right = rectF1.right;
        if (rectF1.bottom > rectF2.bottom)
            rectF2.bottom = rectF1.bottom;
        return Unit.INSTANCE;
    }
}
