/*
 * Click handler bound to one row of a TypefaceListAdapter. In mode 1 it only runs the adapter's
 * selectionHandler, if set. In any other mode it makes the row's layout position the selection,
 * refreshes the old and new rows, records the new one as previous, and passes the position to the
 * adapter's clickListener.
 */
package app.editor2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final int mode;
    public final TypefaceListAdapter owner;
    public final ItemViewHolder holder;


    public ItemClickListener(int mode, TypefaceListAdapter owner, ItemViewHolder holder) {
        this.mode = mode;
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        final TypefaceListAdapter adapter10 = owner;
        Intrinsics.checkNotNullParameter(adapter10, "this$0");
        final ItemViewHolder viewHolder = holder;
        Intrinsics.checkNotNullParameter(viewHolder, "$holder");
        if (mode == 1) {
            Function0 action = adapter10.selectionHandler;
            if (action != null) {
                action.invoke();
            }
        } else {
            int position = adapter10.selectedPosition = viewHolder.getLayoutPosition();

            // previousPosition is refreshed before it is overwritten below, so the row selected
            // last time is redrawn along with the new one.
            adapter10.notifyItemChanged(adapter10.previousPosition);
            adapter10.notifyItemChanged(adapter10.selectedPosition);

            adapter10.previousPosition = adapter10.selectedPosition;

            Function1 onItemClickListener = adapter10.clickListener;
            if (onItemClickListener != null) {
                onItemClickListener.invoke(position);
            }
        }
    }

}
