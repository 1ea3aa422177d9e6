package app.core;

import java.nio.charset.Charset;

/**
 * Tells whether text fits the encoding of the standard PDF fonts (WinAnsi, code page 1252).
 */
public final class CharsetUtil {
    public static final Charset WIN_ANSI = Charset.forName("windows-1252");

    public static boolean isEncodable(String text) {
        return WIN_ANSI.newEncoder().canEncode(text);
    }
}
