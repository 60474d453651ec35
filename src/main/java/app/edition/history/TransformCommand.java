/*
 * Undoable edit that either moves a path with its children or swaps its stroke width, depending on
 * mode. Mode 0 translates by (dx, dy) and reverts by the negated offset. On revert, a CombinedPath
 * also has its previous and next shapes rebuilt and their ghosts cleared. Any other mode reuses dx
 * and dy as the old and new stroke widths: apply sets dy and revert restores dx.
 */
package app.edition.history;

import app.path.CombinedPath;
import app.path.EditablePath;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class TransformCommand extends PathCommand {
    /**
     * In modes other than 0, this holds the stroke width that revert restores, not an offset.
     */
    public final float dx;
    public final float dy;
    public final int mode;

    public TransformCommand(EditablePath targetPath, float dx, float dy, int mode) {
        super(targetPath);
        this.mode = mode;
        // Mode 1 skips the null check on the target here, but apply and revert still throw if the
        // path is null.
        if (mode != 1) {
            Intrinsics.checkNotNullParameter(targetPath, "targetPath");
        }
        this.dx = dx;
        this.dy = dy;
    }
    @Override
    public final void apply() {
        switch (mode) {
            case 0:
                EditablePath eps = path;
                Intrinsics.checkNotNull(eps);
                // Example: dx 5 and dy -3 move the path and each child by (5, -3); revert moves
                // them by (-5, 3).
                eps.translate(dx, dy, true);

                EditablePath ep = path;
                Intrinsics.checkNotNull(ep);
                for (EditablePath child : (ArrayList<EditablePath>) ep.children) {
                    child.translate(dx, dy, true);
                }
                return;

            // Every mode except 0 reaches this branch, so any other value sets the stroke width.
            default:
                EditablePath epp = path;
                Intrinsics.checkNotNull(epp);
                epp.strokeWidth = dy;
                return;
        }
    }

    @Override
    public final void revert() {
        switch (mode) {
            case 0:
                EditablePath eps = path;
                Intrinsics.checkNotNull(eps);
                eps.translate(-dx, -dy, true);
                EditablePath source = path;
                // This happens only on revert, because apply does not rebuild the neighbouring
                // shapes. Both previousShape and nextShape2 must be non-null, or the checks throw.
                if (source instanceof CombinedPath) {
                    Intrinsics.checkNotNull(source);
                    EditablePath previous = source.previousShape;
                    Intrinsics.checkNotNull(previous);
                    EditablePath.rebuildPath(previous, false, 7);
                    EditablePath sourceForNext = path;
                    Intrinsics.checkNotNull(sourceForNext);
                    EditablePath next = sourceForNext.nextShape2;
                    Intrinsics.checkNotNull(next);
                    EditablePath.rebuildPath(next, false, 7);
                    EditablePath sourceForPreviousGhost = path;
                    Intrinsics.checkNotNull(sourceForPreviousGhost);
                    EditablePath previousGhost = sourceForPreviousGhost.previousShape;
                    Intrinsics.checkNotNull(previousGhost);
                    previousGhost.clearGhost();
                    EditablePath sourceForNextGhost = path;
                    Intrinsics.checkNotNull(sourceForNextGhost);
                    EditablePath nextGhost = sourceForNextGhost.nextShape2;
                    Intrinsics.checkNotNull(nextGhost);
                    nextGhost.clearGhost();
                }
                EditablePath epsc = path;
                Intrinsics.checkNotNull(epsc);
                for (EditablePath child : (ArrayList<EditablePath>) epsc.children) {
                    child.translate(-dx, -dy, true);
                }
                return;

            default:
                EditablePath epp = path;
                Intrinsics.checkNotNull(epp);
                epp.strokeWidth = dx;
                return;
        }
    }
}
