/*
 * Resumes MainActivity.fetchSerializable: invokeSuspend keeps the result in value, sets the top
 * bit of label by Kotlin's resume convention, and re-enters fetchSerializable with null and
 * itself. ref and holder are only declared here.
 */
package app.editor2;

import com.pellania.photostostickers.MainActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

public final class MainActivityResumeC extends ContinuationImpl {
    public final MainActivity activity;
    public Ref.IntRef ref;
    public Object value;
    public Ref.ObjectRef holder;
    public int label;

    public MainActivityResumeC(MainActivity mainActivity, Continuation continuation) {
        super(continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        return this.activity.fetchSerializable(null, this);
    }
}
