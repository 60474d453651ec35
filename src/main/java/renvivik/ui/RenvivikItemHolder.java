/*
 * ViewHolder that finds its two child views once, when the row is created, so that binding does no
 * lookups. Each lookup is checked for null, so a layout missing either id fails at construction
 * rather than at bind time.
 */
package renvivik.ui;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pellania.photostostickers.R;
import com.pellania.photostostickers.renvivik.RenvivikItemView;

public final class RenvivikItemHolder extends RecyclerView.ViewHolder {
    public final View actionView;
    public final RenvivikItemView renvivikView;

    public RenvivikItemHolder(View itemView) {
        super(itemView);
        View renvivikItem = itemView.findViewById(R.id.renvivik_item);
        Intrinsics.checkNotNullExpressionValue(renvivikItem, "findViewById(...)");
        // The layout's renvivik_item must be a RenvivikItemView, or this cast throws.
        this.renvivikView = (RenvivikItemView) renvivikItem;
        // The action button is the view that RenvivikAdapter makes clickable in mode 0.
        View actionButton = itemView.findViewById(R.id.action_button);
        Intrinsics.checkNotNullExpressionValue(actionButton, "findViewById(...)");
        this.actionView = actionButton;
    }
}
