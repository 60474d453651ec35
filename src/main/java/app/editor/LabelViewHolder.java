/*
 * Caches the TextView with id itemLabel from one RecyclerView row when the holder is built;
 * construction fails with a NullPointerException if the row has no such view.
 */
package app.editor;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellania.photostostickers.R;

public final class LabelViewHolder extends RecyclerView.ViewHolder {
    public final TextView label;

    public LabelViewHolder(View view) {
        super(view);

        View findViewById = itemView.findViewById(R.id.itemLabel);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.label = (TextView) findViewById;
    }
}
