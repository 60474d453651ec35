/*
 * An ArrayMap that memoizes its hashCode in cachedHash. Each mutator overridden here resets the
 * cache to 0 before delegating to the superclass, so the next hashCode call recomputes it from the
 * current contents.
 */
package app.io;

public final class CachedHashMap extends androidx.collection.ArrayMap {
    public int cachedHash;

    @Override // r.e_2
    public final void clear() {
        this.cachedHash = 0;
        super.clear();
    }

    @Override // r.e_2
    public final void putAll(androidx.collection.SimpleArrayMap map) {
        this.cachedHash = 0;
        super.putAll(map);
    }

    @Override // r.e_2
    public final Object removeAt(int i) {
        this.cachedHash = 0;
        return super.removeAt(i);
    }

    @Override // r.e_2
    public final int hashCode() {
        // 0 stands for "not computed yet". A map whose real hash is 0 is therefore recomputed on
        // every call; the result stays correct but is not cached.
        if (this.cachedHash == 0) {
            this.cachedHash = super.hashCode();
        }
        return this.cachedHash;
    }

    @Override // r.e_2
    public final Object setValueAt(int i, Object obj) {
        this.cachedHash = 0;
        return super.setValueAt(i, obj);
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
