package app.editor2;

import com.pellania.photostostickers.MainActivity;

import java.util.List;

import continuation.ContinuationCallback;
import core.KotlinUnit;
import functions.AsyncBlock;
import results.ResultChecks;
import scope.ScopeHolder;
import suspending.ContinuationBase;

/**
 * Saves the session with adsDisabled set to true for the duration of the save.
 */
public final class SetBusyCoroutine extends ContinuationBase implements AsyncBlock {
    public final MainActivity activity;


    public SetBusyCoroutine(MainActivity activity, ContinuationCallback continuationCallback) {
        super(continuationCallback);
        this.activity = activity;
    }

    @Override
    public final ContinuationCallback create(Object value, ContinuationCallback completion) {
        return new SetBusyCoroutine(this.activity, completion);
    }

    @Override
    public final Object invoke(Object scopeHolder, Object continuationCallback) {
        SetBusyCoroutine coroutine = (SetBusyCoroutine) create((ScopeHolder) scopeHolder, (ContinuationCallback) continuationCallback);
        KotlinUnit unit = KotlinUnit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultChecks.throwOnFailure(result);
        try {
            MainActivity mainActivity = this.activity;
            mainActivity.adsDisabled = true;
            List list = MainActivity.savedStates;
            synchronized (MainActivity.bitmapLock) {
                MainActivity.saveSession(mainActivity);
            }
            // Reset only after a save that returns normally. An exception jumps straight to the
            // catch below.
            this.activity.adsDisabled = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return KotlinUnit.INSTANCE;
    }
}
