package app.core;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Helpers for the text form of X.500 names (RFC 4514) and for copying one stream into another.
 */
public final class Utils {

    /**
     * Appends "type=value": the short name of the type when symbols has one, else its dotted
     * form, and the value as valueToString writes it.
     */
    public static void appendTypeAndValue(StringBuffer buf, AlgorithmIdentifier typeAndValue, Hashtable symbols) {
        String symbol = (String) symbols.get(typeAndValue.algorithm);
        buf.append(symbol != null ? symbol : typeAndValue.algorithm.getId());
        buf.append('=');
        buf.append(valueToString(typeAndValue.parameters));
    }

    /**
     * The value of an attribute as RFC 4514 writes it: a string value with its special characters
     * escaped by a backslash, and any other value as '#' and the hex of its DER encoding.
     */
    public static String valueToString(StreamOpener value) {
        StringBuilder sb = new StringBuilder();
        int start;
        if (value instanceof StringRepresentable) {
            String text = ((StringRepresentable) value).asString();
            // A string that starts with '#' would read back as hex, so that '#' is escaped.
            if (text.length() > 0 && text.charAt(0) == '#') {
                sb.append('\\');
            }
            sb.append(text);
            start = sb.length() > 0 && sb.charAt(0) == '\\' ? 2 : 0;
        } else {
            try {
                sb.append('#').append(StringUtil.toHex(value.open().getEncoded("DER")).toLowerCase(Locale.ROOT));
            } catch (RuntimeException e) {
                throw new IllegalArgumentException("Other value has no encoded form", e);
            }
            return sb.toString();
        }
        for (int i = start; i < sb.length(); i++) {
            char c = sb.charAt(i);
            if (c == ',' || c == '"' || c == '\\' || c == '+' || c == '=' || c == '<' || c == '>' || c == ';') {
                sb.insert(i, '\\');
                i++;
            }
        }
        // Leading and trailing spaces are escaped one by one, so that they are kept.
        int lead = 0;
        while (lead < sb.length() && sb.charAt(lead) == ' ') {
            sb.insert(lead, '\\');
            lead += 2;
        }
        int trail = sb.length() - 1;
        while (trail >= lead && sb.charAt(trail) == ' ') {
            sb.insert(trail, '\\');
            trail--;
        }
        return sb.toString();
    }

    /**
     * The form in which two values of a name compare equal: lower case, a hex-encoded string
     * replaced by its text, outer white space dropped and inner runs of white space made one space.
     */
    public static String canonicalize(String text) {
        String value = text.toLowerCase(Locale.ROOT);
        if (value.length() > 0 && value.charAt(0) == '#') {
            try {
                Asn1Object decoded = Asn1Object.fromByteArray(fromHex(value.substring(1)));
                if (decoded instanceof StringRepresentable) {
                    value = ((StringRepresentable) decoded).asString().toLowerCase(Locale.ROOT);
                }
            } catch (IOException | IllegalArgumentException e) {
                // Not a hex encoding of a string: the text is compared as it is.
            }
        }
        StringBuilder sb = new StringBuilder(value.length());
        boolean space = false;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (Character.isWhitespace(c)) {
                space = sb.length() > 0;
            } else {
                if (space) {
                    sb.append(' ');
                    space = false;
                }
                sb.append(c);
            }
        }
        return sb.toString();
    }

    static byte[] fromHex(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd number of hex digits");
        }
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not a hex digit");
            }
            data[i] = (byte) (hi << 4 | lo);
        }
        return data;
    }

    /**
     * Copies what is left of source, from its position on, to destination.
     */
    public static void copyStream(OutputSink source, OutputSink destination) {
        byte[] buffer = new byte[81920];
        int read;
        while ((read = source.read(buffer, 0, buffer.length)) > 0) {
            destination.write(buffer, 0, read);
        }
    }
}
