/*
 * Serves two lists, chosen by the constructor and recorded in mode. The no-argument form shows
 * distorted-face variants from an ArrayList of numeric types, and the fragment form shows sticker
 * packs from an AsyncListDiffer. The untyped fields items, owner and extra change meaning with
 * mode, and each method casts them by mode, so calling a method meant for the other mode fails
 * with a ClassCastException. In pack mode, onChildClick routes a click on a row's card or menu
 * button to clickListener or to the callback held in extra.
 */
package app.stickers.ui;

import app.editor.ClickHandler;
import app.editor.DiffCallback;
import app.editor.LongClickHandler;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.pellania.photostostickers.R;
import com.pellania.photostostickers.fragments.MainFragment;
import com.pellania.photostostickers.views.DistortedFaceView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.editor2.StickerPoints;
import app.sticker.pack.StickerPack;

public final class StickerPackAdapter extends RecyclerView.Adapter {
    public Function1 clickListener;
    /**
     * Holds a Bitmap in face mode and a two-argument callback in pack mode; neither constructor
     * sets it, so callers assign it.
     */
    public Object extra;
    /**
     * It is 0 for the face list and 1 for the pack list; every switch treats any non-zero value as
     * pack mode.
     */
    public final int mode;
    /**
     * An ArrayList of numeric face types in mode 0, or an AsyncListDiffer of packs in mode 1.
     */
    public final Object items;
    /**
     * StickerPoints in face mode, the MainFragment in pack mode.
     */
    public Object owner;

    public StickerPackAdapter() {
        super();
        this.mode = 0;
        this.items = new ArrayList();
    }

    public StickerPackAdapter(MainFragment fragment) {
        super();
        this.mode = 1;
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        this.owner = fragment;
        this.items = new AsyncListDiffer(this, new DiffCallback(2));
    }

    /**
     * This is only valid in pack mode; in face mode the cast to AsyncListDiffer throws.
     */
    public List<StickerPack> currentItems() {
        List list = ((AsyncListDiffer) this.items).getCurrentList();
        Intrinsics.checkNotNullExpressionValue(list, "getCurrentList(...)");
        return list;
    }

    /** Mode 1: shows a new pack list. */
    public void submitList(List<StickerPack> list) {
        ((AsyncListDiffer) this.items).submitList(list);
    }

