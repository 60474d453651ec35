/*
 * Looks up an image, a title and a container once from a list item view and keeps them in fields,
 * so binding code can reuse them without searching again.
 */
package app.editor;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class PreviewViewHolder extends RecyclerView.ViewHolder {

    public final ImageView image;
    public final TextView title;
    public final LinearLayout container;

    public PreviewViewHolder(View itemView) {
        super(itemView);
        // Each lookup must find a view of the cast type: a missing id fails the null check, and a
        // different view type throws ClassCastException.
        View found = this.itemView.findViewById(2131362226);
        Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
        this.image = (ImageView) found;
        found = this.itemView.findViewById(2131362734);
        Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
        this.title = (TextView) found;
        found = this.itemView.findViewById(2131362625);
        Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
        this.container = (LinearLayout) found;
    }
}
