package app.ui.actions;

import com.pellania.photostostickers.fragments.EditionFragment;

public final class BuildMaskContinuation extends J4.b_2 {

    public Q4.l_2 secondRef;
    public Q4.l_2 firstRef;
    public Object argument;
    public int label;
    public final EditionFragment fragment;

    public BuildMaskContinuation(EditionFragment fragment, H4.d_2 completion) {
        super(completion);
        this.fragment = fragment;
    }

    /**
     * Saves the resumed result in argument and re-enters buildMaskWithText, passing this object as
     * the continuation and null for the other arguments.
     */
    @Override
    public final Object j(Object result) {
        argument = result;
        // Marks the continuation as resumed
        label |= Integer.MIN_VALUE;
        return EditionFragment.buildMaskWithText(fragment, null, null, null, this);
    }
}
