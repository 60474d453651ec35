/*
 * Rebuilds the clone mask stored as clone_mask.png in the app's files directory as an ALPHA_8
 * bitmap of the given width and height, run as a coroutine body. create copies the activity and
 * the size into a fresh instance bound to each continuation. invoke runs that instance and returns
 * what invokeSuspend returns, so the caller gets the bitmap or null.
 */
package app.editor2;

import android.content.Context;
import android.graphics.Bitmap;

import com.pellania.photostostickers.MainActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class CloneMaskLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final int width;
    public final int height;

    public CloneMaskLoader(MainActivity mainActivity, int i, int i2, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.width = i;
        this.height = i2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        CloneMaskLoader cloneMaskLoader = new CloneMaskLoader(this.activity, this.width, this.height, continuation);
        return cloneMaskLoader;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CloneMaskLoader) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows when the coroutine was resumed with a failure instead of a value.
        ResultKt.throwOnFailure(obj);
        Context context = this.activity;
        File file = new File(context.getFilesDir(), "clone_mask.png");
        int i = this.width;
        int i2 = this.height;
        Bitmap.Config config = Bitmap.Config.ALPHA_8;
        // The file holds the raw ALPHA_8 pixels of the mask
        byte[] bArr = new byte[((int) file.length())];
        Bitmap bitmap = null;
        try {
            BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
            bufferedInputStream.read(bArr, 0, bArr.length);
            bufferedInputStream.close();
            Bitmap createBitmap = Bitmap.createBitmap(i, i2, config);
            createBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(bArr));
            bitmap = createBitmap;
        } catch (Exception unused) {
        }
        // Null when the file is missing, a read fails or the buffer is too short, since every
        // exception is swallowed above.
        return bitmap;
    }
}
