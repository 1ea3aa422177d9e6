package app.core;

import android.util.Base64;

/**
 * Decodes Base64 text, such as the body of a PEM certificate; line breaks are skipped.
 */
public final class Base64Decoder {

    public static byte[] decode(byte[] encoded) {
        return Base64.decode(encoded, Base64.DEFAULT);
    }
}
