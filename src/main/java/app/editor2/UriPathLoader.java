/*
 * Turns a content Uri into a file path. It works either as a coroutine body that writes into
 * pathHolder, or, through the two-argument constructor and load, as a plain call that returns the
 * path. On API 28 and below it tries AppUtils.getFilePath first. On newer versions, or when that
 * gives null, UriResolver.resolve supplies the path.
 */
package app.editor2;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import app.resolve.UriResolver;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

public final class UriPathLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Ref.ObjectRef pathHolder;
    public final Context context;
    public final Uri uri;

    public UriPathLoader(Ref.ObjectRef objectRef, Context context, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.pathHolder = objectRef;
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        UriPathLoader uriPathLoader = new UriPathLoader(this.pathHolder, this.context, this.uri, continuation);
        return uriPathLoader;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        UriPathLoader uriPathLoader = (UriPathLoader) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        uriPathLoader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        int i = Build.VERSION.SDK_INT;
        // Above API 28 the path is only taken from the resolver
        String path = i > 28 ? null : AppUtils.getFilePath(this.context, this.uri);
        this.pathHolder.element = path;
        if (path == null) {
            Ref.ObjectRef objectRef = this.pathHolder;
            // The resolver's answer replaces the null even when it is itself null.
            objectRef.element = new UriResolver(this.context, 5).resolve(this.uri);
        }
        return Unit.INSTANCE;
    }

    /**
     * StickerRenderer.loadUriContent's form: runs the body at once and returns the path found.
     */
    public UriPathLoader(Context context, Uri uri) {
        // No continuation is passed, and load calls invokeSuspend directly, so the whole lookup
        // runs synchronously on the calling thread.
        this(new Ref.ObjectRef(), context, uri, null);
    }

    public final String load() {
        // Passing Unit lets throwOnFailure through; the path is then read back from the holder
        // that the body filled.
        invokeSuspend(Unit.INSTANCE);
        return (String) this.pathHolder.element;
    }
}
