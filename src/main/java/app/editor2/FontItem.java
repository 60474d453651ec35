/*
 * Immutable value pairing a font name with a flag marking it custom. Equality, hashing and
 * toString cover both fields, so a built-in and a custom font with the same name are distinct
 * entries.
 */
package app.editor2;

import kotlin.jvm.internal.Intrinsics;

public final class FontItem {

    public final String name;
    public final boolean custom;

    public FontItem(String name, boolean custom) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.custom = custom;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof FontItem)) {
            return false;
        } else {
            FontItem subItem = (FontItem) o;
            return !Intrinsics.areEqual(this.name, subItem.name) ? false : this.custom == subItem.custom;
        }
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        return this.name.hashCode() * 31 + (this.custom ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "FontItem(name=" + this.name + ", custom=" + this.custom + ")";
    }
}
