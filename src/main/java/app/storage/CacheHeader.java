/*
 * Fixed 24-byte file header holding a count, flags, a timestamp and a size. The fields are written
 * and read with Data streams in that order as int, int, long, long, big-endian. For example, count
 * 2 takes bytes 0 to 3, flags 4 to 7, timestamp 8 to 15 and size 16 to 23. Equality and hashing
 * cover all four fields.
 */
package app.storage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

public final class CacheHeader {

   public final int count;
   public final int flags;
   public final long timestamp;
   public final long size;

   /**
    * The constructor takes timestamp first, unlike the on-disk order, which starts with count.
    */
   public CacheHeader(final long timestamp, final int count, final int flags, final long size) {
      this.count = count;
      this.flags = flags;
      this.timestamp = timestamp;
      this.size = size;
   }

   public static CacheHeader read(final File file) throws IOException {
      try (final var ds = new DataInputStream(new FileInputStream(file))) {
         // A file shorter than 24 bytes makes these reads throw EOFException. Bytes after the
         // first 24 are ignored.
         final var count = ds.readInt();
         final var flags = ds.readInt();
         final var timestamp = ds.readLong();
         final var size = ds.readLong();
         return new CacheHeader(timestamp, count, flags, size);
      }
   }

   public final void write(final File file) throws IOException {
      // The result of delete is ignored; FileOutputStream truncates an existing file anyway.
      file.delete();
      try (final var ds = new DataOutputStream(new FileOutputStream(file))) {
         ds.writeInt(count);
         ds.writeInt(flags);
         ds.writeLong(timestamp);
         ds.writeLong(size);
      }
   }

   @Override
   public final boolean equals(final Object obj) {
      if (this == obj)
         return true;
      if (obj == null || !(obj instanceof CacheHeader))
         return false;
      final CacheHeader cacheHeader = (CacheHeader) obj;
      return cacheHeader.flags == flags && cacheHeader.timestamp == timestamp && cacheHeader.count == count && cacheHeader.size == size;
   }

   @Override
   public final int hashCode() {
      return Objects.hash(flags, timestamp, count, size);
   }
}
