/*
 * Recycler row holder with one container slot that the constructor leaves null for other code to
 * set.
 */
package app.editor2;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public ConstraintLayout container;

    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
