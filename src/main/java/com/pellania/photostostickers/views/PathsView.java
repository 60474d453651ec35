/*
 * Draws every EditablePath in the list into a rectangle scaled and shifted so that visibleArea, a
 * fraction of the path space, fills the view. Strokes that would render thinner than a small pixel
 * minimum are temporarily widened and recolored. Each path's alpha is raised to at least 64, and
 * every field changed for a draw is restored afterwards.
 */
package com.pellania.photostostickers.views;

import app.editor.GradientSpec;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.pellania.photostostickers.R;

import java.util.ArrayList;
import java.util.List;

import app.path.EditablePath;

public final class PathsView extends View {
    public boolean drawRealColors;
    public RectF visibleArea;

    /**
     * getPaths returns this list itself, so callers add and remove paths on the same list that
     * onDraw iterates.
     */
    public final ArrayList paths;

    public final RectF scratchRect;

    /**
     * The pixel size of default_padding, capped at 2.
     */
    public final int minStrokePx;

    public PathsView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.visibleArea = new RectF();
        this.paths = new ArrayList<>();
        this.scratchRect = new RectF();
        this.minStrokePx = (getResources().getDimensionPixelSize(R.dimen.default_padding) <= 2 ? getResources().getDimensionPixelSize(R.dimen.default_padding) : 2);
    }

    public final boolean getDrawRealColors() {
        return this.drawRealColors;
    }

    public final List<EditablePath> getPaths() {
        return this.paths;
    }

    public final RectF getVisibleArea() {
        return this.visibleArea;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float defaultWidth = (EditablePath.defaultWidth / EditablePath.defaultHeight);
        float height = (float) getHeight();
        float height2 = 1.0f / this.visibleArea.height();
        // scratchRect covers the whole path space in view pixels. Its height is the view height
        // divided by the visibleArea height, and its width keeps the defaultWidth/defaultHeight
        // ratio. The offset puts visibleArea's top-left corner at the view origin. Example: view
        // height 1000, visibleArea top 0.25 and height 0.5 give a 2000-pixel-high space shifted up
        // by 500.
        float f = (defaultWidth * height) * height2;
        float f2 = height * height2;
        float f3 = -this.visibleArea.left * f;
        float f4 = -this.visibleArea.top * f2;
        this.scratchRect.set(0.0f, 0.0f, f, f2);
        this.scratchRect.offset(f3, f4);

        for (EditablePath editablePath : (ArrayList<EditablePath>) this.paths) {
            // A child path is judged by its parent's stroke width, the same width it is drawn
            // with.
            float f5 = (editablePath.hasParent() ? editablePath.parentPath.strokeWidth : editablePath.strokeWidth);
            float min = Math.min(this.scratchRect.width(), this.scratchRect.height());
            int i = editablePath.alpha;
            // The alpha is raised to at least 64 for this draw only, so faint paths stay visible;
            // it is restored after the draw.
            editablePath.alpha = Math.max(i, 64);
            float f6 = (float) this.minStrokePx;
            // Strokes thinner than the minimum are drawn temporarily widened with a fixed color
            if (f5 * min < f6) {
                float f7 = editablePath.strokeWidth;
                int i2 = editablePath.strokeColor;
                GradientSpec gradientSpec = editablePath.strokeStyle;
                // Example: a shorter side of 800 and a stroke of 0.001 give 0.8 pixels, which is
                // below 2, so the width becomes 2/800 = 0.0025 for this draw only.
                editablePath.strokeWidth = f6 / min;
                editablePath.strokeColor = -16766644;
                editablePath.strokeStyle = null;
                editablePath.drawWithChildren(canvas, this.scratchRect);
                editablePath.strokeWidth = f7;
                editablePath.strokeColor = i2;
                editablePath.strokeStyle = gradientSpec;
            } else {
                editablePath.drawWithChildren(canvas, this.scratchRect);
            }
            editablePath.alpha = i;
        }
    }

    public final void setDrawRealColors(boolean z) {
        this.drawRealColors = z;
    }

    public final void setVisibleArea(RectF rectF) {
        this.visibleArea = rectF;
    }
}
