/*
 * A callback that receives a Bitmap, hides the please-wait indicator, and loads the bitmap into
 * the canvases of the activity's maskStore. For a non-null bitmap it wipes the source and mask
 * canvases and redraws both from it, after refilling the outline canvas from sourceBitmap when
 * resetHistory is set. It then asks the renderer to redraw its stroke and recycles the input. With
 * resetHistory it also clears the activity's history and pushes a new PointDrawTask. A null bitmap
 * shows a loading toast instead.
 */
package app.ui.actions;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;

import app.edition.history.PointDrawTask;
import app.editor2.BlurStrokeRenderer;
import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.fragments.EditionFragment;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class StickerBitmapApplier implements Function1 {
    public final EditionFragment fragment;
    public final boolean resetHistory;

    public StickerBitmapApplier(EditionFragment editionFragment, boolean resetHistory) {
        this.fragment = editionFragment;
        this.resetHistory = resetHistory;
    }

    @Override // app.functions.ClickAction
    public final Object invoke(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        EditionFragment editionFragment = this.fragment;
        Intrinsics.checkNotNullParameter(editionFragment, "this$0");
        MainActivity mainActivity = editionFragment.getMainActivity();
        List list = MainActivity.savedStates;
        // Runs before the null check, so the indicator is hidden on both paths.
        mainActivity.hidePleaseWait(false);
        if (bitmap != null) {
            EditionFragment editionFragment2 = this.fragment;
            boolean resetHistory = this.resetHistory;
            // Happens before the source canvas is rewritten below, so the outline copies whatever
            // sourceBitmap holds at this moment.
            if (resetHistory) {
                // restore the outline layer from the source bitmap
                MainActivity mainActivity2 = editionFragment2.getMainActivity();
                BlurStrokeRenderer blurStrokeRenderer = mainActivity2.maskStore;
                Intrinsics.checkNotNull(blurStrokeRenderer);
                Canvas outlineCanvas = blurStrokeRenderer.outlineCanvas;
                Intrinsics.checkNotNull(outlineCanvas);
                // Colour 0 with CLEAR mode sets every pixel to transparent. Without this, drawing
                // with a null paint blends, and transparent areas of the new image would keep the
                // old content.
                outlineCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                Canvas outlineCanvas2 = blurStrokeRenderer.outlineCanvas;
                Intrinsics.checkNotNull(outlineCanvas2);
                Bitmap bitmap2 = blurStrokeRenderer.sourceBitmap;
                Intrinsics.checkNotNull(bitmap2);
                outlineCanvas2.drawBitmap(bitmap2, 0.0f, 0.0f, null);
            }
            MainActivity mainActivity3 = editionFragment2.getMainActivity();
            BlurStrokeRenderer blurStrokeRenderer2 = mainActivity3.maskStore;
            Intrinsics.checkNotNull(blurStrokeRenderer2);
            Canvas sourceCanvas = blurStrokeRenderer2.sourceCanvas;
            Intrinsics.checkNotNull(sourceCanvas);
            PorterDuff.Mode mode = PorterDuff.Mode.CLEAR;
            sourceCanvas.drawColor(0, mode);
            Canvas sourceCanvas2 = blurStrokeRenderer2.sourceCanvas;
            Intrinsics.checkNotNull(sourceCanvas2);
            // Drawn at 0,0 without scaling. A smaller bitmap leaves the rest of the canvas
            // transparent, and a larger one is cropped.
            sourceCanvas2.drawBitmap(bitmap, 0.0f, 0.0f, null);
            Canvas canvas = blurStrokeRenderer2.maskCanvas;
            Intrinsics.checkNotNull(canvas);
            canvas.drawColor(0, mode);
            Canvas canvas2 = blurStrokeRenderer2.maskCanvas;
            Intrinsics.checkNotNull(canvas2);
            // The mask canvas gets the same wipe and the same bitmap, so mask and source start out
            // identical.
            canvas2.drawBitmap(bitmap, 0.0f, 0.0f, null);
            BlurStrokeRenderer blurStrokeRenderer3 = editionFragment2.getMainActivity().maskStore;
            Intrinsics.checkNotNull(blurStrokeRenderer3);
            // Called only after both canvases hold the new image, so the stroke is drawn over
            // current content.
            blurStrokeRenderer3.redrawStroke();
            // This callback owns the bitmap and frees it after the last draw; the caller must not
            // touch it afterwards.
            bitmap.recycle();
            if (resetHistory) {
                editionFragment2.getMainActivity().clearHistory();
                // The history is cleared first, so the new PointDrawTask becomes the only entry.
                editionFragment2.getMainActivity().pushTask(new PointDrawTask(editionFragment2.getMainActivity()), false);
            }
            // The toolbar is refreshed only after a bitmap was applied, not on the null path.
            editionFragment2.updateToolbarState();
        } else {
            this.fragment.getMainActivity().showLoadingToast();
        }
        return Unit.INSTANCE;
    }
}
