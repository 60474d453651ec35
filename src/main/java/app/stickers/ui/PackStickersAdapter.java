/*
 * Shows the stickers of one pack as a grid of square images loaded from their rendered files. The
 * pack, the cell edge length and the hosting fragment are fixed at construction; clickListener and
 * listener are assigned by callers and are not read in this class. Each created cell is sized to
 * the fixed edge and given click and long-click handlers. Binding loads the sticker's file through
 * Glide, or shows a placeholder for a null entry.
 */
package app.stickers.ui;

import app.editor.ClickHandler;
import app.editor.LongClickHandler;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.pellania.photostostickers.R;
import com.pellania.photostostickers.fragments.PackDetailsFragment;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import app.editor2.StickerRenderer;
import app.sticker.pack.Sticker;
import app.sticker.pack.StickerPack;

public final class PackStickersAdapter extends RecyclerView.Adapter {
    public Function1 clickListener;
    public final PackDetailsFragment fragment;
    public Function2 listener;
    /**
     * Width and height in pixels given to every created cell, so all cells are square.
     */
    public final int size;
    public final StickerPack stickerPack;

    public PackStickersAdapter(PackDetailsFragment packDetailsFragment, int size, StickerPack stickerPack) {
        Intrinsics.checkNotNullParameter(packDetailsFragment, "fragment");
        Intrinsics.checkNotNullParameter(stickerPack, "stickerPack");
        this.fragment = packDetailsFragment;
        this.size = size;
        this.stickerPack = stickerPack;
    }

    @Override
    public final int getItemCount() {
        // The count is fixed at 30 and does not follow the pack's sticker list, so binding is
        // asked for positions 0 through 29 and reads those indices from the list.
        return 30;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        Intrinsics.checkNotNullParameter(imageViewHolder, "myViewHolder");
        StickerPack stickerPack = this.stickerPack;
        Sticker sticker = (Sticker) stickerPack.getStickers().get(i);
        ImageView imageView = imageViewHolder.imageView;
        // A null entry in the sticker list is drawn with the placeholder drawable; otherwise the
        // sticker's file is located through the fragment's activity.
        if (sticker != null) {
            PackDetailsFragment packDetailsFragment = this.fragment;
            FragmentActivity activity = packDetailsFragment.requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
            File stickerFile = StickerRenderer.getStickerFile(activity, stickerPack, sticker);
            // The file's modification time is the cache signature, so a re-rendered file with a
            // new timestamp bypasses the cached image while an unchanged one reuses it.
            RequestBuilder request = Glide.with(packDetailsFragment).load(stickerFile).signature(new ObjectKey(stickerFile.lastModified()));
            request.transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
            return;
        }
        imageView.setImageResource(R.drawable.ripple_rect);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sticker_custom_brush, viewGroup, false);
        Intrinsics.checkNotNull(itemView);
        ImageViewHolder imageViewHolder = new ImageViewHolder(itemView);
        // Inflating with the parent but without attaching still yields parent-generated layout
        // params, which are resized here before the holder is returned.
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.width = this.size;
        layoutParams.height = this.size;
        itemView.setLayoutParams(layoutParams);
        itemView.setOnClickListener(new ClickHandler(this, 9, imageViewHolder));
        itemView.setOnLongClickListener(new LongClickHandler(this, imageViewHolder, 3));
        return imageViewHolder;
    }
}
