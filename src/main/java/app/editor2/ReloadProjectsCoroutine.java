/*
 * Loads the sticker packs on a coroutine and hands them to the view model's LiveData; the body
 * never suspends, so one call runs it to the end.
 */
package app.editor2;

import java.util.ArrayList;
import java.util.Collections;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import storage.PackRepository;

/**
 * MainViewModel's pack load: posts the packs of contents.json to liveData, the newest (last
 * added) first. Posts null when they cannot be read.
 */
public final class ReloadProjectsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainViewModel viewModel;

    public ReloadProjectsCoroutine(MainViewModel viewModel, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ReloadProjectsCoroutine(this.viewModel, completion);
    }

    /**
     * Each call builds a fresh instance through create and runs the body directly, returning Unit
     * whether the load worked or not.
     */
    @Override
    public final Object invoke(Object scope, Object completion) {
        ReloadProjectsCoroutine coroutine = (ReloadProjectsCoroutine) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        try {
            ArrayList packs = PackRepository.loadPacks(this.viewModel.getApplication());
            Collections.reverse(packs);
            this.viewModel.liveData.postValue(packs);
        } catch (Exception e) {
            e.printStackTrace();
            this.viewModel.liveData.postValue(null);
        }
        return Unit.INSTANCE;
    }
}
