/*
 * Replaces a path's outlinePath with a fresh copy that is moved from the current resize rectangle
 * back into the initial one. The copy is rotated by -offset about the current rectangle's centre,
 * stretched by the inverse of the size ratio, shifted by the opposite of the corner offset, and
 * given a stroke width scaled to match.
 */
package app.editor;

import android.graphics.RectF;

import app.editor2.AppUtils;
import app.path.EditablePath;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PathResizeAction implements Function1 {
    public final float offset;
    public final RectF currResizeRect;
    public final RectF iniResizeRect;

    public PathResizeAction(float offset, RectF currResizeRect, RectF iniResizeRect) {
        this.offset = offset;
        this.currResizeRect = currResizeRect;
        this.iniResizeRect = iniResizeRect;
    }

    @Override
    public final Object invoke(Object p) {
        EditablePath path = (EditablePath) p;
        RectF currRect = this.currResizeRect;
        Intrinsics.checkNotNullParameter(currRect, "$currResizeRectF");
        RectF iniRect = this.iniResizeRect;
        Intrinsics.checkNotNullParameter(iniRect, "$iniResizeRectF");
        Intrinsics.checkNotNullParameter(path, "path");
        EditablePath oldOutline = path.outlinePath;
        // The previous outline is cleared before a new copy takes its place.
        if (oldOutline != null) {
            oldOutline.clearAll();
        }

        EditablePath.rotateWithFlags(path.outlinePath = path.createCopy(false), -this.offset, AppUtils.centerOf(currRect), 20);
        // These are ratios of current to initial size; an initial rectangle with zero width or
        // height makes them infinite.
        float scaleX = currRect.width() / iniRect.width();
        float scaleY = currRect.height() / iniRect.height();
        EditablePath outline = path.outlinePath;
        Intrinsics.checkNotNull(outline);
        float one = 1;
        // Stretching by the reciprocal shrinks what was enlarged; e.g. initial width 100 and
        // current width 200 give scaleX 2 and a horizontal factor of 0.5.
        outline.stretchTo(one / scaleX, one / scaleY, currRect, false);
        float dx = currRect.left - iniRect.left;
        float dy = currRect.top - iniRect.top;
        outline = path.outlinePath;
        Intrinsics.checkNotNull(outline);
        outline.translate(-dx, -dy, true);
        outline = path.outlinePath;
        Intrinsics.checkNotNull(outline);
        // The stroke width is divided by the mean scale; e.g. width 4 with scaleX 3 and scaleY 1
        // gives 4 / 2 = 2.
        outline.strokeWidth = path.strokeWidth / ((scaleX + scaleY) / 2.0F);
        return Unit.INSTANCE;
    }
}
