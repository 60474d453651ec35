package app.editor;

import androidx.recyclerview.widget.n_2;

/**
 * m() runs the host's endPicker and n() its startPicker. Either action may be null and is then
 * skipped.
 */
public final class ScrollStateListener extends n_2 {
    public final CounterAdapter host;

    public ScrollStateListener(CounterAdapter counterAdapter) {
        this.host = counterAdapter;
    }

    @Override // androidx.recyclerview.widget.n_2
    public final void m() {
        P4.a_2 onEnd = host.endPicker;
        if (onEnd != null) {
            onEnd.a();
        }
    }

    @Override // androidx.recyclerview.widget.n_2
    public final void n() {
        P4.a_2 onStart = host.startPicker;
        if (onStart != null) {
            onStart.a();
        }
    }
}
