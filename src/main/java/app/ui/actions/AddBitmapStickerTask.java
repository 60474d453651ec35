package app.ui.actions;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import app.path.ImagePath;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.fragments.EditionFragment;

import java.util.ArrayList;

/**
 * Stores the bitmap, caches it under its new id, and adds it to the canvas as one image path
 * spanning the bounds. The new sticker id goes to resultId.
 */
public final class AddBitmapStickerTask extends J4.g implements P4.p_2 {
    public final EditionFragment this$0;
    public final Bitmap $bitmap;
    public final RectF $bounds;
    public final Q4.k_2 $resultId;

    public AddBitmapStickerTask(EditionFragment $receiver, Bitmap $bitmap, RectF $bounds, Q4.k_2 $resultId, H4.d_2 $completion) {
        super($completion);
        this.this$0 = $receiver;
        this.$bitmap = $bitmap;
        this.$bounds = $bounds;
        this.$resultId = $resultId;
    }

    @Override
    public final H4.d_2 g(Object value, H4.d_2 $completion) {
        return new AddBitmapStickerTask(this.this$0, this.$bitmap, this.$bounds, this.$resultId, $completion);
    }

    @Override
    public final Object h(Object p1, Object p2) {
        AddBitmapStickerTask task = (AddBitmapStickerTask) g((a5.s_2) p1, (H4.d_2) p2);
        E4.s_2 unit = E4.s_2.a;
        task.j(unit);
        return unit;
    }

    @Override
    public final Object j(Object $result) {
        E2.w_2.b($result);
        long bitmapId = this.this$0.getMainActivity().insertBitmap(this.$bitmap);
        // The same int-narrowed id is used as the cache key and as the path's bitmapId, so the two
        // always match.
        Integer bIdInt = Integer.valueOf((int) bitmapId);
        MainActivity.bitmapCache.put(bIdInt, this.$bitmap);
        ImagePath finalImagePath = new ImagePath();

        finalImagePath.bitmapId = (int) bitmapId;
        // A stroke width of zero means the image gets no outline.
        finalImagePath.strokeWidth = 0.0F;
        finalImagePath.strokeColor = -1;
        RectF it = this.$bounds;

        // The path's corners are the top-left and bottom-right of the bounds.
        finalImagePath.onPointsChanged(new PointF(it.left, it.top), new PointF(it.right, it.bottom));
        ArrayList stickerShapes = new ArrayList();
        stickerShapes.add(finalImagePath);
        int stickerId = this.this$0.addPaths(stickerShapes);
        this.$resultId.b = stickerId;
        return E4.s_2.a;
    }
}
