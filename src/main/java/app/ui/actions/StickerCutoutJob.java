/*
 * Builds a higher-resolution cutout. The area of the image file at path that matches cropRect on
 * the smaller source is decoded again, copied into a new bitmap, and erased wherever source is
 * opaque. outputRef receives that bitmap, and targetRef receives cropRect mapped into view
 * coordinates for source's size. Any exception recycles and clears the bitmap already in
 * outputRef, so callers see null. invoke returns Unit in every case.
 */
package app.ui.actions;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.pellania.photostostickers.fragments.EditionFragment;

import app.editor2.BasicImageInfo;
import app.editor2.StickerRenderer;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class StickerCutoutJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Bitmap source;
    public final String path;
    public final EditionFragment fragment;
    public final Rect cropRect;
    public final Ref.ObjectRef targetRef;
    public final Ref.ObjectRef outputRef;

    public StickerCutoutJob(Bitmap source, String path, EditionFragment fragment, Rect cropRect, Ref.ObjectRef targetRef, Ref.ObjectRef outputRef, Continuation completion) {
        super(2, completion);
        this.source = source;
        this.path = path;
        this.fragment = fragment;
        this.cropRect = cropRect;
        this.targetRef = targetRef;
        this.outputRef = outputRef;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new StickerCutoutJob(source, path, fragment, cropRect, targetRef, outputRef, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((StickerCutoutJob) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        try {
            int viewWidth = source.getWidth();
            int viewHeight = source.getHeight();
            BasicImageInfo fileSize = StickerRenderer.getImageSize(path);
            // sampleSize is the activity's factor for the file's full dimensions, and cropRect is
            // multiplied by it below.
            int sampleSize = fragment.getMainActivity().computeSampleSize(fileSize.width, fileSize.height);

            // Maps the crop rectangle onto the full-resolution image
            Rect region = new Rect();
            // Example: cropRect (10, 20, 110, 220) with sampleSize 4 becomes (40, 80, 440, 880), a
            // region of 400 by 800.
            region.left = cropRect.left * sampleSize;
            region.right = cropRect.right * sampleSize;
            region.top = cropRect.top * sampleSize;
            region.bottom = cropRect.bottom * sampleSize;

            // The longer side of the region, 800 in the example, picks the decode sample size.
            int extent = Math.max(region.width(), region.height());
            int regionSample = StickerRenderer.getSampleSize(extent);

            Bitmap decoded = StickerRenderer.decodeRegion2(path, region, regionSample);
            // If the decode fails, the method returns with both refs untouched.
            if (decoded == null) return Unit.INSTANCE;

            Bitmap mask = Bitmap.createBitmap(decoded.getWidth(), decoded.getHeight(), Bitmap.Config.ARGB_8888);
            Intrinsics.checkNotNullExpressionValue(mask, "createBitmap(...)");

            Canvas canvas = new Canvas(mask);
            PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
            Rect bounds = new Rect(0, 0, decoded.getWidth(), decoded.getHeight());
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);

            // mask has decoded's size, so decoded is copied one to one.
            canvas.drawBitmap(decoded, null, bounds, paint);
            paint.setXfermode(xfermode);
            // The lower-resolution source crop is stretched over the whole mask, so its alpha
            // decides which decoded pixels are erased.
            canvas.drawBitmap(source, cropRect, bounds, paint);

            targetRef.element = EditionFragment.mapRectToView(fragment, cropRect, viewWidth, viewHeight);

            // decoded's pixels now live in mask, so it is recycled to free its memory.
            if (!decoded.equals(mask)) decoded.recycle();
            outputRef.element = mask;
        } catch (Exception e) {
            // outputRef is written only on success, so what is recycled here is any bitmap left
            // there from before.
            Bitmap previous = (Bitmap) outputRef.element;
            if (previous != null) previous.recycle();
            outputRef.element = null;
        }
        return Unit.INSTANCE;
    }
}
