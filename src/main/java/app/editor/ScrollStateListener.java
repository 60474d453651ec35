/*
 * Item animator that relays finished RecyclerView animations to a CounterAdapter. Each finished
 * add animation runs the adapter's endPicker function, and each finished remove animation runs its
 * startPicker function. Both fields are read at call time, so the adapter may set or clear them at
 * any point, and a null one is skipped.
 */
package app.editor;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.functions.Function0;

public final class ScrollStateListener extends DefaultItemAnimator {
    public final CounterAdapter host;

    public ScrollStateListener(CounterAdapter counterAdapter) {
        this.host = counterAdapter;
    }

    /** An add animation finished (the added stop row is in place). */
    @Override
    public final void onAddFinished(RecyclerView.ViewHolder item) {
        m();
    }

    /** A remove animation finished. */
    @Override
    public final void onRemoveFinished(RecyclerView.ViewHolder item) {
        n();
    }

    public final void m() {
        Function0 onEnd = host.endPicker;
        if (onEnd != null) {
            onEnd.invoke();
        }
    }

    public final void n() {
        Function0 onStart = host.startPicker;
        if (onStart != null) {
            onStart.invoke();
        }
    }
}
