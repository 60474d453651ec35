package app.editor;

import android.view.View;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.dialogs.SubjectAdapter;
import app.dialogs.SubjectViewHolder;
import app.editor2.FontItem;
import app.editor2.ItemViewHolder;
import app.editor2.TypefaceListAdapter;
import app.options.OptionViewHolder;
import app.options.OptionsAdapter;
import app.path.EditablePath;
import app.stickers.ui.HeaderViewHolder;
import app.stickers.ui.PackItemViewHolder;
import app.stickers.ui.PathsGroupItem;
import app.stickers.ui.PathsListAdapter;
import app.stickers.ui.PathsPreviewAdapter;
import app.stickers.ui.PathsViewHolder;
import app.editor.PreviewViewHolder;
import app.stickers.ui.RowViewHolder;
import app.stickers.ui.StickerGridAdapter;
import app.stickers.ui.StickerPackAdapter;
import app.stickers.ui.StickerViewHolder;
import callbacks.AsyncBlock;
import callbacks.ClickAction;
import core.KotlinUnit;

// Click listener shared by several adapters; {@code type} selects which adapter/holder pair it serves.
public final class ClickHandler implements View.OnClickListener {
  /**
   * The order of varOne and varTwo depends on type: the adapter comes first for 0, 1, 3, 4, 6 and
   * 9, and the holder first for the rest. A mismatched pair fails with ClassCastException on
   * click.
   */
  public final int type;

  public final Object varOne;

  public final Object varTwo;

  public ClickHandler(Object varOne, int type, Object varTwo) {
    this.type = type;
    this.varOne = varOne;
    this.varTwo = varTwo;
  }

