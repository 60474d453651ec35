/*
 * Immutable value pairing an ML Kit segmentation Subject with the width and height of its source
 * image, with equality and hashing over all three.
 */
package app.editor2;

import com.google.mlkit.vision.segmentation.subject.Subject;
import kotlin.jvm.internal.Intrinsics;

public final class SubjectSize {
    public final @org.jetbrains.annotations.NotNull Subject subject;
    public final int origImgWidth;
    public final int origImgHeight;

    public boolean equals(@org.jetbrains.annotations.Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SubjectSize)) {
            return false;
        } else {
            SubjectSize that = (SubjectSize)other;
            // The Subject is compared with its own equals, and the two sizes by value.
            return Intrinsics.areEqual(this.subject, that.subject) && this.origImgWidth == that.origImgWidth && this.origImgHeight == that.origImgHeight;
        }
    }

    public int hashCode() {
        // For example, subject hash 0, width 640 and height 480 give (0*31+640)*31+480 = 20320.
        return (this.subject.hashCode() * 31 + this.origImgWidth) * 31 + this.origImgHeight;
    }

    @org.jetbrains.annotations.NotNull
    public String toString() {
        // Labelled MySubject in text form.
        StringBuilder builder = new StringBuilder("MySubject(subject=");
        builder.append(this.subject).append(", origImgWidth=").append(this.origImgWidth).append(", origImgHeight=").append(this.origImgHeight).append(")");
        return builder.toString();
    }

    public SubjectSize(@org.jetbrains.annotations.NotNull Subject subject, int origImgWidth, int origImgHeight) {
        this.subject = subject;
        this.origImgWidth = origImgWidth;
        this.origImgHeight = origImgHeight;
    }

}
