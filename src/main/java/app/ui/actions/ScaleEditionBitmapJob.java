/*
 * Renders a thumbnail of the sticker's bounds region of source into resultRef, and rewrites the
 * sticker's control points into the thumbnail's coordinates. The width is capped at 78 dp,
 * converted by AppUtils.dpToPx, and the height follows the bounds' aspect ratio. The points are
 * changed in place on the shared StickerPoints object, so running the job twice on the same object
 * moves them again. invoke returns Unit.
 */
package app.ui.actions;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.pellania.photostostickers.fragments.EditionFragment;

import app.editor2.AppUtils;
import app.editor2.StickerPoints;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class ScaleEditionBitmapJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final StickerPoints sticker;
    public final EditionFragment fragment;
    public final Ref.ObjectRef resultRef;
    public final Bitmap source;

    public ScaleEditionBitmapJob(StickerPoints sticker, EditionFragment fragment, Ref.ObjectRef resultRef, Bitmap source, Continuation completion) {
        super(2, completion);
        this.sticker = sticker;
        this.fragment = fragment;
        this.resultRef = resultRef;
        this.source = source;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ScaleEditionBitmapJob(sticker, fragment, resultRef, source, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ScaleEditionBitmapJob job = (ScaleEditionBitmapJob) create(scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The width is cast to float before dividing so the ratio keeps its fraction. A
        // zero-height bounds gives an infinite or undefined ratio.
        float ratio = (float)sticker.bounds.width() / sticker.bounds.height();
        int maxSize = AppUtils.dpToPx(78, fragment.getMainActivity());
        // A sticker narrower than the cap keeps its own width and a scale of 1, so it is not
        // enlarged.
        int targetWidth = Math.min(maxSize, sticker.bounds.width());
        // The cast truncates, and a zero result makes createBitmap throw.
        int targetHeight = (int)(targetWidth / ratio);
        resultRef.element = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Object canvasTarget = resultRef.element;
        Intrinsics.checkNotNull(canvasTarget);
        Canvas canvas = new Canvas((Bitmap) canvasTarget);
        RectF dst = new RectF(0, 0, targetWidth, targetHeight);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        canvas.drawBitmap(source, sticker.bounds, dst, paint);

        // Moves the points into the scaled bitmap's coordinates
        float scaleX = (float) targetWidth / sticker.bounds.width();
        // Example: bounds of 400 by 200 and a 156 pixel cap give a 156 by 78 thumbnail with scaleX
        // and scaleY of 0.39. A point 100 right and 50 below the bounds' top-left moves to (39,
        // 19.5). Truncating the height can make scaleY slightly smaller than scaleX.
        float scaleY = (float) targetHeight / sticker.bounds.height();
        // Null points are skipped. Each point is first shifted by the bounds' top-left, then
        // scaled.
        android.graphics.PointF sp = sticker.startPoint; if (sp != null) { sp.x = (sp.x - sticker.bounds.left) * scaleX; sp.y = (sp.y - sticker.bounds.top) * scaleY; }
        android.graphics.PointF ep = sticker.endPoint; if (ep != null) { ep.x = (ep.x - sticker.bounds.left) * scaleX; ep.y = (ep.y - sticker.bounds.top) * scaleY; }
        android.graphics.PointF hp = sticker.handlePoint; if (hp != null) { hp.x = (hp.x - sticker.bounds.left) * scaleX; hp.y = (hp.y - sticker.bounds.top) * scaleY; }
        android.graphics.PointF rp = sticker.rotateHandle; if (rp != null) { rp.x = (rp.x - sticker.bounds.left) * scaleX; rp.y = (rp.y - sticker.bounds.top) * scaleY; }
        android.graphics.PointF scp = sticker.scaleHandle; if (scp != null) { scp.x = (scp.x - sticker.bounds.left) * scaleX; scp.y = (scp.y - sticker.bounds.top) * scaleY; }
        return Unit.INSTANCE;
    }
}
