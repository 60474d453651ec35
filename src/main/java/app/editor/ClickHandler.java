/*
 * Routes one View.OnClickListener implementation to one of ten click behaviours, chosen by the
 * integer type given at construction. Each branch casts varOne and varTwo to a specific adapter
 * and view holder pair. Every branch reads the holder's layout position when the click happens
 * rather than a position stored at bind time, so a click still maps to the row now shown. Branches
 * differ in how strictly they check that position and in what they pass on: an index, the item
 * itself, the clicked view or a path. Most branches do nothing when the adapter's callback field
 * is null.
 */
package app.editor;

import android.view.View;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.dialogs.SubjectAdapter;
import app.dialogs.SubjectViewHolder;
import renvivik.ui.RenvivikAdapter;
import renvivik.ui.RenvivikItemHolder;
import ui.ToolbarAdapter;
import app.editor2.FontItem;
import app.editor2.ItemViewHolder;
import app.editor2.TypefaceListAdapter;
import app.path.EditablePath;
import app.stickers.ui.DistortedFaceViewHolder;
import app.stickers.ui.ImageViewHolder;
import app.stickers.ui.PackInfoViewHolder;
import app.stickers.ui.PackItemViewHolder;
import app.stickers.ui.PackStickersAdapter;
import app.stickers.ui.PathsEditorViewHolder;
import app.stickers.ui.PathsGroupItem;
import app.stickers.ui.PathsListAdapter;
import app.stickers.ui.PathsPreviewAdapter;
import app.stickers.ui.PathsViewHolder;
import app.editor.PreviewViewHolder;
import app.stickers.ui.StickerPackAdapter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Click listener shared by several adapters; {@code type} selects which adapter/holder pair it serves.
public final class ClickHandler implements View.OnClickListener {
  /**
   * Selects the branch in onClick; values 0 to 9 have their own cases and any other value falls to
   * the SubjectAdapter branch.
   */
  public final int type;

  /**
   * Adapter in types 0, 1, 3, 4, 6 and 9, view holder in types 2, 5, 7, 8 and the default; if the
   * object does not match the type, the cast in onClick throws ClassCastException on the first
   * click.
   */
  public final Object varOne;

  /**
   * The other half of the pair: the holder when varOne is an adapter, the adapter when varOne is a
   * holder.
   */
  public final Object varTwo;

  /**
   * Argument order is varOne, type, varTwo, unlike LongClickHandler, which takes adapter, holder,
   * then type.
   */
  public ClickHandler(Object varOne, int type, Object varTwo) {
    this.type = type;
    this.varOne = varOne;
    this.varTwo = varTwo;
  }

