/*
 * A deferred action that, when invoked, selects the captured keyPath in the fragment by calling
 * selectPath with both flags true. The variant picks a switch branch, but both branches run
 * identical code, so its value has no effect on the outcome.
 */
package app.ui.actions;

import app.path.EditablePath;
import com.pellania.photostostickers.fragments.EditionFragment;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

public final class SelectKeyPathAction implements Function0 {
    public final int variant;
    public final EditionFragment fragment;
    /**
     * Captured when the action is built; the selection happens only when invoke runs, against the
     * fragment's state at that moment.
     */
    public final EditablePath keyPath;

    public SelectKeyPathAction(int i, EditionFragment editionFragment, EditablePath editablePath) {
        this.variant = i;
        this.fragment = editionFragment;
        this.keyPath = editablePath;
    }

    @Override // app.functions.Action
    public final Object invoke() {
        int i = this.variant;
        EditablePath editablePath = this.keyPath;
        EditionFragment editionFragment = this.fragment;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(editionFragment, "this$0");
                Intrinsics.checkNotNullParameter(editablePath, "$keyPath");
                editionFragment.selectPath(editablePath, true, true);
                return Unit.INSTANCE;
            default:
                Intrinsics.checkNotNullParameter(editionFragment, "this$0");
                Intrinsics.checkNotNullParameter(editablePath, "$keyPath");
                editionFragment.selectPath(editablePath, true, true);
                return Unit.INSTANCE;
        }
    }
}
