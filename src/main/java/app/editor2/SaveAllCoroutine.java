/*
 * Saves the activity's session by calling MainActivity.saveSession while holding
 * MainActivity.bitmapLock, so the save cannot overlap other code that locks the same object. It
 * runs straight through without suspending and returns Unit, and any exception from saveSession
 * propagates to the launching scope.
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

public final class SaveAllCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;


    public SaveAllCoroutine(MainActivity activity, Continuation continuationCallback) {
        super(2, continuationCallback);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SaveAllCoroutine(this.activity, completion);
    }

    @Override
    public final Object invoke(Object scopeHolder, Object continuationCallback) {
        SaveAllCoroutine coroutine = (SaveAllCoroutine) create((CoroutineScope) scopeHolder, (Continuation) continuationCallback);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure instead of a value.
        ResultKt.throwOnFailure(result);
        List list = MainActivity.savedStates;
        synchronized (MainActivity.bitmapLock) {
            MainActivity.saveSession(this.activity);
        }
        return Unit.INSTANCE;
    }
}
