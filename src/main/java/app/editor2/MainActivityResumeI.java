/*
 * Resumes MainActivity.copyUriToFile: invokeSuspend stores the incoming result in value, sets the
 * top bit of label to mark a resume, and calls copyUriToFile again with null and this
 * continuation. holder is only declared here.
 */
package app.editor2;

import com.pellania.photostostickers.MainActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

public final class MainActivityResumeI extends ContinuationImpl {
    public final MainActivity activity;
    public Object value;
    public Ref.ObjectRef holder;
    public int label;

    public MainActivityResumeI(MainActivity mainActivity, Continuation continuation) {
        super(continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        return this.activity.copyUriToFile(null, this);
    }
}
