/*
 * Immutable holder that pairs a byte payload with an int code and a compressed flag. The array is
 * stored as passed.
 */
package app.storage;

public final class Packet {

   public final int code;
   public final byte[] payload;

   public final boolean compressed;

   public Packet(final byte[] payload, final int code, final boolean compressed) {
      this.code = code;
      this.payload = payload;
      this.compressed = compressed;
   }
}
