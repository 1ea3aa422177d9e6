/*
 * Writes a string as an int length, the encoded bytes and a two-byte zero terminator.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.CodePageEncoding;

public final class PrefixedStringRecord {
    public String text;

    public PrefixedStringRecord(String body) {
        this.text = body;
    }

    public final void writeTo(BigEndianWriter writer) {
        CodePageEncoding encoder = CodePageEncoding.getUnicodeEncoding();
        // A null string is written as an empty one, producing only the length 2 and the
        // terminator.
        String textValue = this.text != null ? this.text : "";
        byte[] encodedRaw = CodePageEncoding.toByteArray(encoder.getCharset().encode(textValue));
        byte[] encoded = encodedRaw;
        // Length includes the two-byte terminator.
        writer.writeInt(encoded.length + 2);
        writer.stream.write(encoded, 0, encoded.length);
        writer.writeByte((byte)0);
        writer.writeByte((byte)0);
    }
}
