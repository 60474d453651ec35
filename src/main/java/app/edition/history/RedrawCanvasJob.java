/*
 * Coroutine body that redraws the mask canvases for an EditionFragment. If the activity has a mask
 * store, it clears the source and mask canvases to transparent and draws the outline bitmap into
 * each at the origin. It then redraws the stroke, refreshes the toolbar and invalidates the canvas
 * view. Without a mask store it does nothing. The body never suspends, so each launch runs it to
 * completion at once and returns Unit. create builds a fresh instance for the same fragment.
 */
package app.edition.history;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;

import com.pellania.photostostickers.fragments.EditionFragment;

import kotlin.jvm.internal.Intrinsics;

import app.editor2.BlurStrokeRenderer;

public final class RedrawCanvasJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EditionFragment fragment;

    public RedrawCanvasJob(EditionFragment editionFragment, Continuation continuationCallback) {
        // Arity 2 matches the (scope, continuation) pair that invoke receives.
        super(2, continuationCallback);
        this.fragment = editionFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuationCallback) {
        return new RedrawCanvasJob(this.fragment, continuationCallback);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invoke builds a new instance and runs its body directly, passing Unit as the resume
        // value.
        RedrawCanvasJob job = (RedrawCanvasJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure result, before any drawing happens.
        ResultKt.throwOnFailure(obj);
        EditionFragment editionFragment = this.fragment;
        // The mask store is read again at each step below; all steps act on it only if it is
        // present now.
        if (editionFragment.getMainActivity().maskStore != null) {
            BlurStrokeRenderer blurStrokeRenderer = editionFragment.getMainActivity().maskStore;
            Intrinsics.checkNotNull(blurStrokeRenderer);
            Canvas canvas = blurStrokeRenderer.sourceCanvas;
            Intrinsics.checkNotNull(canvas);
            PorterDuff.Mode mode = PorterDuff.Mode.CLEAR;
            // CLEAR wipes the canvas to transparent, so the outline drawn next is its only
            // content.
            canvas.drawColor(0, mode);
            Canvas canvas2 = blurStrokeRenderer.sourceCanvas;
            Intrinsics.checkNotNull(canvas2);
            Bitmap bitmap = blurStrokeRenderer.outlineBitmap;
            Intrinsics.checkNotNull(bitmap);
            canvas2.drawBitmap(bitmap, 0.0f, 0.0f, null);
            BlurStrokeRenderer blurStrokeRenderer2 = editionFragment.getMainActivity().maskStore;
            Intrinsics.checkNotNull(blurStrokeRenderer2);
            Canvas canvas3 = blurStrokeRenderer2.maskCanvas;
            Intrinsics.checkNotNull(canvas3);
            canvas3.drawColor(0, mode);
            Canvas canvas4 = blurStrokeRenderer2.maskCanvas;
            Intrinsics.checkNotNull(canvas4);
            Bitmap bitmap2 = blurStrokeRenderer2.outlineBitmap;
            Intrinsics.checkNotNull(bitmap2);
            canvas4.drawBitmap(bitmap2, 0.0f, 0.0f, null);
            BlurStrokeRenderer blurStrokeRenderer3 = editionFragment.getMainActivity().maskStore;
            Intrinsics.checkNotNull(blurStrokeRenderer3);
            blurStrokeRenderer3.redrawStroke();
            editionFragment.updateToolbarState();
            // Invalidating the canvas view asks it to redraw with the updated mask.
            editionFragment.getCanvasView().invalidate();
        }
        return Unit.INSTANCE;
    }
}
