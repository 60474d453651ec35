package app.ui.actions;

import app.continuation.ContinuationCallback;
import app.coroutines.ScopeHolder;
import app.functions.AsyncBlock;
import app.lambdas.ContinuationBase;
import app.lang.KotlinUnit;
import app.results.ResultChecks;
import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.fragments.ImageGridFragment;

import java.util.List;

/**
 * Coroutine body that hides the please-wait overlay and opens imagePath in the grid fragment.
 */
public final class ImageGridLoadTask extends ContinuationBase implements AsyncBlock {
    public final ImageGridFragment fragment;
    public final String imagePath;

    public ImageGridLoadTask(ImageGridFragment imageGridFragment, String str, ContinuationCallback completion) {
        super(completion);
        this.fragment = imageGridFragment;
        this.imagePath = str;
    }

    @Override
    public final ContinuationCallback create(Object obj, ContinuationCallback completion) {
        return new ImageGridLoadTask(fragment, imagePath, completion);
    }

    @Override
    public final Object invoke(Object v, Object completion) {
        // Runs the body at once and always returns KotlinUnit.
        ImageGridLoadTask task = (ImageGridLoadTask) create((ScopeHolder) v, (ContinuationCallback) completion);
        KotlinUnit unit = KotlinUnit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed result passed in is rethrown before any UI is touched.
        ResultChecks.throwOnFailure(obj);
        ImageGridFragment gridFragment = fragment;
        MainActivity activity = gridFragment.getMainActivity();
        List pending = MainActivity.pendingSubjects;
        activity.hidePleaseWait(false);
        ImageGridFragment.showImage(gridFragment, imagePath);
        return KotlinUnit.INSTANCE;
    }
}
