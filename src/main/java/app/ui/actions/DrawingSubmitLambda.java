package app.ui.actions;

import androidx.lifecycle.LifecycleCoroutineScopeImpl;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.fragments.DrawingFragment;

import java.util.List;

/**
 * Coroutine body that hides the please-wait overlay, then queues a SetStickerPathTask with the
 * same index and sticker path.
 */
public final class DrawingSubmitLambda extends J4.g implements P4.p_2 {

    public final DrawingFragment fragment;
    public final String $stickerPath;

    public DrawingSubmitLambda(int index, H4.d_2 completion, DrawingFragment fragment, String stickerPath) {
        super(completion);
        this.fragment = fragment;
        this.$stickerPath = stickerPath;
        this.index = index;
    }

    public final int index;

    /**
     * Returns a fresh instance that carries the same index, fragment and path, so each start
     * begins with clean state.
     */
    @Override
    public final H4.d_2 g(Object value, H4.d_2 completion) {
        return new DrawingSubmitLambda(this.index, completion, this.fragment, this.$stickerPath);
    }

    /**
     * Runs the body straight away with Unit. The body never suspends, so the result is always
     * Unit.
     */
    @Override
    public final Object h(Object p1, Object p2) {
        a5.s_2 coroutineScope = (a5.s_2) p1;
        H4.d_2 completion = (H4.d_2) p2;
        DrawingSubmitLambda lambda = (DrawingSubmitLambda) g(coroutineScope, completion);
        E4.s_2 unit = E4.s_2.a;
        lambda.j(unit);
        return unit;
    }

    @Override
    public final Object j(Object $result) {
        E2.w_2.b($result);
        DrawingFragment drawingFragment = this.fragment;
        List list = MainActivity.savedStates;
        // The overlay is hidden before the follow-up task is queued.
        drawingFragment.getMainActivity().hidePleaseWait(false);
        LifecycleCoroutineScopeImpl lifecycleScope = androidx.lifecycle.V_2.f(this.fragment);
        // The follow-up runs in the fragment's lifecycle scope with the stored index and path.
        lifecycleScope.a(new SetStickerPathTask(this.index, null, this.fragment, this.$stickerPath));
        return E4.s_2.a;
    }
}
