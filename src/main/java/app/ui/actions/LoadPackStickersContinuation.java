package app.ui.actions;

import com.pellania.photostostickers.fragments.PackDetailsFragment;

public final class LoadPackStickersContinuation extends J4.b_2 {

    public Q4.i_2 resultRef;
    public Object argument;
    public int label;
    public final PackDetailsFragment fragment;

    public LoadPackStickersContinuation(PackDetailsFragment fragment, H4.d_2 completion) {
        super(completion);
        this.fragment = fragment;
    }

    /**
     * Saves the resumed result in argument and re-enters loadPackStickers, passing this object as
     * the continuation and zeros for the other arguments.
     */
    @Override
    public final Object j(Object result) {
        argument = result;
        // Marks the continuation as resumed
        label |= Integer.MIN_VALUE;
        return PackDetailsFragment.loadPackStickers(fragment, 0, 0, 0, 0, this);
    }
}
