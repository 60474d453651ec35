/*
 * Glide RequestBuilder subclass whose overrides call the superclass and cast the result back to
 * this type, so chained option calls keep returning a StickerRequestBuilder. If a superclass call
 * returned an object of another type, the cast would throw ClassCastException. A few overrides
 * take a different route: clone and d_4 both go through C_3, a goes through A_3, the load methods
 * and G go through J, and j sets field v on this instance.
 */
package app.editor2;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.io.File;

public final class StickerRequestBuilder extends RequestBuilder {
    /**
     * Passes every argument straight to the Glide superclass.
     */
    public StickerRequestBuilder(Glide glide, RequestManager requestManager, Class cls, Context context) {
        super(glide, requestManager, cls, context);
    }

    @Override
    public final RequestBuilder M(l1.c_2 options) {
        return (StickerRequestBuilder) super.M(options);
    }

    @Override
    public final RequestBuilder z() {
        return (StickerRequestBuilder) super.z();
    }

    @Override
    public final RequestBuilder C_3() {
        return (StickerRequestBuilder) super.C_3();
    }

    @Override
    public final RequestBuilder L() {
        return (StickerRequestBuilder) super.L();
    }

    @Override
    public final RequestBuilder A_3(r1.a_2 options) {
        return (StickerRequestBuilder) super.A_3(options);
    }

    @Override
    public final Object clone() {
        // Copies through C_3, not Object.clone.
        return (StickerRequestBuilder) super.C_3();
    }

    @Override
    public final r1.a_2 d_4() {
        // Same route as clone above.
        return (StickerRequestBuilder) super.C_3();
    }

    @Override
    public final r1.a_2 f(c1.k_2 strategy) {
        return (StickerRequestBuilder) super.f(strategy);
    }

    @Override
    public final r1.a_2 h() {
        return (StickerRequestBuilder) super.h();
    }

    @Override
    public final r1.a_2 j() {
        // Sets v without calling the superclass and returns this same instance.
        this.v = true;
        return this;
    }

    @Override
    public final r1.a_2 k() {
        return (StickerRequestBuilder) super.k();
    }

    @Override
    public final r1.a_2 l() {
        return (StickerRequestBuilder) super.l();
    }

    @Override
    public final r1.a_2 m() {
        return (StickerRequestBuilder) super.m();
    }

    @Override
    public final r1.a_2 p() {
        return (StickerRequestBuilder) super.p();
    }

    @Override
    public final r1.a_2 q() {
        return (StickerRequestBuilder) super.q();
    }

    @Override
    public final r1.a_2 v() {
        return (StickerRequestBuilder) super.v();
    }

    @Override
    public final r1.a_2 o(int i, int i2) {
        return (StickerRequestBuilder) super.o(i, i2);
    }

    @Override
    public final r1.a_2 e(Class cls) {
        return (StickerRequestBuilder) super.e(cls);
    }

    @Override
    public final r1.a_2 g(j1.p_2 value) {
        // Stores the value under the j1.p_2.g_3 option key through this class's own s, so the
        // result is cast here too.
        return (StickerRequestBuilder) s(j1.p_2.g_3, value);
    }

    @Override
    public final RequestBuilder load(File file) {
        // The File, Uri and G model loads all pass the model to J.
        return (StickerRequestBuilder) J(file);
    }

    @Override
    public final r1.a_2 s(a1.g option, Object obj) {
        return (StickerRequestBuilder) super.s(option, obj);
    }

    @Override
    public final RequestBuilder G(Z0.d_2 model) {
        return (StickerRequestBuilder) J(model);
    }

    @Override
    public final r1.a_2 t(u1.b_2 key) {
        return (StickerRequestBuilder) super.t(key);
    }

    @Override
    public final RequestBuilder load(Uri uri) {
        return (StickerRequestBuilder) J(uri);
    }

    @Override
    public final r1.a_2 u(float f) {
        return (StickerRequestBuilder) super.u(f);
    }

    @Override
    public final r1.a_2 y() {
        return (StickerRequestBuilder) super.y();
    }

    @Override
    public final r1.a_2 a(r1.a_2 options) {
        // Delegates to A_3, the same path as the typed A_3 override.
        return (StickerRequestBuilder) super.A_3(options);
    }
}
