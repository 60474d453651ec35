package app.ui.actions;

import com.pellania.photostostickers.fragments.EditionFragment;

public final class PrepareFaceContinuation extends J4.b_2 {

    public Q4.l_2 firstRef;
    public Object argument;
    public int label;
    public final EditionFragment fragment;

    public PrepareFaceContinuation(EditionFragment fragment, H4.d_2 completion) {
        super(completion);
        this.fragment = fragment;
    }

    /**
     * Saves the resumed result in argument and re-enters prepareFaceBitmap with this object as its
     * continuation.
     */
    @Override
    public final Object j(Object result) {
        argument = result;
        // Marks the continuation as resumed
        label |= Integer.MIN_VALUE;
        return EditionFragment.prepareFaceBitmap(fragment, null, null, this);
    }
}
