/*
 * Undoable rotation of a path and its direct children by a fixed angle about a pivot. apply
 * rotates by the angle and revert by its negation. Both pass the same flag value to
 * rotateWithFlags and clear each child's ghost afterwards.
 */
package app.edition.history;

import android.graphics.PointF;

import app.path.EditablePath;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class RotateCommand extends PathCommand {
    public final float angle;
    public final PointF pivot;

    public RotateCommand(EditablePath targetPath, float angle, PointF pivot) {
        super(targetPath);
        Intrinsics.checkNotNullParameter(targetPath, "targetPath");
        this.angle = angle;
        this.pivot = pivot;
    }

    @Override
    public final void apply() {
        EditablePath epp = path;
        Intrinsics.checkNotNull(epp);
        EditablePath.rotateWithFlags(epp, angle, pivot, 24);
        EditablePath parent = path;
        Intrinsics.checkNotNull(parent);
        // Only direct children are rotated here, and only their ghosts are cleared, not the
        // parent's.
        for (EditablePath editablePathX : (ArrayList<EditablePath>) parent.children) {
            EditablePath.rotateWithFlags(editablePathX, angle, pivot, 24);
            editablePathX.clearGhost();
        }
    }

    @Override
    public final void revert() {
        EditablePath epp = path;
        Intrinsics.checkNotNull(epp);
        // Negating the angle about the same pivot undoes apply; for example, an angle of 30 is
        // reverted with -30.
        EditablePath.rotateWithFlags(epp, -angle, pivot, 24);
        EditablePath parent = path;
        Intrinsics.checkNotNull(parent);
        for (EditablePath editablePathX : (ArrayList<EditablePath>) parent.children) {
            EditablePath.rotateWithFlags(editablePathX, -angle, pivot, 24);
            editablePathX.clearGhost();
        }
    }
}
