/*
 * Lists groups of paths as fixed-size cells whose content is diffed in the background by an
 * AsyncListDiffer. Callers submit PathsGroupItem lists to differ, and once a list is applied the
 * registered CurrentListListener invokes selectionListener. Each bind copies the adapter's item
 * size, visible area and color flag onto the cell, so changing those fields takes effect on the
 * next rebind.
 */
package app.stickers.ui;

import app.editor.ClickHandler;
import app.editor.DiffCallback;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import com.pellania.photostostickers.R;
import com.pellania.photostostickers.views.PathsView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PathsListAdapter extends RecyclerView.Adapter {
    public final AsyncListDiffer differ;
    public boolean drawRealColors;
    public Function2 listener;
    /**
     * Cell size in pixels applied to each bound item; it stays 50 until a caller changes it.
     */
    public int itemHeight = 50;
    public int itemWidth = 50;
    public Function0 selectionListener;
    public final RectF visibleArea = new RectF();

    public PathsListAdapter() {
        // The listener holds this adapter and reads selectionListener only when a list change
        // arrives, so the callback can be assigned after construction.
        AsyncListDiffer listDiffer = new AsyncListDiffer(this, new DiffCallback(3));
        listDiffer.addListListener(new CurrentListListener(this, 0));
        this.differ = listDiffer;
    }

    @Override
    public final int getItemCount() {
        List list = this.differ.getCurrentList();
        Intrinsics.checkNotNullExpressionValue(list, "getCurrentList(...)");
        return list.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        PathsEditorViewHolder pathsEditorViewHolder = (PathsEditorViewHolder) holder;
        Intrinsics.checkNotNullParameter(pathsEditorViewHolder, "holder");
        ViewGroup.LayoutParams layoutParams = pathsEditorViewHolder.rootLayout.getLayoutParams();
        layoutParams.width = this.itemWidth;
        layoutParams.height = this.itemHeight;
        List list = this.differ.getCurrentList();
        Intrinsics.checkNotNullExpressionValue(list, "getCurrentList(...)");
        PathsGroupItem pathsGroupItem = (PathsGroupItem) list.get(i);
        PathsView pathsView = pathsEditorViewHolder.pathsView;
        // The rectangle is copied into the view's own rect, so later edits to this adapter's rect
        // reach a cell only when it is rebound.
        pathsView.getVisibleArea().set(this.visibleArea);
        List groupPaths = pathsGroupItem.list;
        ArrayList arrayList = pathsView.paths;
        // The view's list is cleared and refilled from the group, so a recycled cell keeps none of
        // its previous paths and a null group list leaves it empty.
        arrayList.clear();
        if (groupPaths != null) {
            arrayList.addAll(groupPaths);
        }
        pathsView.invalidate();
        pathsView.setDrawRealColors(this.drawRealColors);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pack_item_stickers, parent, false);
        Intrinsics.checkNotNull(itemView);
        PathsEditorViewHolder pathsEditorViewHolder = new PathsEditorViewHolder(itemView);
        pathsEditorViewHolder.rootLayout.setOnClickListener(new ClickHandler(pathsEditorViewHolder, 7, this));
        return pathsEditorViewHolder;
    }
}
