/*
 * Decodes the image at path at a reduced size, run as a coroutine body whose results go into two
 * shared holders. It reads only the image's dimensions with StickerRenderer.getImageSize and asks
 * the activity for a sample size for them. It stores that size in holder and then decodes the file
 * with it into bitmapHolder. The size is written before decoding starts, so it is set even when
 * decoding throws.
 */
package app.editor2;

import android.graphics.Bitmap;

import com.pellania.photostostickers.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

public final class StickerBitmapLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String path;
    public final Ref.IntRef holder;
    public final MainActivity activity;
    public final Ref.ObjectRef bitmapHolder;

    public StickerBitmapLoader(String str, Ref.IntRef intRef, MainActivity mainActivity, Ref.ObjectRef objectRef, Continuation continuation) {
        super(2, continuation);
        this.path = str;
        this.holder = intRef;
        this.activity = mainActivity;
        this.bitmapHolder = objectRef;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        StickerBitmapLoader stickerBitmapLoader = new StickerBitmapLoader(this.path, this.holder, this.activity, this.bitmapHolder, continuation);
        return stickerBitmapLoader;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        StickerBitmapLoader stickerBitmapLoader = (StickerBitmapLoader) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        stickerBitmapLoader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        String str = this.path;
        BasicImageInfo basicImageInfo = StickerRenderer.getImageSize(str);
        int width = basicImageInfo.width;
        int height = basicImageInfo.height;
        // The sample size depends only on the full width and height, not on the file's contents.
        int sampleSize = this.activity.computeSampleSize(width, height);
        this.holder.element = sampleSize;
        Bitmap bitmap = StickerRenderer.decodeSampled(sampleSize, str);
        this.bitmapHolder.element = bitmap;
        return Unit.INSTANCE;
    }
}
