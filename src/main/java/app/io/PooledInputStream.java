/*
 * Delegates every call to another InputStream and remembers the last IOException thrown by a read
 * or skip, so a holder of this object can inspect the failure after other code has used the
 * stream. Instances go back to the shared POOL through release, which clears both fields before
 * offering the object. wrapped must be set again before the next use, because every method
 * dereferences it directly.
 */
package app.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

public final class PooledInputStream extends InputStream {
    /**
     * Shared across threads, so offers happen while holding the deque's own lock; ArrayDeque does
     * no locking by itself.
     */
    public static final ArrayDeque POOL;
    public InputStream wrapped;
    /**
     * Only the read overloads and skip set this, and they rethrow the same exception. available,
     * close, mark and reset do not record their failures.
     */
    public IOException exception;

    static {
        POOL = new ArrayDeque<>(0);
    }

    /**
     * Once offered, the object may be handed out again, so the caller must drop its reference
     * after this call.
     */
    public final void release() {
        this.exception = null;
        this.wrapped = null;
        ArrayDeque arrayDeque = POOL;
        synchronized (arrayDeque) {
            arrayDeque.offer(this);
        }
    }

    @Override // java.io.InputStream
    public final int available() throws IOException {
        return this.wrapped.available();
    }

    @Override // java.io.InputStream, java.io.Closeable, java.lang.AutoCloseable
    public final void close() throws IOException {
        this.wrapped.close();
    }

    @Override // java.io.InputStream
    public final void mark(int i) {
        this.wrapped.mark(i);
    }

    @Override // java.io.InputStream
    public final boolean markSupported() {
        return this.wrapped.markSupported();
    }

    @Override // java.io.InputStream
    public final int read() throws IOException {
        try {
            return this.wrapped.read();
        } catch (IOException e) {
            this.exception = e;
            throw e;
        }
    }

    @Override // java.io.InputStream
    public final synchronized void reset() throws IOException {
        this.wrapped.reset();
    }

    @Override // java.io.InputStream
    public final long skip(long j) throws IOException {
        try {
            return this.wrapped.skip(j);
        } catch (IOException e) {
            this.exception = e;
            throw e;
        }
    }

    @Override // java.io.InputStream
    public final int read(byte[] bArr) throws IOException {
        try {
            return this.wrapped.read(bArr);
        } catch (IOException e) {
            this.exception = e;
            throw e;
        }
    }

    @Override // java.io.InputStream
    public final int read(byte[] bArr, int i, int i2) throws IOException {
        try {
            return this.wrapped.read(bArr, i, i2);
        } catch (IOException e) {
            this.exception = e;
            throw e;
        }
    }
}
