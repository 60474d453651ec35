/*
 * Coroutine body that hides the please-wait indicator on the main activity and then queues a
 * SetStickerPathTask on the fragment's lifecycle scope. The task carries the same index, fragment
 * and sticker path. create copies these three values into a fresh instance for a new continuation,
 * and invoke builds that copy and runs its body at once.
 */
package app.ui.actions;

import androidx.lifecycle.LifecycleCoroutineScopeImpl;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.fragments.DrawingFragment;

import java.util.List;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class DrawingSubmitLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final DrawingFragment fragment;
    public final String $stickerPath;

    public DrawingSubmitLambda(int index, Continuation completion, DrawingFragment fragment, String stickerPath) {
        super(2, completion);
        this.fragment = fragment;
        this.$stickerPath = stickerPath;
        this.index = index;
    }

    /**
     * Not used here; it is passed through unchanged to SetStickerPathTask and is set in the
     * constructor after the superclass call.
     */
    public final int index;

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new DrawingSubmitLambda(this.index, completion, this.fragment, this.$stickerPath);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CoroutineScope coroutineScope = (CoroutineScope) p1;
        Continuation completion = (Continuation) p2;
        DrawingSubmitLambda lambda = (DrawingSubmitLambda) create(coroutineScope, completion);
        Unit unit = Unit.INSTANCE;
        // The body's return value is dropped, so callers always receive Unit.
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Rethrows when the value handed to the resumed coroutine is a failure result.
        ResultKt.throwOnFailure($result);
        DrawingFragment drawingFragment = this.fragment;
        List list = MainActivity.savedStates;
        drawingFragment.getMainActivity().hidePleaseWait(false);
        LifecycleCoroutineScopeImpl lifecycleScope = (LifecycleCoroutineScopeImpl) LifecycleOwnerKt.getLifecycleScope(this.fragment);
        // launchWhenCreated holds the task until the fragment's lifecycle reaches at least
        // CREATED.
        lifecycleScope.launchWhenCreated(new SetStickerPathTask(this.index, null, this.fragment, this.$stickerPath));
        return Unit.INSTANCE;
    }
}
