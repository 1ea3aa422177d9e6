package app.core;

import java.nio.charset.Charset;

/**
 * The encodings that depend on the machine.
 */
public final class TextEncodings {
    private TextEncodings() {
    }

    /**
     * The encoding of the machine's default charset.
     */
    public static CodePageEncoding defaultEncoding() {
        return CodePageEncoding.getEncodingByName(Charset.defaultCharset().name());
    }
}
