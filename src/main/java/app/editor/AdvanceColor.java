/*
 * Immutable value pairing an int color with an optional GradientSpec. Two instances are equal, and
 * hash alike, when their colors match and their gradients are equal or both null.
 */
package app.editor;

import kotlin.jvm.internal.Intrinsics;

public final class AdvanceColor {
    public final int color;
    public final GradientSpec gradient;

    public AdvanceColor(int color, GradientSpec gradient) {
        this.color = color;
        this.gradient = gradient;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AdvanceColor)) {
            return false;
        } else {
            AdvanceColor that = (AdvanceColor) other;
            if (this.color != that.color) {
                return false;
            }
            return Intrinsics.areEqual(this.gradient, that.gradient);
        }
    }

    @Override
    public final int hashCode() {
        // The hash is the color times 31 plus the gradient's hash, with 0 for a null gradient;
        // e.g. color 2 with no gradient hashes to 62.
        int result = this.color * 31;
        GradientSpec gradient = this.gradient;
        return result + (gradient == null ? 0 : gradient.hashCode());
    }

    @Override
    public final String toString() {
        return "AdvanceColor(color=" + this.color + ", gradient=" + this.gradient + ")";
    }
}
