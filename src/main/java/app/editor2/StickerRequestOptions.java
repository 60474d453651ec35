/*
 * Glide request options subclass whose overrides call the superclass and cast the result back, so
 * chained calls keep this type. applyOptions and a both merge other options through the superclass
 * a. clone and d_4 both use d_4, and j sets v on this instance.
 */
package app.editor2;

public final class StickerRequestOptions extends r1.e_2 {
    /**
     * Typed entry point: returns the merged result as StickerRequestOptions without a caller-side
     * cast.
     */
    public final StickerRequestOptions applyOptions(r1.e_2 options) {
        return (StickerRequestOptions) super.a(options);
    }

    @Override
    public final r1.a_2 b() {
        return (StickerRequestOptions) super.b();
    }

    @Override
    public final r1.a_2 f(c1.k_2 strategy) {
        return (StickerRequestOptions) super.f(strategy);
    }

    @Override
    public final r1.a_2 h() {
        return (StickerRequestOptions) super.h();
    }

    @Override
    public final Object clone() {
        // Copies through d_4, not Object.clone.
        return (StickerRequestOptions) super.d_4();
    }

    @Override
    public final r1.a_2 d_4() {
        return (StickerRequestOptions) super.d_4();
    }

    @Override
    public final r1.a_2 j() {
        // Sets v directly and returns this, not a copy.
        this.v = true;
        return this;
    }

    @Override
    public final r1.a_2 k() {
        return (StickerRequestOptions) super.k();
    }

    @Override
    public final r1.a_2 l() {
        return (StickerRequestOptions) super.l();
    }

    @Override
    public final r1.a_2 m() {
        return (StickerRequestOptions) super.m();
    }

    @Override
    public final r1.a_2 p() {
        return (StickerRequestOptions) super.p();
    }

    @Override
    public final r1.a_2 q() {
        return (StickerRequestOptions) super.q();
    }

    @Override
    public final r1.a_2 v() {
        return (StickerRequestOptions) super.v();
    }

    @Override
    public final r1.a_2 o(int i, int i2) {
        return (StickerRequestOptions) super.o(i, i2);
    }

    @Override
    public final r1.a_2 e(Class cls) {
        return (StickerRequestOptions) super.e(cls);
    }

    @Override
    public final r1.a_2 g(j1.p_2 value) {
        // Sets the value under the j1.p_2.g_3 key through this class's s.
        return (StickerRequestOptions) s(j1.p_2.g_3, value);
    }

    @Override
    public final r1.a_2 s(a1.g option, Object obj) {
        return (StickerRequestOptions) super.s(option, obj);
    }

    @Override
    public final r1.a_2 t(u1.b_2 key) {
        return (StickerRequestOptions) super.t(key);
    }

    @Override
    public final r1.a_2 u(float f) {
        return (StickerRequestOptions) super.u(f);
    }

    @Override
    public final r1.a_2 y() {
        return (StickerRequestOptions) super.y();
    }

    @Override
    public final r1.a_2 a(r1.a_2 options) {
        return (StickerRequestOptions) super.a(options);
    }
}
