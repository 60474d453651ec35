/*
 * An action that sets the static ZipArchiver.cancelled flag to true when invoked. Both branches of
 * the variant switch do the same thing, so the variant never changes the result.
 */
package app.ui.actions;

import app.editor2.ZipArchiver;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetFlagAction implements Function0<Unit> {
    public final int variant;

    public SetFlagAction(int i) {
        this.variant = i;
    }

    @Override // app.functions.Action
    public final Unit invoke() {
        switch (this.variant) {
            case 0:
                ZipArchiver.cancelled = true;
                return Unit.INSTANCE;
            default:
                ZipArchiver.cancelled = true;
                return Unit.INSTANCE;
        }
    }
}
