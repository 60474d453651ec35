/*
 * Saves the session under MainActivity.bitmapLock with adsDisabled raised for the duration of the
 * save. Unlike a plain save, exceptions from saveSession are caught and printed rather than passed
 * to the launching scope, so the coroutine always finishes normally.
 */
package app.editor2;

import com.pellania.photostostickers.MainActivity;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SetBusyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;


    public SetBusyCoroutine(MainActivity activity, Continuation continuationCallback) {
        super(2, continuationCallback);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SetBusyCoroutine(this.activity, completion);
    }

    @Override
    public final Object invoke(Object scopeHolder, Object continuationCallback) {
        SetBusyCoroutine coroutine = (SetBusyCoroutine) create((CoroutineScope) scopeHolder, (Continuation) continuationCallback);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        try {
            MainActivity mainActivity = this.activity;
            // Raised before the lock is taken, so the flag also stays set while waiting for
            // another holder of bitmapLock.
            mainActivity.adsDisabled = true;
            List list = MainActivity.savedStates;
            synchronized (MainActivity.bitmapLock) {
                MainActivity.saveSession(mainActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Reset whether the save returns normally or throws.
            this.activity.adsDisabled = false;
        }
        return Unit.INSTANCE;
    }
}
