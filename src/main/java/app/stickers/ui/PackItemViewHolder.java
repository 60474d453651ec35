/*
 * Caches the six views of one pack row, looked up by id when the holder is created.
 * StickerPackAdapter fills the three text views and the icon when binding. It attaches its click
 * and long-click handlers to the menu button and card when creating the holder. Every lookup is
 * null-checked, so an inflated layout missing any of these ids fails at construction.
 */
package app.stickers.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pellania.photostostickers.R;

import kotlin.jvm.internal.Intrinsics;

public final class PackItemViewHolder extends RecyclerView.ViewHolder {
    public final CardView cardView;
    public final TextView descriptionText;
    public final ImageView iconView;
    public final TextView nameText;
    public final ImageButton menuButton;
    public final TextView sizeText;

    public PackItemViewHolder(View view) {
        super(view);
        View descriptionView = view.findViewById(R.id.packDetails);
        Intrinsics.checkNotNullExpressionValue(descriptionView, "findViewById(...)");
        this.descriptionText = (TextView) descriptionView;
        View sizeView = view.findViewById(R.id.sizeText);
        Intrinsics.checkNotNullExpressionValue(sizeView, "findViewById(...)");
        this.sizeText = (TextView) sizeView;
        // The name is read from infoText, the id PackInfoViewHolder uses for its title, so this
        // layout has to define that id too or construction throws.
        View nameView = view.findViewById(R.id.infoText);
        Intrinsics.checkNotNullExpressionValue(nameView, "findViewById(...)");
        this.nameText = (TextView) nameView;
        View iconViewFound = view.findViewById(R.id.packContent);
        Intrinsics.checkNotNullExpressionValue(iconViewFound, "findViewById(...)");
        this.iconView = (ImageView) iconViewFound;
        View cardViewFound = view.findViewById(R.id.cardView);
        Intrinsics.checkNotNullExpressionValue(cardViewFound, "findViewById(...)");
        this.cardView = (CardView) cardViewFound;
        View menuButtonFound = view.findViewById(R.id.menuButton);
        Intrinsics.checkNotNullExpressionValue(menuButtonFound, "findViewById(...)");
        this.menuButton = (ImageButton) menuButtonFound;
    }
}
