/*
 * Loads four drawable resources by id and turns each into a bitmap with
 * StickerRenderer.drawableToBitmap, run as a coroutine body. The bitmaps go into MainActivity's
 * static fields rotatorBmp, moveBmp, resizeBmp and cutterBmp. create binds a fresh instance to
 * each continuation, and invoke runs it and returns Unit. The fields are static, so they are
 * shared by every MainActivity and a later run replaces the bitmaps of an earlier one.
 */
package app.editor2;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import com.pellania.photostostickers.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class IconBitmapLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public IconBitmapLoader(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        IconBitmapLoader iconBitmapLoader = new IconBitmapLoader(this.activity, continuation);
        return iconBitmapLoader;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        IconBitmapLoader iconBitmapLoader = (IconBitmapLoader) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        iconBitmapLoader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        MainActivity mainActivity = this.activity;
        Resources resources = mainActivity.getResources();
        // Each drawable is checked for null as soon as it is fetched. All four are fetched before
        // the first conversion, so a missing resource throws before any static field changes.
        Drawable drawable = ResourcesCompat.getDrawable(resources, 2131231106, null);
        Intrinsics.checkNotNull(drawable);
        Resources resources2 = mainActivity.getResources();
        Drawable drawable2 = ResourcesCompat.getDrawable(resources2, 2131231088, null);
        Intrinsics.checkNotNull(drawable2);
        Resources resources3 = mainActivity.getResources();
        Drawable drawable3 = ResourcesCompat.getDrawable(resources3, 2131231102, null);
        Intrinsics.checkNotNull(drawable3);
        Resources resources4 = mainActivity.getResources();
        Drawable drawable4 = ResourcesCompat.getDrawable(resources4, 2131231062, null);
        Intrinsics.checkNotNull(drawable4);
        // Each conversion is followed at once by its assignment. If one conversion throws, the
        // fields set before it keep their new bitmaps and the rest keep their old ones.
        Bitmap bitmap = StickerRenderer.drawableToBitmap(drawable);
        MainActivity.rotatorBmp = bitmap;
        Bitmap bitmap2 = StickerRenderer.drawableToBitmap(drawable2);
        MainActivity.moveBmp = bitmap2;
        Bitmap bitmap3 = StickerRenderer.drawableToBitmap(drawable3);
        MainActivity.resizeBmp = bitmap3;
        Bitmap bitmap4 = StickerRenderer.drawableToBitmap(drawable4);
        MainActivity.cutterBmp = bitmap4;
        return Unit.INSTANCE;
    }
}
