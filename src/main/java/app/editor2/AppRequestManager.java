/*
 * Subclasses Glide's RequestManager so that the builders it hands out are StickerRequestBuilder
 * instances and the options it stores are StickerRequestOptions. Builders are created in as(). The
 * other overrides call the base method and cast its result, which holds as long as the base builds
 * through as().
 */
package app.editor2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public final class AppRequestManager extends RequestManager {
    @Override
    @NonNull
    public final <R> RequestBuilder<R> as(@NonNull Class<R> resourceClass) {
        // Every builder of any resource type is created here, sharing this manager's glide and
        // context.
        return new StickerRequestBuilder(glide, this, resourceClass, context);
    }

    @Override
    @NonNull
    @CheckResult
    public final RequestBuilder k() {
        return (StickerRequestBuilder) super.k();
    }

    @Override
    @NonNull
    @CheckResult
    public final RequestBuilder<Drawable> asDrawable() {
        return (StickerRequestBuilder) as(Drawable.class);
    }

    @Override
    @NonNull
    @CheckResult
    public final RequestBuilder<Drawable> load(@Nullable Uri uri) {
        // Glide's load builds on asDrawable(), which this class routes through as(), so the cast
        // succeeds.
        return (StickerRequestBuilder) super.load(uri);
    }

    @Override
    @NonNull
    @CheckResult
    public final RequestBuilder<Drawable> load(@Nullable File file) {
        return (StickerRequestBuilder) super.load(file);
    }

    @Override
    public final void setRequestOptions(@NonNull RequestOptions options) {
        if (options instanceof StickerRequestOptions) {
            super.setRequestOptions(options);
        } else {
            // Options of any other class are copied onto a fresh StickerRequestOptions via apply,
            // so options stored through this method are always that subclass.
            super.setRequestOptions(new StickerRequestOptions().apply(options));
        }
    }

    public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }
}
