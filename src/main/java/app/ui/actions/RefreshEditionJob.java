/*
 * Refreshes the editing screen. invokeSuspend updates the fragment's add button and toolbar state,
 * then invalidates the drawing view so it is redrawn. invoke builds a fresh copy through create,
 * runs it immediately and returns Unit.
 */
package app.ui.actions;

import com.pellania.photostostickers.fragments.EditionFragment;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class RefreshEditionJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final EditionFragment fragment;

    public RefreshEditionJob(EditionFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new RefreshEditionJob(fragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        RefreshEditionJob job = (RefreshEditionJob) create(scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        fragment.updateAddButton();
        fragment.updateToolbarState();
        // Invalidation comes last, so the redraw is requested after the button and toolbar updates
        // are applied; it only schedules a draw.
        fragment.getDrawingView().invalidate();
        return Unit.INSTANCE;
    }
}
