/*
 * Writes the decoded bytes of a slice of a string to an output sink, choosing quoted-printable,
 * base64 or a plain byte-per-char copy by the transfer-encoding name. parseValue separately maps a
 * charset name to a code page encoding, or null.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.Base64;
import app.core.CodePageEncoding;
import app.core.OutputSink;
import app.core.StringUtil;

// Decodes text in one of the MIME content transfer encodings.
public final class QuotedPrintableDecoder {

    /**
     * Positions in this set pick the switch case in decode: 0 quoted-printable, 1 base64, 2 to 4
     * copied as is; a name outside the set reaches the default and throws.
     */
    public static final AttributeSet2 encodings = new AttributeSet2(new String[]{"quoted-printable", "base64", "7bit", "8bit", ""});

    public static void decode(OutputSink output, String line, int offset, int length, String mode) {
        switch (encodings.indexOf(mode)) {
            case 0:
                decodeQuoted(output, line, offset, length);
                break;
            case 1: {
                // cc counts characters consumed, counter the non-line-break ones among them,
                // padding the '=' signs seen so far.
                int cc = 0;
                int counter = 0;
                int padding = 0;

                while (cc < length) {
                    char char2 = line.charAt(offset + cc);
                    boolean valid = StringUtil.isAsciiLetterOrDigit(char2) || char2 == '+' || char2 == '/' || char2 == '=' || isLineBreak(char2);
                    // stop at invalid characters, at a third '=' and at data after the padding
                    if (!valid || (char2 == '=' ? ++padding > 2 : padding > 0))
                        break;
                    cc++;
                    if (!isLineBreak(char2))
                        counter++;
                }

                // drop the characters that do not make up a full group of four
                int readPadding = counter % 4;

                // Example: 10 data characters give readPadding 2, so cc steps back over the last
                // two non-break characters and leaves 8 for the decoder; line breaks crossed on
                // the way are dropped as well.
                while (readPadding > 0 && cc > 0) {
                    char last = line.charAt(offset + cc - 1);
                    cc--;
                    if (!isLineBreak(last))
                        readPadding--;
                }


                // Only the trimmed prefix goes to Base64, so the characters after the last full
                // group of four are not decoded.
                byte[] decoded = Base64.decode(line.substring(offset, offset + cc));
                output.writeBytes(decoded, 0, decoded.length);
            }
                break;
            case 2:
            case 3:
            case 4:
                int endIndex;
                // Each char is cut to its low byte; the loop moves offset itself.
                for (endIndex = offset + length; offset < endIndex; offset++)
                    output.writeByte((byte) line.charAt(offset));
                break;
            default:
                throw new IllegalStateException("Unexpected transfer encoding.");
        }


    }

    /**
     * An empty name, or one the encoding lookup rejects with IllegalArgumentException, gives null
     * instead of an exception.
     */
    public static CodePageEncoding parseValue(String string) {

        CodePageEncoding v = null;
        if (string.length() != 0) {
            try {
                v = CodePageEncoding.getEncodingByName(string);
            } catch (IllegalArgumentException e) {
            }
        }
        return v;
    }

    /**
     * Copies characters as single bytes and turns '=' plus two hex digits into one byte; '='
     * followed by line breaks is a soft break and writes nothing.
     */
    public static void decodeQuoted(OutputSink output, String line, int offset, int length) {
        int endIndex = offset + length;
        int index = offset;
        while (index < endIndex) {

            char value = line.charAt(index);
            if (value != '=') {
                output.writeByte((byte) value);
            } else {
                // A trailing '=' at the end of the slice is dropped.
                if (++index >= endIndex)
                    continue;
                char next = line.charAt(index);
                if (isLineBreak(next)) {
                    // soft line break
                    while (++index < endIndex && isLineBreak(line.charAt(index)))
                        ;
                    continue;
                }
                // If only one character follows '=', both are dropped.
                if (++index >= endIndex)
                    continue;
                char next1 = line.charAt(index);
                // An '=' not followed by two hex digits writes just '=', and both following
                // characters are skipped, since index++ below moves past the second.
                if (!StringUtil.isHexDigit(next) || !StringUtil.isHexDigit(next1)) {
                    output.writeByte((byte) '=');
                } else {
                    // Example: "=3D" gives 3 * 16 + 13 = 61, the byte for '='.
                    output.writeByte((byte) (StringUtil.hexValue(next) * 16 + StringUtil.hexValue(next1)));
                }
            }
            index++;
        }
    }

    public static boolean isLineBreak(char char1) {
        return char1 == '\r' || char1 == '\n';
    }


}
