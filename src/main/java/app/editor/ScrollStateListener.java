package app.editor;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.functions.Function0;

/**
 * A finished add animation runs the host's endPicker, a finished remove its startPicker. Either
 * action may be null and is then skipped.
 */
public final class ScrollStateListener extends DefaultItemAnimator {
    public final CounterAdapter host;

    public ScrollStateListener(CounterAdapter counterAdapter) {
        this.host = counterAdapter;
    }

    @Override
    public final void onAddFinished(RecyclerView.ViewHolder item) {
        Function0 onEnd = host.endPicker;
        if (onEnd != null) {
            onEnd.invoke();
        }
    }

    @Override
    public final void onRemoveFinished(RecyclerView.ViewHolder item) {
        Function0 onStart = host.startPicker;
        if (onStart != null) {
            onStart.invoke();
        }
    }
}
