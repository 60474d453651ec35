/*
 * Immutable value pairing a bitmap with a rectangle and a float scale, with equality and hashing
 * over all three.
 */
package app.editor2;

import android.graphics.Bitmap;
import android.graphics.RectF;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class SubjectAreaBitmap {
    @NotNull
    public final Bitmap bitmap;
    @NotNull
    public final RectF rectF;
    public final float scale;

    public SubjectAreaBitmap(@NotNull Bitmap bitmap, @NotNull RectF rectF, float scale) {
        super();
        this.bitmap = bitmap;
        this.rectF = rectF;
        this.scale = scale;
    }

    public boolean equals(@org.jetbrains.annotations.Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SubjectAreaBitmap)) {
            return false;
        } else {
            SubjectAreaBitmap that = (SubjectAreaBitmap)other;
            // Float.compare treats NaN as equal to itself and 0.0 as different from -0.0, which
            // matches floatToIntBits in hashCode.
            return Intrinsics.areEqual(this.bitmap, that.bitmap) && Intrinsics.areEqual(this.rectF, that.rectF) && Float.compare(this.scale, that.scale) == 0;
        }
    }

    public int hashCode() {
        // RectF is mutable, and its hash is part of this one, so changing the rect while this
        // value is a map key or set member would strand it.
        return (this.bitmap.hashCode() * 31 + this.rectF.hashCode()) * 31 + Float.floatToIntBits(this.scale);
    }

    @org.jetbrains.annotations.NotNull
    public String toString() {
        // Labelled SubjectsAreaBitmap in text form.
        StringBuilder builder = new StringBuilder("SubjectsAreaBitmap(bitmap=");
        builder.append(this.bitmap).append(", rectF=").append(this.rectF).append(", scale=").append(this.scale).append(")");
        return builder.toString();
    }
}
