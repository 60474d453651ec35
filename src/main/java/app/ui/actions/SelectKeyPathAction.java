package app.ui.actions;

import app.core.KotlinUnit;
import app.functions.Action;
import app.path.EditablePath;
import app.util.NullChecks;
import com.pellania.photostostickers.fragments.EditionFragment;

/**
 * Both variants do the same thing and select keyPath with both flags true. The variant value has
 * no effect on behaviour.
 */
public final class SelectKeyPathAction implements Action {
    public final int variant;
    public final EditionFragment fragment;
    public final EditablePath keyPath;

    public SelectKeyPathAction(int i, EditionFragment editionFragment, EditablePath editablePath) {
        this.variant = i;
        this.fragment = editionFragment;
        this.keyPath = editablePath;
    }

    @Override // app.functions.Action
    public final Object run() {
        int i = this.variant;
        EditablePath editablePath = this.keyPath;
        EditionFragment editionFragment = this.fragment;
        switch (i) {
            case 0:
                NullChecks.checkParameter(editionFragment, "this$0");
                NullChecks.checkParameter(editablePath, "$keyPath");
                editionFragment.selectPath(editablePath, true, true);
                return KotlinUnit.INSTANCE;
            default:
                NullChecks.checkParameter(editionFragment, "this$0");
                NullChecks.checkParameter(editablePath, "$keyPath");
                editionFragment.selectPath(editablePath, true, true);
                return KotlinUnit.INSTANCE;
        }
    }
}
