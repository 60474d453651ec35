package app.ui.actions;

import com.pellania.photostostickers.fragments.EditionFragment;

/**
 * Refreshes the add button and toolbar, then redraws. invalidate must be called on the UI thread,
 * so this job must run there.
 */
public final class RefreshEditionJob extends J4.g implements P4.p_2 {

    public final EditionFragment fragment;

    public RefreshEditionJob(EditionFragment fragment, H4.d_2 completion) {
        super(completion);
        this.fragment = fragment;
    }

    @Override
    public final H4.d_2 g(Object value, H4.d_2 completion) {
        return new RefreshEditionJob(fragment, completion);
    }

    @Override
    public final Object h(Object scope, Object continuation) {
        RefreshEditionJob job = (RefreshEditionJob) g(scope, (H4.d_2) continuation);
        E4.s_2 unit = E4.s_2.a;
        job.j(unit);
        return unit;
    }

    @Override
    public final Object j(Object result) {
        E2.w_2.b(result);
        fragment.updateAddButton();
        fragment.updateToolbarState();
        fragment.getDrawingView().invalidate();
        return E4.s_2.a;
    }
}
