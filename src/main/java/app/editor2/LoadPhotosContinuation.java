package app.editor2;

import com.pellania.photostostickers.MainActivity;

import java.util.List;

import continuation.ContinuationCallback;
import runtime.SeekCancelHolder;
import suspending.ContinuationFrame;

/**
 * Continuation frame for loadBackgroundAsync. It keeps the resume result and the state label.
 */
public final class LoadPhotosContinuation extends ContinuationFrame {
    public SeekCancelHolder ref;
    public final MainActivity activity;
    public int label;
    public Object result;


    public LoadPhotosContinuation(MainActivity activity, ContinuationCallback continuationCallback) {
        super(continuationCallback);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label to flag a resume, then re-enters loadBackgroundAsync with
        // this same frame.
        this.label |= Integer.MIN_VALUE;
        List list = MainActivity.savedStates;
        return this.activity.loadBackgroundAsync(this);
    }
}
