/*
 * Resolves a Uri to a file path for MainActivity, run as a coroutine body that writes into the
 * shared holder the caller reads after the run. On API 28 and below it asks AppUtils.getFilePath
 * first. A null answer, and every call on newer versions, goes to UriResolver.resolve instead. The
 * logic matches UriPathLoader's, bound to the activity.
 */
package app.editor2;

import android.net.Uri;
import android.os.Build;

import com.pellania.photostostickers.MainActivity;

import app.resolve.UriResolver;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

public final class UriPathResolver extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Ref.ObjectRef holder;
    public final MainActivity activity;
    public final Uri uri;

    public UriPathResolver(Ref.ObjectRef objectRef, MainActivity mainActivity, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.holder = objectRef;
        this.activity = mainActivity;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        UriPathResolver uriPathResolver = new UriPathResolver(this.holder, this.activity, this.uri, continuation);
        return uriPathResolver;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        UriPathResolver uriPathResolver = (UriPathResolver) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        uriPathResolver.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        int i = Build.VERSION.SDK_INT;
        // Above API 28 the path is only taken from the resolver
        String path = i > 28 ? null : AppUtils.getFilePath(this.activity, this.uri);
        this.holder.element = path;
        // Only null brings in the resolver; any non-null result from getFilePath is kept, even an
        // empty string.
        if (path == null) {
            Ref.ObjectRef objectRef = this.holder;
            objectRef.element = new UriResolver(this.activity, 5).resolve(this.uri);
        }
        return Unit.INSTANCE;
    }
}
