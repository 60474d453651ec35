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
 * Coroutine body that saves the activity's session while holding the bitmap lock.
 */
public final class SaveAllCoroutine extends ContinuationBase implements AsyncBlock {
    public final MainActivity activity;


    public SaveAllCoroutine(MainActivity activity, ContinuationCallback continuationCallback) {
        super(continuationCallback);
        this.activity = activity;
    }

    @Override
    public final ContinuationCallback create(Object value, ContinuationCallback completion) {
        return new SaveAllCoroutine(this.activity, completion);
    }

    @Override
    public final Object invoke(Object scopeHolder, Object continuationCallback) {
        SaveAllCoroutine coroutine = (SaveAllCoroutine) create((ScopeHolder) scopeHolder, (ContinuationCallback) continuationCallback);
        KotlinUnit unit = KotlinUnit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultChecks.throwOnFailure(result);
        List list = MainActivity.savedStates;
        // saveSession runs under bitmapLock, so it cannot interleave with other code holding that
        // lock.
        synchronized (MainActivity.bitmapLock) {
            MainActivity.saveSession(this.activity);
        }
        return KotlinUnit.INSTANCE;
    }
}