    @Override
    public final int getItemCount() {
        switch (this.mode) {
            case 0:
                return ((ArrayList) this.items).size();
            default:
                return ((AsyncListDiffer) this.items).getCurrentList().size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        switch (this.mode) {
            case 0:
                DistortedFaceViewHolder distortedFaceViewHolder = (DistortedFaceViewHolder) holder;
                Intrinsics.checkNotNullParameter(distortedFaceViewHolder, "holder");
                // Each entry is a boxed number giving the face type for that position, while the
                // bitmap and points come from extra and owner and are the same for every cell.
                int type = ((Number) ((ArrayList) this.items).get(i)).intValue();
                DistortedFaceView distortedFaceView = distortedFaceViewHolder.faceView;
                distortedFaceView.setType(type);
                distortedFaceView.setBmp((Bitmap) this.extra);
                distortedFaceView.setMyFace((StickerPoints) this.owner);
                distortedFaceView.invalidate();
                return;
            default:
                StickerPack stickerPack;
                Exception error;
                // Starts true and is cleared when the pack's trayImageFile is empty, that is when
                // the pack names no tray image.
                boolean hasTrayImage = true;
                PackItemViewHolder packItemViewHolder = (PackItemViewHolder) holder;
                Intrinsics.checkNotNullParameter(packItemViewHolder, "holder");
                TextView textView = packItemViewHolder.sizeText;
                // Any exception while reading the pack or filling the texts is printed and the
                // bind stops, leaving the icon as the recycled view last showed it.
                try {
                    stickerPack = (StickerPack) ((AsyncListDiffer) this.items).getCurrentList().get(i);
                    packItemViewHolder.nameText.setText(stickerPack.name);
                    packItemViewHolder.descriptionText.setText(stickerPack.publisher);
                    textView.setText(Formatter.formatShortFileSize(textView.getContext(), stickerPack.size));
                    // Checking the length dereferences trayImageFile, so a null name lands in the
                    // catch below.
                    if (stickerPack.trayImageFile.length() <= 0) {
                        hasTrayImage = false;
                    }
                } catch (Exception bindError) {
                    bindError.printStackTrace();
                    return;
                }
                MainFragment mainFragment = (MainFragment) this.owner;
                ImageView imageView = packItemViewHolder.iconView;
                try {
                    if (hasTrayImage) {
                        imageView.setBackgroundResource(0);
                        Context activity = mainFragment.requireActivity();
                        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
                        File filesDir = activity.getFilesDir();
                        // For identifier 7 and file tray.png, the image is read from
                        // packs/7/tray.png under the activity's files directory.
                        String packsPath = filesDir.getAbsolutePath() + "/packs";
                        File packsDir = new File(packsPath);
                        if (!packsDir.exists()) {
                            packsDir.mkdir();
                        }
                        File trayFile = new File(packsDir, stickerPack.identifier + "/" + stickerPack.trayImageFile);
                        // The modification time is the Glide signature, so a rewritten tray image
                        // is reloaded instead of served from the cache.
                        RequestBuilder request = Glide.with(mainFragment).load(trayFile).signature(new ObjectKey(trayFile.lastModified()));
                        request.transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
                        return;
                    } else {
                        // Without a tray image the ripple background is shown and any Glide load
                        // into the view is cancelled and cleared, so a recycled row does not keep
                        // another pack's icon.
                        imageView.setBackgroundResource(R.drawable.ripple);
                        Glide.with(mainFragment).clear(imageView);
                        return;
                    }
                } catch (Exception loadError) {
                    error = loadError;
                    error.printStackTrace();
                    return;
                }
        }
    }

    /**
     * Receives the clicked position and view, and the view id decides the target. The menu button
     * invokes the callback in extra with the view and position, and the card invokes clickListener
     * with the position. Other ids or unset callbacks do nothing. It casts extra to Function2, so
     * it belongs to pack mode.
     */
    public void onChildClick(int i, View view) {
        int id = view.getId();
        if (id == R.id.menuButton) {
            Function2 packCompletedCallback = (Function2) this.extra;
            if (packCompletedCallback != null) {
                packCompletedCallback.invoke(view, i);
            }
        } else if (id == R.id.cardView) {
            Function1 clickAction = this.clickListener;
            if (clickAction != null) {
                clickAction.invoke(i);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(parent, "parent");
                View faceItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_stroke_orientation, parent, false);
                Intrinsics.checkNotNull(faceItemView);
                DistortedFaceViewHolder distortedFaceViewHolder = new DistortedFaceViewHolder(faceItemView);
                distortedFaceViewHolder.rootLayout.setOnClickListener(new ClickHandler(distortedFaceViewHolder, 5, this));
                return distortedFaceViewHolder;
            default:
                Intrinsics.checkNotNullParameter(parent, "parent");
                View packItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pack_item, parent, false);
                Intrinsics.checkNotNull(packItemView);
                PackItemViewHolder packItemViewHolder = new PackItemViewHolder(packItemView);
                // One handler instance is shared by the menu button and the card, and the card
                // also takes long clicks.
                ClickHandler clickHandler = new ClickHandler(this, 6, packItemViewHolder);
                packItemViewHolder.menuButton.setOnClickListener(clickHandler);
                View view = packItemViewHolder.cardView;
                view.setOnClickListener(clickHandler);
                view.setOnLongClickListener(new LongClickHandler(this, packItemViewHolder, 2));
                return packItemViewHolder;
        }
    }
}
