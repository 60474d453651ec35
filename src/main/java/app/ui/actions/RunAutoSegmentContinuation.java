/*
 * Holds the state of EditionFragment.runAutoSegment between suspensions. tempRef keeps a value
 * across a pause, label records the resume point, and invokeSuspend stores the resumed value and
 * calls the method again with this object.
 */
package app.ui.actions;

import com.pellania.photostostickers.fragments.EditionFragment;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

public final class RunAutoSegmentContinuation extends ContinuationImpl {

    public Ref.ObjectRef tempRef;
    public Object argument;
    public int label;
    public final EditionFragment fragment;

    public RunAutoSegmentContinuation(EditionFragment fragment, Continuation completion) {
        super(completion);
        this.fragment = fragment;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        argument = result;
        // Marks the continuation as resumed
        label |= Integer.MIN_VALUE;
        return fragment.runAutoSegment(this);
    }
}
