/*
 * Coroutine body, written as a Kotlin suspend lambda, that hides the activity's wait overlay and
 * then shows one image in the grid fragment. create builds a fresh instance bound to a new
 * continuation. invoke builds one and runs its body at once, returning Unit.
 */
package app.ui.actions;

import kotlin.jvm.functions.Function2;
import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.fragments.ImageGridFragment;

import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

public final class ImageGridLoadTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ImageGridFragment fragment;
    public final String imagePath;

    public ImageGridLoadTask(ImageGridFragment imageGridFragment, String str, Continuation completion) {
        super(2, completion);
        this.fragment = imageGridFragment;
        this.imagePath = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new ImageGridLoadTask(fragment, imagePath, completion);
    }

    @Override
    public final Object invoke(Object v, Object completion) {
        // The scope argument is only cast; the task never reads it.
        ImageGridLoadTask task = (ImageGridLoadTask) create((CoroutineScope) v, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed result passed in is rethrown before any UI work.
        ResultKt.throwOnFailure(obj);
        ImageGridFragment gridFragment = fragment;
        MainActivity activity = gridFragment.getMainActivity();
        List pending = MainActivity.pendingSubjects;
        // The overlay is hidden before showImage, so it is gone even if showing the image throws.
        activity.hidePleaseWait(false);
        ImageGridFragment.showImage(gridFragment, imagePath);
        return Unit.INSTANCE;
    }
}
