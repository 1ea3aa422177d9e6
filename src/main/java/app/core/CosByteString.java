/*
 * An ASN.1 primitive string over raw bytes, written with tag 18 and read back as Latin-1 text;
 * equality and hashing go by byte content.
 */
package app.core;

import doc.util.Strings;
import java.io.IOException;

public final class CosByteString extends Asn1Object implements StringRepresentable {
  public final byte[] bytes;

  public CosByteString(byte[] bytes) {
    this.bytes = bytes;
  }

  @Override
  public final String asString() {
    return StringUtil2.latin1ToString(bytes);
  }

  @Override
  public final int hashCode() {
    return Strings.hashCodeOf(bytes);
  }

  @Override
  public final void encode(Asn1OutputStream out) throws IOException {
    out.writePrimitive(18, bytes);
  }

  @Override
  public final boolean asn1Equals(Asn1Object o) {
    if (!(o instanceof CosByteString)) {
      return false;
    }

    CosByteString other = (CosByteString)o;

    return Strings.arrayEquals(bytes, other.bytes);
  }

  @Override
  public final int encodedLength() {
    // The size is one tag byte, then the length field, then the content: 100 bytes give 1 + 1 +
    // 100 = 102, and 200 bytes give 1 + 2 + 200 = 203.
    return SizeEstimator.unsignedIntSize(bytes.length) + 1 + bytes.length;
  }

  @Override
  public final boolean isConstructed() {
    return false;
  }

  @Override
  public final String toString() {
    return asString();
  }
}
