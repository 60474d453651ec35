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

/**
 * Builds a cropRect-sized bitmap holding the clone mask with the source's opaque pixels removed.
 * Stores the crop, mapped to view coordinates, in targetRef.
 */
public final class CropStickerBitmapJob extends J4.g implements P4.p_2 {

    public final Bitmap source;
    public final Q4.l_2 targetRef;
    public final EditionFragment fragment;
    public final Rect cropRect;
    public final Q4.l_2 outputRef;

    public CropStickerBitmapJob(Bitmap source, Q4.l_2 targetRef, EditionFragment fragment, Rect cropRect, Q4.l_2 outputRef, H4.d_2 completion) {
        super(completion);
        this.source = source;
        this.targetRef = targetRef;
        this.fragment = fragment;
        this.cropRect = cropRect;
        this.outputRef = outputRef;
    }

    @Override
    public final H4.d_2 g(Object value, H4.d_2 completion) {
        return new CropStickerBitmapJob(source, targetRef, fragment, cropRect, outputRef, completion);
    }

    @Override
    public final Object h(Object scope, Object continuationCallback) {
        CropStickerBitmapJob job = (CropStickerBitmapJob) g(scope, (H4.d_2) continuationCallback);
        E4.s_2 unit = E4.s_2.a;
        job.j(unit);
        return unit;
    }

    @Override
    public final Object j(Object result) {
        E2.w_2.b(result);
        Bitmap bitmap = source;
        int viewWidth = bitmap.getWidth();
        int viewHeight = bitmap.getHeight();
        RectF mappedRect = EditionFragment.mapRectToView(fragment, cropRect, viewWidth, viewHeight);
        targetRef.b = mappedRect;

        // cropRect must have positive width and height, or createBitmap throws.
        Bitmap output = Bitmap.createBitmap(cropRect.width(), cropRect.height(), Bitmap.Config.ARGB_8888);
        Q4.f_2.e(output, "createBitmap(...)");

        Canvas canvas = new Canvas(output);
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        Rect dst = new Rect(0, 0, cropRect.width(), cropRect.height());
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        PhotoEntry holder = fragment.getMainActivity().cloneMask;
        Q4.f_2.c(holder);
        // Drawn before the xfermode is set, so the mask lands unchanged as the destination.
        canvas.drawBitmap(holder.bitmap, cropRect, dst, paint);

        // Cuts the source bitmap's opaque area out of the mask
        paint.setXfermode(xfermode);
        // DST_OUT keeps the mask scaled by one minus source alpha. Opaque source pixels clear it,
        // and transparent ones leave it whole.
        canvas.drawBitmap(bitmap, cropRect, dst, paint);

        outputRef.b = output;
        return E4.s_2.a;
    }
}
