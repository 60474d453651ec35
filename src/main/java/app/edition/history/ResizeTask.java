/*
 * Undo record for resizing a set of paths, each owned by an AddPathCommand. apply first re-applies
 * every sub-command in order. If the current EditionFragment has a canvas controller, apply then
 * collects their paths and scales them from initialRect to currentRect by scale. It also starts a
 * matching resize on the controller, regroups each path's children and sets isGroupSelected.
 * revert reverts the sub-commands and refreshes the controller's selection. clear detaches this
 * record and every sub-command from its path.
 */
package app.edition.history;

import android.graphics.RectF;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.fragments.EditionFragment;

import kotlin.jvm.internal.Intrinsics;

import app.editor.CanvasSelectionState;
import app.path.EditablePath;
import app.ui.actions.StickerBaseFragment;

import java.util.ArrayList;

public final class ResizeTask extends PathCommand {
    public final MainActivity activity;
    /**
     * Every sub-command must still hold a path when apply reaches the controller step, or its null
     * check throws.
     */
    public final AddPathCommand[] tasks;
    public final RectF initialRect;
    public final RectF currentRect;
    public final float scale;

    public ResizeTask(MainActivity mainActivity, AddPathCommand[] addPathCommandArr, RectF iniResizeRectF, RectF currResizeRectF, float scale) {
        super(null);
        Intrinsics.checkNotNullParameter(mainActivity, "activity");
        Intrinsics.checkNotNullParameter(addPathCommandArr, "tasks");
        Intrinsics.checkNotNullParameter(iniResizeRectF, "iniResizeRectF");
        Intrinsics.checkNotNullParameter(currResizeRectF, "currResizeRectF");
        this.activity = mainActivity;
        this.tasks = addPathCommandArr;
        this.initialRect = iniResizeRectF;
        this.currentRect = currResizeRectF;
        this.scale = scale;
    }

    @Override
    public final void apply() {
        AddPathCommand[] addPathCommandArr = this.tasks;
        // Sub-commands run before their paths are collected, whether or not a controller exists.
        for (AddPathCommand addPathCommand : addPathCommandArr) {
            addPathCommand.apply();
        }
        StickerBaseFragment stickerBaseFragment = this.activity.currentFragment;
        EditionFragment editionFragment = stickerBaseFragment instanceof EditionFragment ? (EditionFragment) stickerBaseFragment : null;
        if (editionFragment != null) {
            CanvasSelectionState canvasController = editionFragment.getCanvasController();
            if (canvasController != null) {
                // The list keeps the sub-commands' array order.
                ArrayList arrayList = new ArrayList();
                for (AddPathCommand addPathCommand2 : addPathCommandArr) {
                    EditablePath editablePath = addPathCommand2.path;
                    Intrinsics.checkNotNull(editablePath);
                    arrayList.add(editablePath);
                }
                RectF initialRect = this.initialRect;
                RectF currentRect = this.currentRect;
                float scale = this.scale;
                // The static scalePaths call and the controller's startResize receive the same
                // list, rects and scale.
                CanvasSelectionState.scalePaths(arrayList, initialRect, currentRect, scale);
                canvasController.startResize(arrayList, initialRect, currentRect, scale);
                for (AddPathCommand addPathCommand3 : addPathCommandArr) {
                    EditablePath editablePath3 = addPathCommand3.path;
                    Intrinsics.checkNotNull(editablePath3);
                    // Regrouping runs once per path, after the resize has started.
                    canvasController.groupChildren(editablePath3);
                }
                // The flag is computed from the same path list used for scaling.
                canvasController.isGroupSelected = CanvasSelectionState.isSingleGroup(arrayList);
            }
        }
    }

    @Override
    public final void clear() {
        this.path = null;
        for (AddPathCommand addPathCommand : this.tasks) {
            // After this, apply fails the null check on these paths whenever a controller is
            // present.
            addPathCommand.path = null;
        }
    }

    @Override
    public final void revert() {
        AddPathCommand[] addPathCommandArr = this.tasks;
        // undo the sub-tasks in reverse order
        for (int i = addPathCommandArr.length - 1; i >= 0; i--) {
            addPathCommandArr[i].revert();
        }
        StickerBaseFragment stickerBaseFragment = this.activity.currentFragment;
        EditionFragment editionFragment = stickerBaseFragment instanceof EditionFragment ? (EditionFragment) stickerBaseFragment : null;
        if (editionFragment != null) {
            CanvasSelectionState canvasController = editionFragment.getCanvasController();
            if (canvasController != null) {
                // Only the selection is refreshed here; unlike apply, revert does no scaling of
                // its own.
                canvasController.updateSelection(false, 0.0f, true);
            }
        }
    }
}
