/*
 * Immutable value holding an image's pixel width, height and MIME type, with equality, hashing and
 * a readable string built over all three fields.
 */
package app.editor2;

import kotlin.jvm.internal.Intrinsics;

public final class BasicImageInfo {
    public final int width;

    public final int height;

    public final String mimeType;

    public BasicImageInfo(int width, int height, String mimeType) {
        this.width = width;
        this.height = height;
        this.mimeType = mimeType;
    }


    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BasicImageInfo)) {
            return false;
        }
        BasicImageInfo basicImageInfo = (BasicImageInfo) other;
        if (this.width != basicImageInfo.width) {
            return false;
        }
        if (this.height != basicImageInfo.height) {
            return false;
        }
        // mimeType may be null; areEqual treats two nulls as equal, so two images of unknown type
        // still match when their sizes match.
        if (!Intrinsics.areEqual(this.mimeType, basicImageInfo.mimeType)) {
            return false;
        }
        return true;
    }


    @Override
    public int hashCode() {
        // Standard 31-multiplier combination: width 2 and height 3 give (2*31+3)*31 = 2015, and
        // the mimeType hash (0 when null) is added to that.
        int result = ((this.width * 31) + this.height) * 31;
        String str = this.mimeType;
        return result + (str == null ? 0 : str.hashCode());
    }


    @Override
    public String toString() {
        return new StringBuilder("BasicImageInfo(width=").append(this.width).append(", height=").append(this.height)
                .append(", mimeType=").append(this.mimeType).append(")").toString();
    }
}
