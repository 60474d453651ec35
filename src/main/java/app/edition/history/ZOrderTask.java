/*
 * Undo record that sets a path's alpha field to one of two stored ints: apply writes newValue and
 * revert writes oldValue. The path must be non-null whenever either runs.
 */
package app.edition.history;

import kotlin.jvm.internal.Intrinsics;

import app.path.EditablePath;

public final class ZOrderTask extends PathCommand {
    public final int oldValue;
    public final int newValue;

    public ZOrderTask(EditablePath editablePath, int oldValue, int newValue) {
        super(editablePath);
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    @Override
    public final void apply() {
        EditablePath editablePath = this.path;
        Intrinsics.checkNotNull(editablePath);
        editablePath.alpha = this.newValue;
    }

    @Override
    public final void revert() {
        EditablePath editablePath = this.path;
        Intrinsics.checkNotNull(editablePath);
        editablePath.alpha = this.oldValue;
    }
}
