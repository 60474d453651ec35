package app.edition.history;

import results.ResultChecks;
import unit.KotlinUnit;
import continuation.ContinuationCallback;
import coroutine.ContinuationBase;
import functions.AsyncBlock;
import scope.ScopeHolder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;

import com.pellania.photostostickers.fragments.EditionFragment;

import intrinsics.NullChecks;

import app.editor2.BlurStrokeRenderer;

/**
 * Coroutine body that resets the mask canvases from the outline bitmap and redraws strokes.
 */
public final class RedrawCanvasJob extends ContinuationBase implements AsyncBlock {
    public final EditionFragment fragment;

    public RedrawCanvasJob(EditionFragment editionFragment, ContinuationCallback continuationCallback) {
        super(continuationCallback);
        this.fragment = editionFragment;
    }

    @Override
    public final ContinuationCallback create(Object obj, ContinuationCallback continuationCallback) {
        // Each launch gets a fresh instance bound to its own continuation.
        return new RedrawCanvasJob(this.fragment, continuationCallback);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RedrawCanvasJob job = (RedrawCanvasJob) create((ScopeHolder) obj, (ContinuationCallback) obj2);
        KotlinUnit unit = KotlinUnit.INSTANCE;
        // The body runs right away, and invoke returns Unit whatever the body returns.
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed earlier result is rethrown before any drawing.
        ResultChecks.throwOnFailure(obj);
        EditionFragment editionFragment = this.fragment;
        // Without a mask store nothing is drawn and the view is not invalidated.
        if (editionFragment.getMainActivity().maskStore != null) {
            BlurStrokeRenderer blurStrokeRenderer = editionFragment.getMainActivity().maskStore;
            NullChecks.checkNotNull(blurStrokeRenderer);
            Canvas canvas = blurStrokeRenderer.sourceCanvas;
            NullChecks.checkNotNull(canvas);
            PorterDuff.Mode mode = PorterDuff.Mode.CLEAR;
            // Clearing first leaves only the outline bitmap on the source canvas once it is drawn.
            canvas.drawColor(0, mode);
            Canvas canvas2 = blurStrokeRenderer.sourceCanvas;
            NullChecks.checkNotNull(canvas2);
            Bitmap bitmap = blurStrokeRenderer.outlineBitmap;
            NullChecks.checkNotNull(bitmap);
            canvas2.drawBitmap(bitmap, 0.0f, 0.0f, null);
            // The mask store is read from the activity again before each use.
            BlurStrokeRenderer blurStrokeRenderer2 = editionFragment.getMainActivity().maskStore;
            NullChecks.checkNotNull(blurStrokeRenderer2);
            Canvas canvas3 = blurStrokeRenderer2.maskCanvas;
            NullChecks.checkNotNull(canvas3);
            // The mask canvas gets the same clear-and-outline reset as the source canvas.
            canvas3.drawColor(0, mode);
            Canvas canvas4 = blurStrokeRenderer2.maskCanvas;
            NullChecks.checkNotNull(canvas4);
            Bitmap bitmap2 = blurStrokeRenderer2.outlineBitmap;
            NullChecks.checkNotNull(bitmap2);
            canvas4.drawBitmap(bitmap2, 0.0f, 0.0f, null);
            BlurStrokeRenderer blurStrokeRenderer3 = editionFragment.getMainActivity().maskStore;
            NullChecks.checkNotNull(blurStrokeRenderer3);
            blurStrokeRenderer3.redrawStroke();
            editionFragment.updateToolbarState();
            // Invalidate comes last so the view draws the updated canvases.
            editionFragment.getCanvasView().invalidate();
        }
        return KotlinUnit.INSTANCE;
    }
}
