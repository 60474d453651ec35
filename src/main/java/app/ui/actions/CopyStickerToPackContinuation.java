package app.ui.actions;

import com.pellania.photostostickers.fragments.PackDetailsFragment;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

public final class CopyStickerToPackContinuation extends ContinuationImpl {

    public Ref.BooleanRef resultRef;
    public Object argument;
    public int label;
    public final PackDetailsFragment fragment;

    public CopyStickerToPackContinuation(PackDetailsFragment fragment, Continuation completion) {
        super(completion);
        this.fragment = fragment;
    }

    /**
     * Saves the resumed result in argument and re-enters copyStickerToPack, passing this object as
     * the continuation and zeros for the other arguments.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        argument = result;
        // Marks the continuation as resumed
        label |= Integer.MIN_VALUE;
        return PackDetailsFragment.copyStickerToPack(fragment, 0, 0, 0, 0, this);
    }
}
