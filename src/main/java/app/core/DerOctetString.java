/*
 * Wraps a byte array as a primitive octet string and writes it as a primitive element with tag 4.
 */
package app.core;

import java.io.IOException;

public final class DerOctetString extends ASN1OctetString {
   public DerOctetString(byte[] string) {
      super(string);
   }

   @Override
   public final void encode(Asn1OutputStream out) throws IOException {
      out.writePrimitive(4, this.octets);
   }

   @Override
   public final int encodedLength() {
      // The length is one tag byte, plus the size of the length field for octets.length, plus the
      // octets themselves.
      return 1 + SizeEstimator.unsignedIntSize(this.octets.length) + this.octets.length;
   }

   @Override
   public final boolean isConstructed() {
      return false;
   }
}
