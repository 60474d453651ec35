/*
 * Builds a cutout bitmap for the crop rectangle. The activity's bg2 image is copied into a new
 * ARGB bitmap, and then every pixel where source is opaque is erased. Results come back through
 * the two shared refs: targetRef receives cropRect mapped into view coordinates for source's size,
 * and outputRef receives the finished bitmap. invoke makes a fresh copy through create, runs it at
 * once and returns Unit, so callers read the refs rather than the return value.
 */
package app.ui.actions;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.pellania.photostostickers.fragments.EditionFragment;

import app.editor2.PhotoEntry;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class CropStickerBitmapJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Bitmap source;
    public final Ref.ObjectRef targetRef;
    public final EditionFragment fragment;
    public final Rect cropRect;
    public final Ref.ObjectRef outputRef;

    public CropStickerBitmapJob(Bitmap source, Ref.ObjectRef targetRef, EditionFragment fragment, Rect cropRect, Ref.ObjectRef outputRef, Continuation completion) {
        super(2, completion);
        this.source = source;
        this.targetRef = targetRef;
        this.fragment = fragment;
        this.cropRect = cropRect;
        this.outputRef = outputRef;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new CropStickerBitmapJob(source, targetRef, fragment, cropRect, outputRef, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuationCallback) {
        CropStickerBitmapJob job = (CropStickerBitmapJob) create(scope, (Continuation) continuationCallback);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Bitmap bitmap = source;
        int viewWidth = bitmap.getWidth();
        int viewHeight = bitmap.getHeight();
        RectF mappedRect = EditionFragment.mapRectToView(fragment, cropRect, viewWidth, viewHeight);
        targetRef.element = mappedRect;

        // The output matches the crop size one to one, and createBitmap throws if cropRect has
        // zero width or height.
        Bitmap output = Bitmap.createBitmap(cropRect.width(), cropRect.height(), Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(output, "createBitmap(...)");

        Canvas canvas = new Canvas(output);
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        Rect dst = new Rect(0, 0, cropRect.width(), cropRect.height());
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // bg2 must be set before this runs; if it is null, checkNotNull throws and outputRef is
        // left unchanged.
        PhotoEntry holder = fragment.getMainActivity().bg2;
        Intrinsics.checkNotNull(holder);
        // bg2 and source are both read through the same cropRect, so their regions are taken in
        // the same pixel coordinates.
        canvas.drawBitmap(holder.bitmap, cropRect, dst, paint);

        // Cuts the source bitmap's opaque area out of the mask
        paint.setXfermode(xfermode);
        // DST_OUT scales each kept pixel's alpha by one minus the source alpha. A source alpha of
        // 255 clears the pixel, 0 keeps the bg2 pixel, and 128 leaves it about half transparent.
        canvas.drawBitmap(bitmap, cropRect, dst, paint);

        outputRef.element = output;
        return Unit.INSTANCE;
    }
}
