/*
 * Coroutine body that turns a bitmap into a one-shape sticker on the EditionFragment canvas. It
 * stores the bitmap through the activity and caches it in MainActivity.pixmaps under the returned
 * id. It then wraps the bitmap in an ImagePath that spans the given bounds and hands that path to
 * addPaths. invokeSuspend returns only Unit, so the caller reads the new sticker id back from the
 * shared IntRef after the coroutine has run.
 */
package app.ui.actions;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import app.path.ImagePath;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.fragments.EditionFragment;

import java.util.ArrayList;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;

public final class AddBitmapStickerTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EditionFragment this$0;
    public final Bitmap $bitmap;
    public final RectF $bounds;
    /**
     * Out-parameter shared with the launcher; its element is overwritten with the id that addPaths
     * returns.
     */
    public final Ref.IntRef $resultId;

    public AddBitmapStickerTask(EditionFragment $receiver, Bitmap $bitmap, RectF $bounds, Ref.IntRef $resultId, Continuation $completion) {
        super(2, $completion);
        this.this$0 = $receiver;
        this.$bitmap = $bitmap;
        this.$bounds = $bounds;
        this.$resultId = $resultId;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        // Builds a fresh instance that carries the same captured fields; the scope value is not
        // used.
        return new AddBitmapStickerTask(this.this$0, this.$bitmap, this.$bounds, this.$resultId, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        AddBitmapStickerTask task = (AddBitmapStickerTask) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        // Runs the body at once with Unit, discards its result and always returns Unit.
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        long bitmapId = this.this$0.getMainActivity().insertBitmap(this.$bitmap);
        // The long id is narrowed to int both here and for bitmapId, so the cache key and the
        // path's bitmapId agree.
        Integer bIdInt = Integer.valueOf((int) bitmapId);
        MainActivity.pixmaps.put(bIdInt, this.$bitmap);
        ImagePath finalImagePath = new ImagePath();

        finalImagePath.bitmapId = (int) bitmapId;
        // Zero stroke width gives the image no outline; strokeColor -1 is opaque white as an
        // Android ARGB int.
        finalImagePath.strokeWidth = 0.0F;
        finalImagePath.strokeColor = -1;
        RectF it = this.$bounds;

        // The corners come straight from the bounds: bounds (10, 20, 110, 220) give the points
        // (10, 20) and (110, 220).
        finalImagePath.onPointsChanged(new PointF(it.left, it.top), new PointF(it.right, it.bottom));
        ArrayList stickerShapes = new ArrayList();
        stickerShapes.add(finalImagePath);
        // addPaths takes a list, so a one-element list makes the image a single sticker.
        int stickerId = this.this$0.addPaths(stickerShapes);
        this.$resultId.element = stickerId;
        return Unit.INSTANCE;
    }
}
