/*
 * Holds the face view and root layout of one inflated item so the adapter binds them without
 * searching the view tree again. Each lookup throws a NullPointerException if the id is absent
 * from the layout, and each cast fails if the found view has another type.
 */
package app.stickers.ui;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pellania.photostostickers.R;
import com.pellania.photostostickers.views.DistortedFaceView;

import kotlin.jvm.internal.Intrinsics;

public final class DistortedFaceViewHolder extends RecyclerView.ViewHolder {
    public final DistortedFaceView faceView;
    public final ConstraintLayout rootLayout;

    public DistortedFaceViewHolder(View view) {
        super(view);
        View faceViewFound = view.findViewById(R.id.faceView);
        Intrinsics.checkNotNullExpressionValue(faceViewFound, "findViewById(...)");
        this.faceView = (DistortedFaceView) faceViewFound;
        View layoutView = view.findViewById(R.id.layout);
        Intrinsics.checkNotNullExpressionValue(layoutView, "findViewById(...)");
        this.rootLayout = (ConstraintLayout) layoutView;
    }
}
