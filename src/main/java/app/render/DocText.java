package app.render;

import app.core.DataReader;
import java.nio.charset.StandardCharsets;

/**
 * Text as a binary document stores it in fixed-size fields.
 */
public final class DocText {

    /**
     * Reads byteCount bytes of UTF-16LE text; the text ends at the first NUL character, and the
     * whole field is consumed either way. A count of 0 or less reads nothing and gives "".
     */
    public static String readString(DataReader reader, int byteCount) {
        if (byteCount <= 0) {
            return "";
        }
        byte[] bytes = reader.readBytes(byteCount);
        String text = new String(bytes, 0, bytes.length & ~1, StandardCharsets.UTF_16LE);
        int end = text.indexOf('\0');
        return end < 0 ? text : text.substring(0, end);
    }
}
