/*
 * RecyclerView whose top edge never fades, since its top fading strength is fixed at zero; the
 * bottom keeps RecyclerView's own behaviour.
 */
package com.pellania.photostostickers;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public final class BottomFadingRecyclerView extends RecyclerView {
    public BottomFadingRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public float getTopFadingEdgeStrength() {
        return 0.0f;
    }
}
