/*
 * Shows each item of its AsyncListDiffer, a list of paths, in a preview cell drawn with real
 * colors over the whole unit visible area. Callers submit lists to differ, and after each update
 * the registered CurrentListListener calls selectionListener when it is set. Binding copies the
 * paths into the cell's view and redraws it. Clicks on the root layout go to a ClickHandler built
 * with the holder and this adapter.
 */
package app.stickers.ui;

import app.editor.ClickHandler;
import app.editor.DiffCallback;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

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

import app.editor2.AppUtils;

public final class PathsPreviewAdapter extends RecyclerView.Adapter {
    public final AsyncListDiffer differ;
    public Function1 listener;
    public Function0 selectionListener;
    public final RectF visibleArea;

    public PathsPreviewAdapter() {
        RectF rectF = new RectF();
        // The visible area is the unit rectangle from 0,0 to 1,1 and is never changed in this
        // class, so every preview shows the same area.
        rectF.set(0.0f, 0.0f, 1.0f, 1.0f);
        this.visibleArea = rectF;
        AsyncListDiffer listDiffer = new AsyncListDiffer(this, new DiffCallback(4));
        listDiffer.addListListener(new CurrentListListener(this, 1));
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
        PathsViewHolder pathsViewHolder = (PathsViewHolder) holder;
        Intrinsics.checkNotNullParameter(pathsViewHolder, "holder");
        PathsView pathsView = pathsViewHolder.pathsView;
        // These calls run on every bind, so a recycled cell repeats both steps each time it is
        // reused.
        AppUtils.disableView(pathsView);
        AppUtils.fadeInView(pathsView);
        pathsView.getVisibleArea().set(this.visibleArea);
        List list = this.differ.getCurrentList();
        Intrinsics.checkNotNullExpressionValue(list, "getCurrentList(...)");
        // Items are raw lists rather than PathsGroupItem; a null item clears the cell and draws no
        // paths.
        List itemPaths = (List) list.get(i);
        ArrayList arrayList = pathsView.paths;
        arrayList.clear();
        if (itemPaths != null) {
            arrayList.addAll(itemPaths);
        }
        pathsView.invalidate();
        pathsView.setDrawRealColors(true);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pack_item_stickers, parent, false);
        Intrinsics.checkNotNull(itemView);
        PathsViewHolder pathsViewHolder = new PathsViewHolder(itemView);
        pathsViewHolder.rootLayout.setOnClickListener(new ClickHandler(pathsViewHolder, 8, this));
        return pathsViewHolder;
    }
}
