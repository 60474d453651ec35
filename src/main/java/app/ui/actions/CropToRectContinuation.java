/*
 * Holds the state of EditionFragment.cropToRectBitmap between suspensions. firstRef and secondRef
 * keep values that must survive a pause, label records the resume point, and invokeSuspend stores
 * the resumed value and calls the method again with this object.
 */
package app.ui.actions;

import com.pellania.photostostickers.fragments.EditionFragment;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

public final class CropToRectContinuation extends ContinuationImpl {

    public Ref.ObjectRef secondRef;
    public Ref.ObjectRef firstRef;
    public Object argument;
    public int label;
    public final EditionFragment fragment;

    public CropToRectContinuation(EditionFragment fragment, Continuation completion) {
        super(completion);
        this.fragment = fragment;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        argument = result;
        // Marks the continuation as resumed
        label |= Integer.MIN_VALUE;
        return fragment.cropToRectBitmap(null, null, this);
    }
}
