/*
 * Immutable snapshot of an editing session: sticker pack index and position, two optional sticker
 * projects, an optional foreground bitmap path, and clone-mask presence with its size. Equality,
 * hashing and text form cover all eight fields, so two snapshots are equal only when every field
 * matches.
 */
package app.editor2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import data.StickerProject;
import kotlin.jvm.internal.Intrinsics;

public final class SessionState {
    public final int stickerPackIdx;
    public final int stickerPosition;
    @Nullable
    public final StickerProject project;
    @Nullable
    public final StickerProject projectInfo;
    @Nullable
    public final String fgBmpPath;
    public final boolean hasCloneMask;
    public final int cloneMaskWidth;
    public final int cloneMaskHeight;

    /**
     * Values are stored as given. No ranges are checked, and the three nullable fields may all be
     * null.
     */
    public SessionState(
            int stickerPackIdx,
            int stickerPosition,
            @Nullable StickerProject project,
            @Nullable StickerProject projectInfo,
            @Nullable String fgBmpPath,
            boolean hasCloneMask,
            int cloneMaskWidth,
            int cloneMaskHeight
    ) {
        this.stickerPackIdx = stickerPackIdx;
        this.stickerPosition = stickerPosition;
        this.project = project;
        this.projectInfo = projectInfo;
        this.fgBmpPath = fgBmpPath;
        this.hasCloneMask = hasCloneMask;
        this.cloneMaskWidth = cloneMaskWidth;
        this.cloneMaskHeight = cloneMaskHeight;
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SessionState)) {
            return false;
        } else {
            SessionState that = (SessionState) other;
            if (this.stickerPackIdx != that.stickerPackIdx) {
                return false;
            } else if (this.stickerPosition != that.stickerPosition) {
                return false;
            } else if (!Intrinsics.areEqual(this.project, that.project)) {
                return false;
            } else if (!Intrinsics.areEqual(this.projectInfo, that.projectInfo)) {
                return false;
            } else if (!Intrinsics.areEqual(this.fgBmpPath, that.fgBmpPath)) {
                return false;
            } else if (this.hasCloneMask != that.hasCloneMask) {
                // Mask width and height are compared even when hasCloneMask is false, so two
                // mask-less states with different sizes are unequal.
                return false;
            } else if (this.cloneMaskWidth != that.cloneMaskWidth) {
                return false;
            } else {
                return this.cloneMaskHeight == that.cloneMaskHeight;
            }
        }
    }

    /**
     * Each step multiplies the running value by 31 before adding the next field. For example,
     * stickerPackIdx 1 and stickerPosition 2 give 1*31+2 = 33, then 1023 before the project term.
     * Arithmetic wraps on overflow.
     */
    public int hashCode() {
        int result = this.stickerPackIdx;
        result = result * 31 + this.stickerPosition;
        result = result * 31;
        StickerProject project = this.project;
        // A null project, projectInfo or fgBmpPath contributes 0, which matches areEqual treating
        // two nulls as equal.
        result = (result + (project == null ? 0 : project.hashCode())) * 31;
        StickerProject projectInfo = this.projectInfo;
        result = (result + (projectInfo == null ? 0 : projectInfo.hashCode())) * 31;
        String fgBmpPath = this.fgBmpPath;
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        result = (result + (fgBmpPath != null ? fgBmpPath.hashCode() : 0)) * 31 + (this.hasCloneMask ? 1231 : 1237);
        result = result * 31 + this.cloneMaskWidth;
        result = result * 31 + this.cloneMaskHeight;
        return result;
    }

    @NotNull
    public String toString() {
        // The text form is labelled Session and lists every field in declaration order.
        StringBuilder builder = new StringBuilder("Session(stickerPackIdx=");
        builder.append(this.stickerPackIdx).append(", stickerPosition=").append(this.stickerPosition).append(", project=").append(this.project).append(", projectInfo=").append(this.projectInfo).append(", fgBmpPath=").append(this.fgBmpPath).append(", hasCloneMask=").append(this.hasCloneMask).append(", cloneMaskWidth=").append(this.cloneMaskWidth).append(", cloneMaskHeight=").append(this.cloneMaskHeight).append(")");
        return builder.toString();
    }
}
