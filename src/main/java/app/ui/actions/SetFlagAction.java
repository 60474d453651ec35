package app.ui.actions;

import app.core.KotlinUnit;
import app.editor2.ZipArchiver;
import app.functions.Action;

/**
 * Every variant sets the same flag, which is never cleared here.
 */
public final class SetFlagAction implements Action {
    public final int variant;

    public SetFlagAction(int i) {
        this.variant = i;
    }

    @Override // app.functions.Action
    public final Object run() {
        switch (this.variant) {
            case 0:
                ZipArchiver.cancelled = true;
                return KotlinUnit.INSTANCE;
            default:
                ZipArchiver.cancelled = true;
                return KotlinUnit.INSTANCE;
        }
    }
}
