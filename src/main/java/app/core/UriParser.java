package app.core;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;

/**
 * Reads a URI reference. The kind says what is accepted: 0 any reference, 1 only absolute ones,
 * 2 only relative ones. Text that does not parse, or is of the other kind, is not valid.
 */
public final class UriParser {
    public String text;
    public URI uri;

    public UriParser(String text, byte kind) {
        this.text = text;
        try {
            URI parsed = new URI(text);
            if (kind == 0 || (kind == 1) == parsed.isAbsolute()) {
                this.uri = parsed;
            }
        } catch (URISyntaxException e) {
            this.uri = null;
        }
    }

    public final boolean isValid() {
        return this.uri != null;
    }

    /**
     * The reference with its "." and ".." segments resolved, e.g. a/./b/../c gives a/c.
     */
    public final String getNormalized() {
        return this.uri.normalize().toString();
    }

    /**
     * For text that is no valid URI: backslashes become slashes, and spaces, characters a URI
     * never holds, non-ASCII characters and a '%' that starts no %XX escape are written as UTF-8
     * %XX escapes. "a b\\c.png" gives "a%20b/c.png".
     */
    public static String normalizeRaw(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\') {
                sb.append('/');
            } else if (c > ' ' && c < 127 && "<>{}|^[]`\"".indexOf(c) < 0
                    && (c != '%' || (i + 2 < text.length() && isHex(text.charAt(i + 1)) && isHex(text.charAt(i + 2))))) {
                sb.append(c);
            } else {
                int end = Character.isHighSurrogate(c) && i + 1 < text.length() ? i + 2 : i + 1;
                for (byte b : text.substring(i, end).getBytes(StandardCharsets.UTF_8)) {
                    sb.append('%').append(String.format("%02X", b & 0xFF));
                }
                i = end - 1;
            }
        }
        return sb.toString();
    }

    public static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }
}
