/*
 * Base for undoable edits: subclasses implement apply and revert against an optional target path,
 * which clear drops.
 */
package app.edition.history;

import app.path.EditablePath;

public abstract class PathCommand {
    public EditablePath path;

    public abstract void apply();

    public abstract void revert();

    public PathCommand(EditablePath path) {
        this.path = path;
    }

    public void clear() {
        path = null;
    }
}
