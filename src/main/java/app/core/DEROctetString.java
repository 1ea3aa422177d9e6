/*
 * Wraps a byte array as a primitive ASN.1 value: it encodes as tag 26 with the raw octets, reads
 * back as a string through StringUtil2.latin1ToString, and bases equality and hash on content
 * rather than identity.
 */
package app.core;

import doc.util.Strings;
import java.io.IOException;

public final class DEROctetString extends Asn1Object implements StringRepresentable {

   public final byte[] octets;


   @Override
   public final String asString() {
      return StringUtil2.latin1ToString(this.octets);
   }

   public DEROctetString(byte[] octets) {
      this.octets = octets;
   }

   @Override
   public final int hashCode() {
      return Strings.hashBytes(this.octets);
   }

   @Override
   public final void encode(Asn1OutputStream out) throws IOException {
      out.writePrimitive(26, this.octets);
   }

   @Override
   public final boolean asn1Equals(Asn1Object other) {
      if(!(other instanceof DEROctetString)) {
         return false;
      }

      return Strings.bytesEqual(this.octets, ((DEROctetString)other).octets);
   }

   @Override
   public final int encodedLength() {
      // Content length plus one tag byte plus the bytes for the length; e.g. 10 octets count 11
      // plus unsignedIntSize(10).
      return SizeEstimator.unsignedIntSize(this.octets.length) + 1 + this.octets.length;
   }

   @Override
   public final boolean isConstructed() {
      return false;
   }

   @Override
   public final String toString() {
      return this.asString();
   }
}
