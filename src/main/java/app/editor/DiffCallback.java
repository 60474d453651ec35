package app.editor;

import androidx.recyclerview.widget.DiffUtil;

import app.sticker.pack.StickerPack;

/**
 * Item comparison of the app's list adapters. kind 2: sticker packs (StickerPackAdapter), the
 * same pack when the identifier matches; kind 3: shape groups (PathsListAdapter, PathsGroupItem);
 * kind 4: shape previews (PathsPreviewAdapter, lists of paths). Groups and previews are the same
 * item only as the same object.
 */
public final class DiffCallback extends DiffUtil.ItemCallback {
    public final int kind;

    public DiffCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        if (this.kind == 2) {
            return ((StickerPack) oldItem).identifier.equals(((StickerPack) newItem).identifier);
        }
        return oldItem == newItem;
    }

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        return oldItem.equals(newItem);
    }
}
