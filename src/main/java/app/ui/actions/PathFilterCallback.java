package app.ui.actions;

import app.editor.GradientSpec;
import app.path.EditablePath;

import com.pellania.photostostickers.fragments.EditionFragment;

/**
 * Checks one path and sets pathTask.b when the path needs a new task. Nothing here resets the flag
 * to false.
 */
public final class PathFilterCallback implements P4.l_2 {

    public final boolean checkTop;
    public final EditionFragment fragment;
    public final Q4.i_2 pathTask;
    public final int previousValue;

    public PathFilterCallback(boolean upright, EditionFragment editionFragment, Q4.i_2 ref, int previousValue) {
        this.checkTop = upright;
        this.fragment = editionFragment;
        this.pathTask = ref;
        this.previousValue = previousValue;
    }

    @Override
    public final Object e(Object obj) {
        EditablePath editablePath = (EditablePath) obj;
        EditionFragment fragment = this.fragment;
        Q4.f_2.f(fragment, "this$0");
        Q4.i_2 pathTask = this.pathTask;
        Q4.f_2.f(pathTask, "$createTask");
        Q4.f_2.f(editablePath, "it");
        if (checkTop) {
            // fillMode selects the stroke side, otherwise the fill side. The style is read before
            // lastIndex is copied into the matching color.
            GradientSpec style = fragment.fillMode ? editablePath.strokeStyle : editablePath.fillStyle;
            if (fragment.fillMode) {
                editablePath.strokeColor = editablePath.lastIndex;
            } else {
                editablePath.fillColor = editablePath.lastIndex;
            }
            // A changed gradient needs a new task
            if (style != null && !style.equals(editablePath.gradientCache)) {
                // A null style never sets the flag.
                pathTask.b = true;
            }
        } else {
            int i = this.previousValue;
            // Without checkTop, only a lastIndex that differs from previousValue sets the flag.
            if (i != editablePath.lastIndex) {
                pathTask.b = true;
            }
        }
        return E4.s_2.a;
    }
}
