/*
 * Undo record for flipping a path around a rectangle that may be rotated. apply and revert both
 * run the same applyScale steps. applyScale first rotates the path by minus angle around the
 * center of initialRect. It then mirrors the outline, if any, across the center line of
 * currentRect, and the path across the center line of initialRect. Finally it rotates the path
 * back by angle, then rebuilds it and clears its ghost. For a horizontal flip with initialRect
 * (0,0,100,50), the path is unrotated around (50,25) and mirrored across x = 50.
 */
package app.edition.history;

import android.graphics.PointF;
import android.graphics.RectF;

import kotlin.jvm.internal.Intrinsics;

import app.editor2.AppUtils;
import app.path.EditablePath;

public final class RectResizeTask extends PathCommand {
    public final RectF currentRect;
    public final RectF initialRect;
    public final float angle;
    public final boolean horizontal;

    public RectResizeTask(EditablePath editablePath, RectF initialRect, RectF currentRect, float angle, boolean horizontal) {
        super(editablePath);
        Intrinsics.checkNotNullParameter(editablePath, "targetPath");
        this.initialRect = initialRect;
        this.currentRect = currentRect;
        this.angle = angle;
        this.horizontal = horizontal;
    }

    @Override
    public final void apply() {
        applyScale();
    }

    @Override
    public final void revert() {
        applyScale();
    }

    // Unrotates the path, mirrors it (and its outline) across the rect's center, then rotates it back.
    public final void applyScale() {
        RectF rectF = this.initialRect;
        PointF centerOf = AppUtils.centerOf(rectF);
        EditablePath editablePath = this.path;
        Intrinsics.checkNotNull(editablePath);
        float angle = this.angle;
        // The rotation center is taken from initialRect even when currentRect differs.
        EditablePath.rotateWithFlags(editablePath, -angle, centerOf, 20);
        EditablePath editablePath2 = this.path;
        Intrinsics.checkNotNull(editablePath2);
        EditablePath editablePath3 = editablePath2.outlinePath;
        boolean horizontal = this.horizontal;
        // Only paths that have an outline get the outline step.
        if (editablePath3 != null) {
            RectF rectF2 = this.currentRect;
            // Despite its name, centerX holds the rect's vertical center when horizontal is false.
            float centerX = horizontal ? rectF2.centerX() : rectF2.centerY();
            EditablePath editablePath4 = this.path;
            Intrinsics.checkNotNull(editablePath4);
            EditablePath editablePath5 = editablePath4.outlinePath;
            Intrinsics.checkNotNull(editablePath5);
            editablePath5.mirrorAcross(centerX, horizontal, rectF);
        }
        float centerX2 = horizontal ? rectF.centerX() : rectF.centerY();
        EditablePath editablePath6 = this.path;
        Intrinsics.checkNotNull(editablePath6);
        editablePath6.mirrorAcross(centerX2, horizontal, rectF);
        EditablePath editablePath7 = this.path;
        Intrinsics.checkNotNull(editablePath7);
        // Rotating by the same angle around the same center undoes the earlier unrotation.
        EditablePath.rotateWithFlags(editablePath7, angle, centerOf, 20);
        EditablePath editablePath8 = this.path;
        Intrinsics.checkNotNull(editablePath8);
        EditablePath.rebuildPath(editablePath8, false, 7);
        EditablePath editablePath9 = this.path;
        Intrinsics.checkNotNull(editablePath9);
        editablePath9.clearGhost();
    }
}