  @Override
  public final void onClick(View view) {
    // Positions are read at click time with getLayoutPosition, so they follow item moves since
    // binding; -1 (RecyclerView.NO_POSITION) means the holder is not laid out.
    switch (type) {
      case 0: {
        ParentAdapter adapter = (ParentAdapter)varOne;
        RecyclerView.ViewHolder holder = (ImageButtonHolder)varTwo;
        int layoutPosition = holder.getLayoutPosition();
        Number position;
        // Out-of-range positions, including -1, are dropped rather than passed on.
        if (layoutPosition >= 0 && layoutPosition < adapter.getItems().size()) {
          position = layoutPosition;
        } else {
          position = null;
        }
        if (position != null) {
          int index = position.intValue();
          ClickAction clickAction = adapter.clickAction;
          // A null callback makes the click a no-op.
          if (clickAction != null) {
            clickAction.onClick(index);
          }
        }
        return;
      }
      case 1: {
        ParentAdapter adapter = (ParentAdapter)varOne;
        RecyclerView.ViewHolder holder = (MenuItemHolder)varTwo;
        int layoutPosition = holder.getLayoutPosition();
        Number position;
        if (layoutPosition >= 0 && layoutPosition < adapter.getItems().size()) {
          position = layoutPosition;
        } else {
          position = null;
        }
        if (position != null) {
          int index = position.intValue();
          ClickAction clickAction = adapter.clickAction;
          if (clickAction != null) {
            clickAction.onClick(index);
          }
        }
        return;
      }
      case 2: {
        RecyclerView.ViewHolder holder = (SubjectViewHolder)varOne;
        SubjectAdapter adapter = (SubjectAdapter)varTwo;
        int layoutPosition = holder.getLayoutPosition();
        if (layoutPosition != -1) {
          // The callback gets the item object rather than its index.
          ClickAction onItemClick = adapter.onItemClick;
          if (onItemClick != null) {
            Object item = ((ArrayList)adapter.items).get(layoutPosition);
            onItemClick.onClick(item);
          }
        }
        return;
      }
      case 3: {
        TypefaceListAdapter adapter = (TypefaceListAdapter)varOne;
        RecyclerView.ViewHolder holder = (ItemViewHolder)varTwo;
        // Clicks on font items whose enabled flag is false are dropped; enabled ones pass the item
        // and its position.
        if (((FontItem)adapter.items.get(holder.getLayoutPosition())).enabled) {
          AsyncBlock onItemClick = adapter.onItemClick;
          if (onItemClick != null) {
            onItemClick.invoke(adapter.items.get(holder.getLayoutPosition()), holder.getLayoutPosition());
          }
        }
        return;
      }
      case 4: {
        SubjectAdapter adapter = (SubjectAdapter)varOne;
        RecyclerView.ViewHolder holder = (RowViewHolder)varTwo;
        int layoutPosition = holder.getLayoutPosition();
        Number position;
        if (layoutPosition >= 0 && layoutPosition < adapter.items.size()) {
          position = layoutPosition;
        } else {
          position = null;
        }
        if (position != null) {
          int index = position.intValue();
          ClickAction onItemClick = adapter.onItemClick;
          if (onItemClick != null) {
            // Passes the index, unlike type 2, which passes the item from the same adapter class.
            onItemClick.onClick(index);
          }
        }
        return;
      }
      case 5: {
        RecyclerView.ViewHolder holder = (HeaderViewHolder)varOne;
        StickerGridAdapter adapter = (StickerGridAdapter)varTwo;
        int layoutPosition = holder.getLayoutPosition();
        if (layoutPosition != -1) {
          ClickAction onHeaderClick = adapter.onHeaderClick;
          if (onHeaderClick != null) {
            // The header is looked up in headers by layout position.
            Object header = ((ArrayList)adapter.headers).get(layoutPosition);
            onHeaderClick.onClick(header);
          }
        }
        return;
      }
      case 6: {
        StickerGridAdapter adapter = (StickerGridAdapter)varOne;
        RecyclerView.ViewHolder holder = (StickerViewHolder)varTwo;
        int layoutPosition = holder.getLayoutPosition();
        Number position;
        if (layoutPosition >= 0 && layoutPosition < adapter.getItems().size()) {
          position = layoutPosition;
        } else {
          position = null;
        }
        if (position != null) {
          int index = position.intValue();
          // The clicked view is passed along with the index.
          adapter.onItemClicked(index, view);
        }
        return;
      }
      case 7: {
        RecyclerView.ViewHolder holder = (PathsViewHolder)varOne;
        PathsListAdapter adapter = (PathsListAdapter)varTwo;
        int layoutPosition = holder.getLayoutPosition();
        if (layoutPosition >= 0) {
          AsyncListDiffer differ = adapter.differ;
          List currentList = differ.getCurrentList();
          if (layoutPosition < currentList.size()) {
            // The row is notified with a non-null payload before the callback runs.
            adapter.notifyItemChanged(layoutPosition, KotlinUnit.INSTANCE);
            List list = differ.getCurrentList();
            // Only the first path of the group is passed, with TRUE as the second argument.
            EditablePath path = (EditablePath)((PathsGroupItem)list.get(layoutPosition)).paths.get(0);
            AsyncBlock onPathClick = adapter.onPathClick;
            if (onPathClick != null) {
              onPathClick.invoke(path, Boolean.TRUE);
            }
          }
        }
        return;
      }
      case 8: {
        RecyclerView.ViewHolder holder = (PreviewViewHolder)varOne;
        PathsPreviewAdapter adapter = (PathsPreviewAdapter)varTwo;
        int layoutPosition = holder.getLayoutPosition();
        if (layoutPosition != -1) {
          ClickAction onItemClick = adapter.onItemClick;
          if (onItemClick != null) {
            onItemClick.onClick(layoutPosition);
          }
        }
        return;
      }
      case 9: {
        StickerPackAdapter adapter = (StickerPackAdapter)varOne;
        RecyclerView.ViewHolder holder = (PackItemViewHolder)varTwo;
        int layoutPosition = holder.getLayoutPosition();
        Number position;
        if (layoutPosition >= 0 && layoutPosition < adapter.pack.getItems().size()) {
          position = layoutPosition;
        } else {
          position = null;
        }
        if (position != null) {
          int index = position.intValue();
          AsyncBlock onItemClick = adapter.onItemClick;
          if (onItemClick != null) {
            // The callback gets the clicked view first, then the index.
            onItemClick.invoke(view, index);
          }
        }
        return;
      }
      // Serves type 10 and every other unlisted value.
      default: {
        RecyclerView.ViewHolder holder = (OptionViewHolder)varOne;
        OptionsAdapter adapter = (OptionsAdapter)varTwo;
        int layoutPosition = holder.getLayoutPosition();
        if (layoutPosition != -1) {
          ClickAction onItemClick = adapter.onItemClick;
          if (onItemClick != null) {
            onItemClick.onClick(layoutPosition);
          }
        }
        return;
      }
    }
  }
}
