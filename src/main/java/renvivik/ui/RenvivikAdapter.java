/*
 * RecyclerView adapter whose behaviour is fixed at construction: the no-arg constructor gives mode
 * 0 over an empty list it owns, and the list constructor gives mode 1 over the caller's list.
 * getItemCount, onCreateViewHolder and onBindViewHolder each switch on mode. Mode 0 inflates
 * list_item_renvivik rows and passes an integer type to a RenvivikItemView. Mode 1 inflates
 * sticker_pack_info_item rows and shows each pack's name. Click wiring happens once per holder, at
 * creation, not at bind time.
 */
package renvivik.ui;

import app.editor.ClickHandler;

import app.sticker.pack.StickerPack;

import app.stickers.ui.PackInfoViewHolder;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pellania.photostostickers.R;
import com.pellania.photostostickers.renvivik.RenvivikItemView;

import java.util.ArrayList;
import java.util.List;

// mode 0 lists Renvivik item types, mode 1 lists sticker packs
public final class RenvivikAdapter extends RecyclerView.Adapter {
    /**
     * In mode 0 this is the adapter's own ArrayList of integer type codes, empty at start. In mode
     * 1 it is the caller's list of StickerPack, stored by reference.
     */
    public final List items;
    public Function1 listener;
    /**
     * Every override switches on this value, and any value other than 0 takes the sticker-pack
     * path.
     */
    public final int mode;

    public RenvivikAdapter() {
        this.mode = 0;
        this.items = new ArrayList();
    }

    @Override
    public final int getItemCount() {
        switch (this.mode) {
            case 0:
                // The cast holds because mode 0 comes only from the no-arg constructor, which
                // creates an ArrayList.
                return ((ArrayList) this.items).size();
            default:
                return this.items.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.mode) {
            case 0:
                RenvivikItemHolder renvivikItemHolder = (RenvivikItemHolder) holder;
                Intrinsics.checkNotNullParameter(renvivikItemHolder, "holder");
                // Each entry must be a Number; for example, an Integer 3 at position 0 sets type 3
                // on the first row.
                int type = ((Number) ((ArrayList) this.items).get(position)).intValue();
                RenvivikItemView renvivikView = renvivikItemHolder.renvivikView;
                renvivikView.setType(type);
                // A recycled view may still show its old type, so it is redrawn after the change.
                renvivikView.invalidate();
                break;
            default:
                PackInfoViewHolder packInfoViewHolder = (PackInfoViewHolder) holder;
                Intrinsics.checkNotNullParameter(packInfoViewHolder, "holder");
                // A bad position or a non-StickerPack entry is caught and printed, so the row
                // keeps whatever title it last showed.
                try {
                    String str = ((StickerPack) this.items.get(position)).name;
                    packInfoViewHolder.titleText.setText(str);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(parent, "parent");
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_renvivik, parent, false);
                Intrinsics.checkNotNull(view);
                RenvivikItemHolder renvivikItemHolder = new RenvivikItemHolder(view);
                // Only the action button is clickable here; ClickHandler gets the holder, code 2
                // and this adapter.
                renvivikItemHolder.actionView.setOnClickListener(new ClickHandler(renvivikItemHolder, 2, this));
                return renvivikItemHolder;
            default:
                Intrinsics.checkNotNullParameter(parent, "parent");
                View packView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_pack_info_item, parent, false);
                Intrinsics.checkNotNull(packView);
                PackInfoViewHolder packInfoViewHolder = new PackInfoViewHolder(packView);
                // Here the whole row is the click target, and the argument order is reversed:
                // adapter first, code 4, then the holder.
                packInfoViewHolder.rootLayout.setOnClickListener(new ClickHandler(this, 4, packInfoViewHolder));
                return packInfoViewHolder;
        }
    }

    public RenvivikAdapter(List stickerPackList) {
        this.mode = 1;
        Intrinsics.checkNotNullParameter(stickerPackList, "stickerPackList");
        this.items = stickerPackList;
    }
}
