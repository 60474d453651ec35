/*
 * Bridges AsyncListDiffer list updates to the selection callbacks of the two path adapters. Each
 * adapter registers one instance in its constructor, passing itself and a kind. Kind 0 casts the
 * adapter to PathsListAdapter, and any other value casts it to PathsPreviewAdapter, so a
 * mismatched pair throws a ClassCastException. When the differ installs a new current list it
 * calls onCurrentListChanged, which ignores both lists and invokes the adapter's selectionListener
 * only when one is set.
 */
package app.stickers.ui;

import kotlin.jvm.functions.Function0;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CurrentListListener implements AsyncListDiffer.ListListener {
    /**
     * Chooses which adapter type the cast assumes; it is fixed at construction and read on every
     * callback.
     */
    public final int kind;
    public final RecyclerView.Adapter adapter;

    public CurrentListListener(RecyclerView.Adapter adapter, int kind) {
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public final void onCurrentListChanged(List previousList, List currentList) {
        switch (this.kind) {
            case 0:
                PathsListAdapter pathsListAdapter = (PathsListAdapter) this.adapter;
                // These Kotlin checks only throw on null; neither list's contents is ever read.
                Intrinsics.checkNotNullParameter(pathsListAdapter, "this$0");
                Intrinsics.checkNotNullParameter(previousList, "<unused var>");
                Intrinsics.checkNotNullParameter(currentList, "<unused var>");
                Function0 action = pathsListAdapter.selectionListener;
                if (action != null) {
                    action.invoke();
                    return;
                }
                return;
            default:
                PathsPreviewAdapter pathsPreviewAdapter = (PathsPreviewAdapter) this.adapter;
                Intrinsics.checkNotNullParameter(pathsPreviewAdapter, "this$0");
                Intrinsics.checkNotNullParameter(previousList, "<unused var>");
                Intrinsics.checkNotNullParameter(currentList, "<unused var>");
                Function0 previewAction = pathsPreviewAdapter.selectionListener;
                if (previewAction != null) {
                    previewAction.invoke();
                    return;
                }
                return;
        }
    }
}