  @Override
  public final void onClick(View view) {
    switch (type) {
      case 0: {
        ToolbarAdapter adapter = (ToolbarAdapter)varOne;
        RecyclerView.ViewHolder holder = (ImageButtonHolder)varTwo;
        // A position outside 0..size-1, including -1 when the holder has no position, becomes null
        // and the click is ignored; with 5 items, position 5 does nothing.
        int layoutPosition = holder.getLayoutPosition();
        Number position;
        if (layoutPosition >= 0 && layoutPosition < adapter.getItems().size()) {
          position = layoutPosition;
        } else {
          position = null;
        }
        if (position != null) {
          int index = position.intValue();
          // The toolbar callback receives the index, not the item.
          Function1 clickAction = adapter.onItemClick;
          if (clickAction != null) {
            clickAction.invoke(index);
          }
        }
        return;
      }
      case 1: {
        // Same index check and callback as type 0, for the menu-item holder of the same
        // ToolbarAdapter.
        ToolbarAdapter adapter = (ToolbarAdapter)varOne;
        RecyclerView.ViewHolder holder = (ToolbarAdapter.MenuItemHolder)varTwo;
        int layoutPosition = holder.getLayoutPosition();
        Number position;
        if (layoutPosition >= 0 && layoutPosition < adapter.getItems().size()) {
          position = layoutPosition;
        } else {
          position = null;
        }
        if (position != null) {
          int index = position.intValue();
          Function1 clickAction = adapter.onItemClick;
          if (clickAction != null) {
            clickAction.invoke(index);
          }
        }
        return;
      }
      case 2: {
        RecyclerView.ViewHolder holder = (RenvivikItemHolder)varOne;
        RenvivikAdapter adapter = (RenvivikAdapter)varTwo;
        int layoutPosition = holder.getLayoutPosition();
        // Only the -1 no-position value is filtered; the position is then used directly to fetch
        // the item, and the listener receives the item object.
        if (layoutPosition != -1) {
          Function1 onItemClick = adapter.listener;
          if (onItemClick != null) {
            Object item = ((ArrayList)adapter.items).get(layoutPosition);
            onItemClick.invoke(item);
          }
        }
        return;
      }
      case 3: {
        TypefaceListAdapter adapter = (TypefaceListAdapter)varOne;
        RecyclerView.ViewHolder holder = (ItemViewHolder)varTwo;
        // Clicks act only on rows whose FontItem is marked custom; for those the request handler
        // gets both the item and its position, each read again from the holder.
        if (holder.getLayoutPosition() != -1 && ((FontItem)adapter.items.get(holder.getLayoutPosition())).custom) {
          Function2 onItemClick = adapter.requestHandler;
          if (onItemClick != null) {
            onItemClick.invoke(adapter.items.get(holder.getLayoutPosition()), holder.getLayoutPosition());
          }
        }
        return;
      }
      case 4: {
        RenvivikAdapter adapter = (RenvivikAdapter)varOne;
        RecyclerView.ViewHolder holder = (PackInfoViewHolder)varTwo;
        int layoutPosition = holder.getLayoutPosition();
        Number position;
        // Bounds are checked against the RenvivikAdapter's items, but here the listener receives
        // the index, whereas type 2 passes the item to the same listener field.
        if (layoutPosition >= 0 && layoutPosition < adapter.items.size()) {
          position = layoutPosition;
        } else {
          position = null;
        }
        if (position != null) {
          int index = position.intValue();
          Function1 onItemClick = adapter.listener;
          if (onItemClick != null) {
            onItemClick.invoke(index);
          }
        }
        return;
      }
      case 5: {
        RecyclerView.ViewHolder holder = (DistortedFaceViewHolder)varOne;
        StickerPackAdapter adapter = (StickerPackAdapter)varTwo;
        int layoutPosition = holder.getLayoutPosition();
        // As in type 2, only -1 is filtered and the listener receives the item object fetched from
        // the adapter's items list.
        if (layoutPosition != -1) {
          Function1 onHeaderClick = adapter.clickListener;
          if (onHeaderClick != null) {
            Object header = ((ArrayList)adapter.items).get(layoutPosition);
            onHeaderClick.invoke(header);
          }
        }
        return;
      }
      case 6: {
        StickerPackAdapter adapter = (StickerPackAdapter)varOne;
        RecyclerView.ViewHolder holder = (PackItemViewHolder)varTwo;
        int layoutPosition = holder.getLayoutPosition();
        Number position;
        // The bound is the size of currentItems(); the valid index and the clicked view go
        // straight to onChildClick, with no callback field involved.
        if (layoutPosition >= 0 && layoutPosition < adapter.currentItems().size()) {
          position = layoutPosition;
        } else {
          position = null;
        }
        if (position != null) {
          int index = position.intValue();
          adapter.onChildClick(index, view);
        }
        return;
      }
      case 7: {
        RecyclerView.ViewHolder holder = (PathsEditorViewHolder)varOne;
        PathsListAdapter adapter = (PathsListAdapter)varTwo;
        int layoutPosition = holder.getLayoutPosition();
        // The position must be non-negative and below the size of the differ's current list before
        // anything happens.
        if (layoutPosition >= 0) {
          AsyncListDiffer differ = adapter.differ;
          List currentList = differ.getCurrentList();
          if (layoutPosition < currentList.size()) {
            // Marks the row changed with Unit as the change payload, and does so even when no
            // listener is set.
            adapter.notifyItemChanged(layoutPosition, Unit.INSTANCE);
            // The list is read again after the notify; each group is expected to hold at least one
            // path, because element 0 is read unconditionally and passed to the listener with
            // TRUE.
            List list = differ.getCurrentList();
            EditablePath path = (EditablePath)((PathsGroupItem)list.get(layoutPosition)).list.get(0);
            Function2 onPathClick = adapter.listener;
            if (onPathClick != null) {
              onPathClick.invoke(path, Boolean.TRUE);
            }
          }
        }
        return;
      }
      case 8: {
        RecyclerView.ViewHolder holder = (PathsViewHolder)varOne;
        PathsPreviewAdapter adapter = (PathsPreviewAdapter)varTwo;
        int layoutPosition = holder.getLayoutPosition();
        // Only -1 is filtered; the preview listener receives the raw position.
        if (layoutPosition != -1) {
          Function1 onItemClick = adapter.listener;
          if (onItemClick != null) {
            onItemClick.invoke(layoutPosition);
          }
        }
        return;
      }
      case 9: {
        PackStickersAdapter adapter = (PackStickersAdapter)varOne;
        RecyclerView.ViewHolder holder = (ImageViewHolder)varTwo;
        int layoutPosition = holder.getLayoutPosition();
        Number position;
        // Bounds come from the sticker pack's sticker list, and the listener gets the clicked view
        // along with the index.
        if (layoutPosition >= 0 && layoutPosition < adapter.stickerPack.getStickers().size()) {
          position = layoutPosition;
        } else {
          position = null;
        }
        if (position != null) {
          int index = position.intValue();
          Function2 onItemClick = adapter.listener;
          if (onItemClick != null) {
            onItemClick.invoke(view, index);
          }
        }
        return;
      }
      default: {
        RecyclerView.ViewHolder holder = (SubjectViewHolder)varOne;
        SubjectAdapter adapter = (SubjectAdapter)varTwo;
        int layoutPosition = holder.getLayoutPosition();
        // Any type other than 0 to 9 lands here; only -1 is filtered and the selection listener
        // gets the position.
        if (layoutPosition != -1) {
          Function1 onItemClick = adapter.selectionListener;
          if (onItemClick != null) {
            onItemClick.invoke(layoutPosition);
          }
        }
        return;
      }
    }
  }
}
