/*
 * Callback run on an edited path that sets the shared BooleanRef to true when a new task is
 * needed; it never sets it back to false. With checkTop set, it copies lastIndex into the fill or
 * stroke color, chosen by the fragment's fillMode. It then flags a task when that side's gradient
 * differs from backupStyle. Without checkTop, it flags a task when lastIndex differs from the
 * value captured at construction.
 */
package app.ui.actions;

import app.editor.GradientSpec;
import app.path.EditablePath;

import com.pellania.photostostickers.fragments.EditionFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class PathFilterCallback implements Function1 {

    public final boolean checkTop;
    public final EditionFragment fragment;
    public final Ref.BooleanRef pathTask;
    public final int previousValue;

    public PathFilterCallback(boolean upright, EditionFragment editionFragment, Ref.BooleanRef ref, int previousValue) {
        this.checkTop = upright;
        this.fragment = editionFragment;
        this.pathTask = ref;
        this.previousValue = previousValue;
    }

    @Override
    public final Object invoke(Object obj) {
        EditablePath editablePath = (EditablePath) obj;
        EditionFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Ref.BooleanRef pathTask = this.pathTask;
        Intrinsics.checkNotNullParameter(pathTask, "$createTask");
        Intrinsics.checkNotNullParameter(editablePath, "it");
        if (checkTop) {
            // fillMode selects the fill side, otherwise the stroke side. The style is read before
            // lastIndex is copied into the matching color.
            GradientSpec style = fragment.fillMode ? editablePath.fillStyle : editablePath.strokeStyle;
            if (fragment.fillMode) {
                editablePath.fillColor = editablePath.lastIndex;
            } else {
                editablePath.strokeColor = editablePath.lastIndex;
            }
            // A changed gradient needs a new task
            if (style != null && !style.equals(editablePath.backupStyle)) {
                pathTask.element = true;
            }
        } else {
            int i = this.previousValue;
            // previousValue 3 with lastIndex 5 flags a task; equal values leave the ref as it was.
            if (i != editablePath.lastIndex) {
                pathTask.element = true;
            }
        }
        return Unit.INSTANCE;
    }
}
