/*
 * Composite undo record. apply runs each child in array order, revert runs the children backwards,
 * and clear clears every child. With an empty array, every call does nothing.
 */
package app.edition.history;

import kotlin.jvm.internal.Intrinsics;

public final class TaskGroup extends PathCommand {
    public final PathCommand[] tasks;

    public TaskGroup(PathCommand[] pathCommandArr) {
        super(null);
        Intrinsics.checkNotNullParameter(pathCommandArr, "tasks");
        this.tasks = pathCommandArr;
    }

    @Override
    public final void apply() {
        // Children run in array order, so a later child sees the effects of the earlier ones.
        for (PathCommand pathCommand : this.tasks) {
            pathCommand.apply();
        }
    }

    @Override
    public final void clear() {
        for (PathCommand pathCommand : this.tasks) {
            pathCommand.clear();
        }
    }

    @Override
    public final void revert() {
        PathCommand[] pathCommandArr = this.tasks;
        // undo in reverse order
        for (int i = pathCommandArr.length - 1; -1 < i; i--) {
            pathCommandArr[i].revert();
        }
    }
}
