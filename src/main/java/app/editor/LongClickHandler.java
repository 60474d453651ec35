/*
 * Long-press counterpart of ClickHandler. The type picks an adapter and holder pair; the holder's
 * layout position is read at press time and checked against the adapter's list size, and an
 * invalid position is ignored. Toolbar rows show a toast with the action's text resource. Sticker
 * pack rows reuse the adapter's onChildClick, and the remaining rows call the adapter's
 * clickListener with the index. onLongClick returns true in every branch, even when nothing ran,
 * so each long press is reported as consumed.
 */
package app.editor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pellania.photostostickers.MainActivity;

import app.editor2.MyAction;
import app.stickers.ui.ImageViewHolder;
import app.stickers.ui.PackItemViewHolder;
import app.stickers.ui.PackStickersAdapter;
import app.stickers.ui.StickerPackAdapter;
import kotlin.jvm.functions.Function1;
import ui.ToolbarAdapter;

// Long-click listener shared by several adapters; {@code type} selects which adapter/holder pair it serves.
public final class LongClickHandler implements View.OnLongClickListener {
  /**
   * The constructor takes adapter, holder, then type. Types 0 and 1 use ToolbarAdapter, 2 uses
   * StickerPackAdapter, and any other value uses PackStickersAdapter.
   */
  public final int type;

  public final RecyclerView.Adapter varOne;

  /**
   * ImageButtonHolder for type 0, ToolbarAdapter.MenuItemHolder for 1, PackItemViewHolder for 2
   * and ImageViewHolder for any other type.
   */
  public final RecyclerView.ViewHolder varTwo;

  public LongClickHandler(RecyclerView.Adapter varOne, RecyclerView.ViewHolder varTwo, int type) {
    this.type = type;
    this.varOne = varOne;
    this.varTwo = varTwo;
  }

  @Override
  public final boolean onLongClick(View view) {
    switch (type) {
      case 0: {
        ToolbarAdapter adapter = (ToolbarAdapter)varOne;
        RecyclerView.ViewHolder holder = (ImageButtonHolder)varTwo;
        int layoutPosition = holder.getLayoutPosition();
        Number position;
        if (layoutPosition >= 0 && layoutPosition < adapter.getItems().size()) {
          position = layoutPosition;
        } else {
          position = null;
        }
        if (position != null) {
          int index = position.intValue();
          // The item is read from getItems() at the checked index, and its MyAction textId is
          // shown as a toast through the adapter's activity.
          int textId = ((MyAction)adapter.getItems().get(index)).textId;
          MainActivity.showToastResource(adapter.activity, textId, false, false);
        }
        // Returning true consumes the long press, which also keeps the platform from delivering a
        // click for the same touch.
        return true;
      }
      case 1: {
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
          int textId = ((MyAction)adapter.getItems().get(index)).textId;
          MainActivity.showToastResource(adapter.activity, textId, false, false);
        }
        return true;
      }
      case 2: {
        StickerPackAdapter adapter = (StickerPackAdapter)varOne;
        PackItemViewHolder holder = (PackItemViewHolder)varTwo;
        int layoutPosition = holder.getLayoutPosition();
        Number position;
        if (layoutPosition >= 0 && layoutPosition < adapter.currentItems().size()) {
          position = layoutPosition;
        } else {
          position = null;
        }
        if (position != null) {
          // Passes the holder's cardView, whereas ClickHandler's type 6 passes the clicked view to
          // the same onChildClick.
          adapter.onChildClick(position.intValue(), holder.cardView);
        }
        return true;
      }
      default: {
        PackStickersAdapter adapter = (PackStickersAdapter)varOne;
        RecyclerView.ViewHolder holder = (ImageViewHolder)varTwo;
        int layoutPosition = holder.getLayoutPosition();
        Number position;
        if (layoutPosition >= 0 && layoutPosition < adapter.stickerPack.getStickers().size()) {
          position = layoutPosition;
        } else {
          position = null;
        }
        if (position != null) {
          int index = position.intValue();
          // The long press goes to the adapter's clickListener field, with the index as its only
          // argument; ClickHandler's type 9 uses the separate listener field, which also takes the
          // view.
          Function1 onItemLongClick = adapter.clickListener;
          if (onItemLongClick != null) {
            onItemLongClick.invoke(index);
          }
        }
        return true;
      }
    }
  }
}
