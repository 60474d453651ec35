/*
 * Describes one action: an id, an imageId and a textId, plus enabled and visible flags that both
 * start true. Equality, hashing and toString cover all five fields.
 */
package app.editor2;

public final class MyAction {
    public final int id;
    public final int imageId;
    public final int textId;
    /**
     * enabled and visible take part in equals and hashCode, so toggling either changes the hash;
     * an instance must not be toggled while it sits in a HashSet or serves as a map key.
     */
    public boolean enabled;
    public boolean visible;

    public MyAction(int id, int imageId, int textId) {
        this.id = id;
        this.imageId = imageId;
        this.textId = textId;
        this.enabled = true;
        this.visible = true;
    }


    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MyAction)) {
            return false;
        }
        MyAction myAction = (MyAction) other;
        if (this.id != myAction.id) {
            return false;
        }
        if (this.imageId != myAction.imageId) {
            return false;
        }
        if (this.textId != myAction.textId) {
            return false;
        }
        if (this.enabled != myAction.enabled) {
            return false;
        }
        if (this.visible != myAction.visible) {
            return false;
        }
        return true;
    }


    @Override
    public int hashCode() {
        // Booleans hash as 1231 for true and 1237 for false, the same values as Boolean.hashCode.
        return (((((((this.id * 31) + this.imageId) * 31) + this.textId) * 31) + (this.enabled ? 1231 : 1237)) * 31) + (this.visible ? 1231 : 1237);
    }


    @Override
    public String toString() {
        int id = this.id;
        int imageId = this.imageId;
        int textId = this.textId;
        boolean enabled = this.enabled;
        boolean visible = this.visible;
        StringBuilder sb = new StringBuilder("MyAction(id=");
        sb.append(id);
        sb.append(", imageId=");
        sb.append(imageId);
        sb.append(", textId=");
        sb.append(textId);
        sb.append(", enabled=");
        sb.append(enabled);
        sb.append(", visible=");
        sb.append(visible);
        sb.append(")");
        return sb.toString();
    }
}
