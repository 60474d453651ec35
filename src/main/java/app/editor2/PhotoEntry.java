/*
 * Immutable value holding a bitmap, its path string and an integer divFactor, with equality and
 * hashing over all three fields.
 */
package app.editor2;

import android.graphics.Bitmap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class PhotoEntry {
    @NotNull
    public final Bitmap bitmap;
    @NotNull
    public final String path;
    public final int divFactor;

    public PhotoEntry(@NotNull Bitmap bitmap, @NotNull String path, int divFactor) {
        super();
        // A null bitmap or path is rejected here, so hashCode and equals below can dereference
        // both without checks.
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        Intrinsics.checkNotNullParameter(path, "path");
        this.bitmap = bitmap;
        this.path = path;
        this.divFactor = divFactor;
    }

    @NotNull
    public String toString() {
        StringBuilder builder = new StringBuilder("Photo(bitmap=");
        builder.append(this.bitmap).append(", path=").append(this.path).append(", divFactor=").append(this.divFactor).append(")");
        return builder.toString();
    }

    public int hashCode() {
        // Standard 31-multiplier mix. For example, bitmap hash 1, path hash 2 and divFactor 4 give
        // (1*31+2)*31+4 = 1027; int overflow wraps silently.
        int result = this.bitmap.hashCode();
        result = result * 31 + this.path.hashCode();
        result = result * 31 + this.divFactor;
        return result;
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PhotoEntry)) {
            return false;
        } else {
            PhotoEntry that = (PhotoEntry)other;
            // Bitmap and path are compared with their own equals, and divFactor by value.
            if (!Intrinsics.areEqual(this.bitmap, that.bitmap)) {
                return false;
            } else if (!Intrinsics.areEqual(this.path, that.path)) {
                return false;
            } else {
                return this.divFactor == that.divFactor;
            }
        }
    }
}
