/*
 * Binds the paths view and root layout of one editor list item for PathsListAdapter, which resizes
 * the root layout and refills the paths view on each bind. A missing id or a wrong view type fails
 * when the holder is built.
 */
package app.stickers.ui;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pellania.photostostickers.R;
import com.pellania.photostostickers.views.PathsView;

import kotlin.jvm.internal.Intrinsics;

public final class PathsEditorViewHolder extends RecyclerView.ViewHolder {
    public final PathsView pathsView;
    public final ConstraintLayout rootLayout;

    public PathsEditorViewHolder(View view) {
        super(view);
        View pathsViewFound = view.findViewById(R.id.pathsView);
        Intrinsics.checkNotNullExpressionValue(pathsViewFound, "findViewById(...)");
        this.pathsView = (PathsView) pathsViewFound;
        View layoutView = view.findViewById(R.id.layout);
        Intrinsics.checkNotNullExpressionValue(layoutView, "findViewById(...)");
        this.rootLayout = (ConstraintLayout) layoutView;
    }
}
