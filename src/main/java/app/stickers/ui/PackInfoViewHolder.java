/*
 * Looks up the title text and its enclosing constraint layout once per item view so binding can
 * reach them directly; a missing id throws at construction rather than at bind time.
 */
package app.stickers.ui;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pellania.photostostickers.R;

import kotlin.jvm.internal.Intrinsics;

public final class PackInfoViewHolder extends RecyclerView.ViewHolder {
    public final ConstraintLayout rootLayout;
    public final TextView titleText;

    public PackInfoViewHolder(View view) {
        super(view);
        // The same infoText id also supplies the pack name in PackItemViewHolder.
        View titleView = view.findViewById(R.id.infoText);
        Intrinsics.checkNotNullExpressionValue(titleView, "findViewById(...)");
        this.titleText = (TextView) titleView;
        View layoutView = view.findViewById(R.id.infoLayout);
        Intrinsics.checkNotNullExpressionValue(layoutView, "findViewById(...)");
        this.rootLayout = (ConstraintLayout) layoutView;
    }
}
