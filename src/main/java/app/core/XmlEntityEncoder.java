/*
 * Encodes each value from a CharIterator over the chars as an "&#x...;" reference, converts each
 * reference to bytes in the given charset, and appends them to a growable byte array that is
 * trimmed to the used length at the end.
 */
package app.core;

import doc.util.Strings;
import java.nio.ByteBuffer;
import java.util.Arrays;

public final class XmlEntityEncoder implements Encoder {
    // Writes every character as a hexadecimal XML character reference.
    @Override
    public final byte[] encode(EncodingHolder charset, char[] chars) {
        // Starts with 10 bytes per input char; an empty input skips the loop and returns an empty
        // array.
        int n = chars.length * 10;
        Strings.requireNonNegative(n, "capacity");
        byte[] byteArray = new byte[n];
        CharIterator it = new CharIterator(new String(chars));
        int size = 0;
        while (it.hasNext()) {
            String entity = "&#x" + FormatUtils.formatGroupedInt((Integer) it.next()) + ";";
            ByteBuffer encoded = charset.charset().encode(entity);
            // The encoded ByteBuffer's backing array can be longer than its content, so only the
            // bytes from position to limit, shifted by arrayOffset, are taken.
            byte[] bytes = Arrays.copyOfRange(encoded.array(), encoded.arrayOffset() + encoded.position(),
                    encoded.arrayOffset() + encoded.limit());
            Strings.requireNonNull(bytes, "array");
            int length = bytes.length;
            Strings.checkIndex(size, size, "index");
            if (length != 0) {
                int end = size + length;
                if (byteArray.length < end) { //Check if buffer needs to be expanded...
                    // Growth doubles the capacity, or uses 4 from zero, and raises it to end if
                    // doubling falls short. Example: capacity 10, size 8 and a 6-byte reference
                    // give end 14, so the array becomes 20 bytes and the 8 used bytes are copied.
                    int newLength;
                    if (byteArray.length == 0) {
                        newLength = 4;
                    } else {
                        newLength = byteArray.length * 2;
                    }
                    if (newLength < end) {
                        newLength = end;
                    }
                    if (newLength != byteArray.length) {
                        Strings.requireNonNegative(newLength, "value");
                        if (newLength < size) {
                            throw new IllegalArgumentException("The specified capacity is less than the current size.\r\nParameter name: value");
                        }
                        if (newLength > 0) {
                            byte[] grown = new byte[newLength];
                            if (size > 0) {
                                System.arraycopy(byteArray, 0, grown, 0, size);
                            }
                            byteArray = grown;
                        } else {
                            byteArray = ByteList.EMPTY;
                        }
                    }
                }
                if (size < size) {
                    System.arraycopy(byteArray, size, byteArray, end, size - size);
                }
                if (byteArray == bytes) {
                    System.arraycopy(byteArray, 0, byteArray, size, size);
                    System.arraycopy(byteArray, end, byteArray, size * 2, size - size);
                } else {
                    // The reference bytes are appended at size, and size then moves to end.
                    System.arraycopy(bytes, 0, byteArray, size, length);
                }
                size = end;
            }
        }
        // The result is copied to exactly size bytes, dropping unused capacity.
        byte[] result = new byte[size];
        System.arraycopy(byteArray, 0, result, 0, size);
        return result;
    }

}
