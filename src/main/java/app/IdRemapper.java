package app;

import app.path.EditablePath;

/**
 * Gives shapes new ids, one after the other from firstId, so shapes loaded into a project do not
 * take the ids of the shapes already there.
 */
public final class IdRemapper {
    private int nextId;

    public IdRemapper(int firstId) {
        this.nextId = firstId;
    }

    public void remap(EditablePath path) {
        path.id = nextId++;
    }
}
