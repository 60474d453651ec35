/*
 * Resets the editor's shared state and starts over. On API 24 and later it drops MainActivity's
 * static saved states, recycles and clears the cached frame and tiled background bitmaps, and
 * turns crop mode off. On every version it then clears the project and has MainActivity handle its
 * deep link.
 */
package app.ui.actions;

import android.graphics.Bitmap;
import android.os.Build;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.fragments.EditionFragment;

import app.editor2.SubjectAreaBitmap;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ResetActivityStateAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EditionFragment fragment;

    public ResetActivityStateAction(EditionFragment editionFragment, Continuation continuationCallback) {
        super(2, continuationCallback);
        this.fragment = editionFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ResetActivityStateAction resetActivityStateAction = (ResetActivityStateAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit kotlinUnit = Unit.INSTANCE;
        resetActivityStateAction.invokeSuspend(kotlinUnit);
        return kotlinUnit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuationCallback) {
        return new ResetActivityStateAction(this.fragment, continuationCallback);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        EditionFragment editionFragment = this.fragment;
        ResultKt.throwOnFailure(obj);
        // Below API 24 the static caches stay as they are; only clearProject and handleDeepLink
        // run.
        if (Build.VERSION.SDK_INT >= 24) {
            // The returned activity is unused; the fields reset below are static on MainActivity.
            editionFragment.getMainActivity();
            MainActivity.savedStates = null;
            SubjectAreaBitmap subjectAreaBitmap = MainActivity.frameCache;
            if (subjectAreaBitmap != null) {
                // Recycled before the field is cleared, so its pixel memory is freed; no other
                // holder of this bitmap may draw it afterwards.
                subjectAreaBitmap.bitmap.recycle();
            }
            MainActivity.frameCache = null;
            Bitmap bitmap = MainActivity.tiledBackground;
            if (bitmap != null) {
                bitmap.recycle();
            }
            MainActivity.tiledBackground = null;
            MainActivity.cropMode = false;
        }
        // Keep this order: the deep link is handled only after the project has been cleared.
        editionFragment.getMainActivity().clearProject();
        editionFragment.getMainActivity().handleDeepLink();
        return Unit.INSTANCE;
    }
}
