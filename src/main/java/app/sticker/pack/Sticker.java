/*
 * Holds one sticker's image file name, its emoji list and a size that starts at zero; equality and
 * hashing cover all three fields.
 */
package app.sticker.pack;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class Sticker {
    public List emojis;
    public String imageFileName;
    public long size;

    /**
     * Rejects a null file name or emoji list before any field is set.
     */
    public Sticker(String str, List list) {
        Intrinsics.checkNotNullParameter(str, "imageFileName");
        Intrinsics.checkNotNullParameter(list, "emojis");
        this.imageFileName = str;
        this.emojis = list;
        this.size = 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Sticker)) {
            return false;
        }
        Sticker sticker = (Sticker) obj;
        if (!Intrinsics.areEqual(this.imageFileName, sticker.imageFileName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.emojis, sticker.emojis)) {
            return false;
        }
        return this.size == sticker.size;
    }

    @Override
    public final int hashCode() {
        // Combines the fields as (name*31 + emojis)*31 + folded size, where the long size is
        // folded to an int by XOR of its upper and lower 32 bits, the same way Long.hashCode does.
        int hashCode = (this.emojis.hashCode() + (this.imageFileName.hashCode() * 31)) * 31;
        long j = this.size;
        return hashCode + ((int) (j ^ (j >>> 32)));
    }

    @Override
    public final String toString() {
        String str = this.imageFileName;
        List list = this.emojis;
        long j = this.size;
        return "Sticker(imageFileName=" + str + ", emojis=" + list + ", size=" + j + ")";
    }
}
