/*
 * Continuation state for MainActivity.loadBackgroundAsync. When resumed, it stores the result,
 * sets the sign bit of label to mark a resume, and re-enters that method with itself so the method
 * can continue from its last suspension point.
 */
package app.editor2;

import com.pellania.photostostickers.MainActivity;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Ref;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadPhotosContinuation extends ContinuationImpl {
    public Ref.ObjectRef ref;
    public final MainActivity activity;
    public int label;
    public Object result;


    public LoadPhotosContinuation(MainActivity activity, Continuation continuationCallback) {
        super(continuationCallback);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        List list = MainActivity.savedStates;
        return this.activity.loadBackgroundAsync(this);
    }
}
