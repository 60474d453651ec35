/*
 * Wraps a PooledInputStream and, once mark is called, keeps reads and skips from going past the
 * mark's read limit, so a later reset stays within the marked range. limit holds the bytes left
 * before that limit, with Integer.MIN_VALUE meaning no mark is active. Each request is first
 * shrunk by clampToLimit, and consumeLimit then deducts what was actually consumed. reset clears
 * the limit back to MIN_VALUE.
 */
package app.io;

import java.io.FilterInputStream;
import java.io.IOException;

public final class MarkLimitInputStream extends FilterInputStream {
    public int limit = Integer.MIN_VALUE;

    public MarkLimitInputStream(PooledInputStream pooledInputStream) {
        super(pooledInputStream);
    }

    /**
     * Returns -1 once the limit is used up, otherwise the request capped at the limit. Examples:
     * limit 10 and a request of 25 gives 10, a request of 4 gives 4, and with no mark the request
     * passes unchanged.
     */
    public final long clampToLimit(long j) {
        int i = this.limit;
        if (i == 0) {
            return -1L;
        }
        return (i == Integer.MIN_VALUE || j <= ((long) i)) ? j : i;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int available() throws IOException {
        int i = this.limit;
        return i == Integer.MIN_VALUE ? super.available() : Math.min(i, super.available());
    }

    public final void consumeLimit(long j) {
        int i = this.limit;
        // -1 is end of stream, so nothing was consumed and the limit stays as it is.
        if (i == Integer.MIN_VALUE || j == -1) {
            return;
        }
        this.limit = (int) (i - j);
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final synchronized void mark(int i) {
        // Marks the wrapped stream first, then starts counting down from the same read limit.
        super.mark(i);
        this.limit = i;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int read() throws IOException {
        if (clampToLimit(1L) == -1) {
            return -1;
        }
        int read = super.read();
        consumeLimit(1L);
        return read;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final synchronized void reset() throws IOException {
        super.reset();
        this.limit = Integer.MIN_VALUE;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final long skip(long j) throws IOException {
        long clampToLimit = clampToLimit(j);
        if (clampToLimit == -1) {
            return 0L;
        }
        long skip = super.skip(clampToLimit);
        consumeLimit(skip);
        return skip;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int read(byte[] bArr, int i, int i2) throws IOException {
        // The result is -1, i2 or a smaller limit, so narrowing it to int loses nothing.
        int clampToLimit = (int) clampToLimit(i2);
        if (clampToLimit == -1) {
            return -1;
        }
        int read = super.read(bArr, i, clampToLimit);
        consumeLimit(read);
        return read;
    }
}
