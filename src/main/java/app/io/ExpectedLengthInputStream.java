/*
 * Wraps a stream whose total length is known in advance and counts the bytes as reads succeed. If
 * the source reports end of stream before that length is reached, it raises an IOException naming
 * the expected and actual counts. The single-byte read and the array reads all pass their results
 * to countBytes. available reports the larger of the bytes still expected and what the wrapped
 * stream says.
 */
package app.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ExpectedLengthInputStream extends FilterInputStream {
    public int bytesRead;
    public final long expectedLength;

    public ExpectedLengthInputStream(InputStream inputStream, long j) {
        super(inputStream);
        this.expectedLength = j;
    }

    /**
     * A non-negative value is a byte count added to bytesRead. A negative value means end of
     * stream, and only then is the shortfall checked. Example: expectedLength 100 and bytesRead 60
     * at end of stream throws "expected: 100, but read: 60", while bytesRead 100 returns quietly.
     */
    public final void countBytes(int i) throws IOException {
        if (i >= 0) {
            this.bytesRead += i;
            return;
        }
        long j = this.bytesRead;
        if (this.expectedLength - j > 0) {
            throw new IOException(new StringBuilder("Failed to read all expected data, expected: ").append(this.expectedLength).append(", but read: ").append(this.bytesRead).toString());
        }
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final synchronized int available() throws IOException {
        return (int) Math.max(this.expectedLength - this.bytesRead, this.in.available());
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final synchronized int read() throws IOException {
        int read = super.read();
        // Maps a single-byte read onto countBytes: a byte counts as 1, and end of stream becomes
        // -1 so the length check runs.
        countBytes(read >= 0 ? 1 : -1);
        return read;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int read(byte[] bArr) throws IOException {
        return read(bArr, 0, bArr.length);
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final synchronized int read(byte[] bArr, int i, int i2) throws IOException {
        int read = super.read(bArr, i, i2);
        countBytes(read);
        return read;
    }
}
