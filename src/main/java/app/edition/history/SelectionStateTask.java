/*
 * Undo record with two forms, chosen by the constructor. In the color form, values picks stroke
 * (true) or fill (false). apply writes target's gradient and color to that side of the path, and
 * revert writes data's. In the move form, target holds the MainActivity and data holds a list of
 * paths. apply passes that list and values to the current fragment's canvas controller. revert
 * passes the same list with values negated, and both steps skip silently without an
 * EditionFragment or controller. clear in the move form empties that list, which is the caller's
 * own list object.
 */
package app.edition.history;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.fragments.EditionFragment;

import kotlin.jvm.internal.Intrinsics;

import app.editor.AdvanceColor;
import app.editor.CanvasSelectionState;
import app.path.EditablePath;
import app.ui.actions.StickerBaseFragment;

import java.util.ArrayList;
import java.util.List;

public final class SelectionStateTask extends PathCommand {
    // 0: stroke/fill color change on a path, 1: moving paths through the selection controller
    public final int id;
    public final Object target;
    /**
     * Its meaning depends on id: stroke-versus-fill in the color form, the move flag in the move
     * form.
     */
    public final boolean values;
    /**
     * Holds the old AdvanceColor in the color form and the path list in the move form.
     */
    public final Object data;

    /**
     * The list is stored by reference, not copied, so later changes on either side are shared.
     */
    public SelectionStateTask(MainActivity mainActivity, ArrayList arrayList, boolean flag) {
        super(null);
        this.id = 1;
        Intrinsics.checkNotNullParameter(mainActivity, "activity");
        this.target = mainActivity;
        this.data = arrayList;
        this.values = flag;
    }

    @Override
    public final void apply() {
        switch (this.id) {
            case 0:
                boolean flag = this.values;
                AdvanceColor advanceColor = (AdvanceColor) this.target;
                // True updates the stroke style and color; false updates the fill pair.
                if (flag) {
                    EditablePath editablePath = this.path;
                    Intrinsics.checkNotNull(editablePath);
                    editablePath.strokeStyle = advanceColor.gradient;
                    EditablePath editablePath2 = this.path;
                    Intrinsics.checkNotNull(editablePath2);
                    editablePath2.strokeColor = advanceColor.color;
                    return;
                }
                EditablePath editablePath3 = this.path;
                Intrinsics.checkNotNull(editablePath3);
                editablePath3.fillStyle = advanceColor.gradient;
                EditablePath editablePath4 = this.path;
                Intrinsics.checkNotNull(editablePath4);
                editablePath4.fillColor = advanceColor.color;
                return;
            default:
                // Any id other than 0 takes the move branch and assumes target is a MainActivity.
                StickerBaseFragment stickerBaseFragment = ((MainActivity) this.target).currentFragment;
                EditionFragment editionFragment = stickerBaseFragment instanceof EditionFragment ? (EditionFragment) stickerBaseFragment : null;
                if (editionFragment != null) {
                    CanvasSelectionState canvasController = editionFragment.getCanvasController();
                    if (canvasController != null) {
                        // For example, values true gives movePaths(list, true) here and
                        // movePaths(list, false) in revert.
                        canvasController.movePaths((ArrayList) (List) this.data, this.values);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public void clear() {
        switch (this.id) {
            case 1:
                this.path = null;
                ((List) this.data).clear();
                return;
            default:
                // The color form uses PathCommand's clear.
                super.clear();
                return;
        }
    }

    @Override
    public final void revert() {
        switch (this.id) {
            case 0:
                boolean flag = this.values;
                // revert reads data, the old color, while apply reads target.
                AdvanceColor advanceColor = (AdvanceColor) this.data;
                if (flag) {
                    EditablePath editablePath = this.path;
                    Intrinsics.checkNotNull(editablePath);
                    editablePath.strokeStyle = advanceColor.gradient;
                    EditablePath editablePath2 = this.path;
                    Intrinsics.checkNotNull(editablePath2);
                    editablePath2.strokeColor = advanceColor.color;
                    return;
                }
                EditablePath editablePath3 = this.path;
                Intrinsics.checkNotNull(editablePath3);
                editablePath3.fillStyle = advanceColor.gradient;
                EditablePath editablePath4 = this.path;
                Intrinsics.checkNotNull(editablePath4);
                editablePath4.fillColor = advanceColor.color;
                return;
            default:
                StickerBaseFragment stickerBaseFragment = ((MainActivity) this.target).currentFragment;
                EditionFragment editionFragment = stickerBaseFragment instanceof EditionFragment ? (EditionFragment) stickerBaseFragment : null;
                if (editionFragment != null) {
                    CanvasSelectionState canvasController = editionFragment.getCanvasController();
                    if (canvasController != null) {
                        // Negating the flag is what turns the move back.
                        canvasController.movePaths((ArrayList) (List) this.data, !this.values);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Color form: target takes newColor, the color the edit set, which apply restores; data
     * takes oldColor, which revert restores.
     */
    public SelectionStateTask(EditablePath editablePath, AdvanceColor newColor, AdvanceColor oldColor, boolean flag) {
        super(editablePath);
        this.id = 0;
        Intrinsics.checkNotNullParameter(editablePath, "targetPath");
        this.target = newColor;
        this.data = oldColor;
        this.values = flag;
    }
}
