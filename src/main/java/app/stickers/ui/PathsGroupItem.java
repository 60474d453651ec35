/*
 * Value object pairing a list of path entries with a flag for showing a group icon, compared by
 * content rather than identity.
 */
package app.stickers.ui;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PathsGroupItem {
    public final List list;
    public final boolean showGroupIcon;

    public PathsGroupItem(ArrayList list, boolean showGroupIcon) {
        this.list = list;
        this.showGroupIcon = showGroupIcon;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PathsGroupItem)) {
            return false;
        }
        PathsGroupItem pathsGroupItem = (PathsGroupItem) obj;
        // Two items are equal when their lists are equal element by element and the flags match;
        // areEqual also treats two null lists as equal.
        if (Intrinsics.areEqual(this.list, pathsGroupItem.list) && this.showGroupIcon == pathsGroupItem.showGroupIcon) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the list hash and the flag the way Boolean.hashCode does, 1231 for true and
        // 1237 for false; an empty list with the flag set gives 1 * 31 + 1231 = 1262. Unlike
        // equals, this dereferences the list, so it needs a non-null list.
        int hashCode = this.list.hashCode() * 31;
        int flagHash = 1231;
        if (!this.showGroupIcon) {
            flagHash = 1237;
        }
        return hashCode + flagHash;
    }

    @Override
    public final String toString() {
        return "Item(list=" + this.list + ", showGroupIcon=" + this.showGroupIcon + ")";
    }
}
