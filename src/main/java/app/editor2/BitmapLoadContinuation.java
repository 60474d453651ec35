/*
 * Walks the activity's paths from first to last and brings each image path's overlay in line with
 * its appearance. A default-looking path loses its overlay. Otherwise it borrows the overlay key
 * of the nearest earlier image path that has a live overlay and a matching appearance. Failing
 * that, a new key is allocated in the shared static pixmaps cache and the path is filtered into it
 * through the activity's filterCanvas. Because paths are handled in order, each backward search
 * sees overlays already updated in this pass.
 */
package app.editor2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.pellania.photostostickers.MainActivity;

import app.path.EditablePath;
import app.path.ImagePath;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.LinkedHashMap;

// Coroutine that rebuilds the overlay bitmaps of the image paths
public final class BitmapLoadContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    /**
     * Arity 2 matches the Function2 shape (scope, continuation) of a Kotlin suspend lambda.
     */
    public BitmapLoadContinuation(MainActivity activity, Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new BitmapLoadContinuation(activity, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Runs the body at once and returns Unit; invokeSuspend has no suspension point, so
        // nothing is left pending.
        BitmapLoadContinuation continuation = (BitmapLoadContinuation) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        MainActivity activity = this.activity;
        // The count is read once, so the list must not change length while the loop runs.
        int size = activity.paths.size();

        layers:
        for (int i = 0; i < size; i++) {
            ArrayList paths = activity.paths;
            EditablePath path = (EditablePath) paths.get(i);
            if (path instanceof ImagePath) {
                ImagePath imagePath = (ImagePath) path;
                // -1 marks a path without an overlay; such paths are left untouched.
                if (imagePath.overlayId != -1) {
                    if (imagePath.isDefault()) {
                        imagePath.overlayId = -1;
                        imagePath.overlayBitmap = null;
                    } else {
                        // Searches backward so the closest match wins. For example, with paths
                        // [image A with overlay 5, a non-image path, image C matching A], C skips
                        // index 1 and takes key 5.
                        for (int prev = i - 1; -1 < prev; prev--) {
                            EditablePath previousPath = (EditablePath) paths.get(prev);
                            if (previousPath instanceof ImagePath) {
                                ImagePath previousImage = (ImagePath) previousPath;
                                if (previousImage.overlayId != -1 && imagePath.sameAppearance(previousImage)) {
                                    // Reuse the overlay of an earlier path with the same appearance
                                    imagePath.overlayId = previousImage.overlayId;
                                    LinkedHashMap cache = MainActivity.pixmaps;
                                    imagePath.bitmap = (Bitmap) cache.get(imagePath.bitmapId);
                                    imagePath.overlayBitmap = (Bitmap) cache.get(previousImage.overlayId);
                                    // Continue processing the next path
                                    continue layers;
                                }
                            }
                        }

                        // Create and cache bitmap
                        LinkedHashMap cache = MainActivity.pixmaps;
                        imagePath.bitmap = (Bitmap) cache.get(imagePath.bitmapId);
                        // The new key is derived from bitmapId, and the checkNotNull below throws
                        // unless a bitmap is stored under it.
                        imagePath.overlayId = MainActivity.allocateBitmapKey(imagePath.bitmapId);
                        Object overlay = cache.get(imagePath.overlayId);
                        Intrinsics.checkNotNull(overlay);
                        activity.filterCanvas = new Canvas((Bitmap) overlay);

                        // Draw result
                        activity.applyFilters(imagePath);
                        activity.releaseBlur();
                    }
                }
            }
        }

        // Called once more after the loop, so it also runs when no path needed rendering.
        activity.releaseBlur();
        return Unit.INSTANCE;
    }
}
