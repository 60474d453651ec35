/*
 * Caches the single image view of an item at construction; the null check throws if the inflated
 * layout lacks the image id, so binding never meets a null view.
 */
package app.stickers.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellania.photostostickers.R;

import kotlin.jvm.internal.Intrinsics;

public final class ImageViewHolder extends RecyclerView.ViewHolder {
    public final ImageView imageView;

    public ImageViewHolder(View view) {
        super(view);
        View imageViewFound = view.findViewById(R.id.image);
        Intrinsics.checkNotNullExpressionValue(imageViewFound, "findViewById(...)");
        this.imageView = (ImageView) imageViewFound;
    }
}
