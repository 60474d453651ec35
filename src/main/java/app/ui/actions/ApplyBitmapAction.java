/*
 * Coroutine body that runs face detection on a bitmap for an EditionFragment. invoke makes a fresh
 * copy through create with the given completion, runs its invokeSuspend at once with Unit and
 * returns Unit. The body passes the detection result to a RenvivikLambda that holds the fragment
 * and the same bitmap.
 */
package app.ui.actions;

import android.graphics.Bitmap;

import com.pellania.photostostickers.fragments.EditionFragment;

import renvivik.ui.RenvivikLambda;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ApplyBitmapAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Bitmap bmp;
    public final EditionFragment fragment;

    public ApplyBitmapAction(EditionFragment editionFragment, Bitmap bitmap, Continuation continuationCallback) {
        super(2, continuationCallback);
        this.fragment = editionFragment;
        this.bmp = bitmap;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The copy holds the same fragment and bitmap; only the completion differs, and the scope
        // argument is used only for the cast.
        ApplyBitmapAction applyBitmapAction = (ApplyBitmapAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit kotlinUnit = Unit.INSTANCE;
        applyBitmapAction.invokeSuspend(kotlinUnit);
        return kotlinUnit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuationCallback) {
        return new ApplyBitmapAction(this.fragment, this.bmp, continuationCallback);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        EditionFragment editionFragment = this.fragment;
        Bitmap bitmap = this.bmp;
        // Rethrows if the coroutine was resumed with a failed Result; invoke always passes Unit,
        // so this passes on that path.
        ResultKt.throwOnFailure(obj);
        // The RenvivikLambda is built with the fragment, the selector 5 and the bitmap, and
        // detectFaces hands its result to it.
        editionFragment.detectFaces(bitmap, new RenvivikLambda(editionFragment, 5, bitmap));
        return Unit.INSTANCE;
    }
}
