package app.io;

/**
 * Caches hashCode, with 0 meaning "not computed", so every mutator resets it. A map whose real
 * hash is 0 is recomputed on each call. Any new mutating override must reset it too.
 */
public final class CachedHashMap extends r.e_2 {
    public int cachedHash;

    @Override // r.e_2
    public final void clear() {
        this.cachedHash = 0;
        super.clear();
    }

    @Override // r.e_2
    public final void g(r.j_2 map) {
        this.cachedHash = 0;
        super.g(map);
    }

    @Override // r.e_2
    public final Object h(int i) {
        this.cachedHash = 0;
        return super.h(i);
    }

    @Override // r.e_2
    public final int hashCode() {
        if (this.cachedHash == 0) {
            this.cachedHash = super.hashCode();
        }
        return this.cachedHash;
    }

    @Override // r.e_2
    public final Object i(int i, Object obj) {
        this.cachedHash = 0;
        return super.i(i, obj);
    }

    @Override // r.e_2
    public final Object put(Object obj, Object obj2) {
        this.cachedHash = 0;
        return super.put(obj, obj2);
    }

    public CachedHashMap(int i) {
        super(i);
    }
}
