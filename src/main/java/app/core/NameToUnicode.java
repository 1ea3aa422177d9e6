package app.core;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

/**
 * The Unicode value of each code of a simple font with the standard (WinAnsi) encoding, shared by
 * every font that writes its text in it.
 */
public final class NameToUnicode {
    public static final EncodingTable table = new EncodingTable(256);

    static {
        Charset winAnsi = Charset.forName("windows-1252");
        for (int code = 32; code < 256; code++) {
            CharBuffer decoded = winAnsi.decode(ByteBuffer.wrap(new byte[] { (byte) code }));
            char c = decoded.length() == 1 ? decoded.get(0) : '\uFFFD';
            // codes the encoding leaves undefined stay out of the table
            if (c != '\uFFFD') {
                table.put(code, (int) c);
            }
        }
    }

    /**
     * The Unicode value of code; a code the table lacks stands for itself.
     */
    public static int lookup(int code) {
        int index = table.indexOfKey(code);
        return index >= 0 ? (Integer) table.valueAt(index) : code;
    }
}
