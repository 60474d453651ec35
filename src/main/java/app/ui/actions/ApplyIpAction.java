/*
 * Coroutine body that asks MainActivity to prepare its filter canvas for one ImagePath. invoke
 * clones the lambda through create and runs invokeSuspend straight away on the calling thread, so
 * the canvas work happens wherever the launching scope dispatches. The method then returns Unit,
 * whatever the body did.
 */
package app.ui.actions;

import com.pellania.photostostickers.fragments.EditionFragment;

import app.path.ImagePath;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ApplyIpAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ImagePath ip;
    public final EditionFragment fragment;

    public ApplyIpAction(EditionFragment editionFragment, ImagePath imagePath, Continuation continuationCallback) {
        super(2, continuationCallback);
        this.fragment = editionFragment;
        this.ip = imagePath;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ApplyIpAction applyIpAction = (ApplyIpAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit kotlinUnit = Unit.INSTANCE;
        applyIpAction.invokeSuspend(kotlinUnit);
        return kotlinUnit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuationCallback) {
        // create copies the captured fragment and image path; the scope argument is ignored.
        return new ApplyIpAction(this.fragment, this.ip, continuationCallback);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        EditionFragment editionFragment = this.fragment;
        final ImagePath imagePath = this.ip;
        // A failed Result passed on resume is rethrown here, before the activity is touched.
        ResultKt.throwOnFailure(obj);
        editionFragment.getMainActivity().prepareFilterCanvas(imagePath);
        return Unit.INSTANCE;
    }
}
