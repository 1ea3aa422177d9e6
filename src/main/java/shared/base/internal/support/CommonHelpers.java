package shared.base.internal.support;

import app.core.DrColor;
import app.core.OutputSink;
import doc.util.Strings;

/**
 * Small helpers of the HTML page writer.
 */
public final class CommonHelpers {

    /**
     * The colour as a CSS hex value, #rrggbb; alpha is left out.
     */
    public static String toHexColor(DrColor color) {
        return String.format("#%02x%02x%02x", color.red(), color.green(), color.blue());
    }

    public static boolean isPresent(Object value) {
        return value != null;
    }

    /**
     * The height of a size packed as two floats, which sits in the high 32 bits.
     */
    public static float unpackHeight(long size) {
        return Strings.unpackHeight(size);
    }

    public static byte[] readAllBytes(OutputSink stream) {
        return Strings.readAllBytes(stream);
    }

    /**
     * The text with its chars in reverse order; a surrogate pair keeps its order.
     */
    public static String reverse(String text) {
        return new StringBuilder(text).reverse().toString();
    }

    public static String codePointToString(int codePoint) {
        return Strings.codePointToString(codePoint);
    }
}
