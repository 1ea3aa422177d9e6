/*
 * Base for custom charsets that parse an option string into a CharsetOptions at construction. On
 * every request it hands that, the charset itself and the strict flag to a new decoder or encoder.
 * Subclasses supply the replacement and pad bytes and a per-character encodability test.
 */
package app.core;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.util.Arrays;
import java.util.List;

public abstract class ExtendedCharset extends Charset {
    public final boolean strict;
    public static final List<String> supportedNames
            = Arrays.asList("US-ASCII",
                            "ISO-8859-1",
                            "UTF-8",
                            "UTF-16",
                            "UTF-16LE",
                            "UTF-16BE");
    public CharsetOptions options;

    public ExtendedCharset(String canonicalName, String[] aliases, String options) {
        super(canonicalName, aliases);
        this.options = new CharsetOptions(options);
        this.strict = true;
    }

    public abstract byte getReplacementByte();

    public abstract byte getPadByte();

    public abstract boolean canEncode(char c);

    @Override
    public boolean contains(Charset charset) {
        // Containment depends only on whether the other charset's canonical name is one of the six
        // listed, not on this charset's own range.
        return supportedNames.contains(charset.name());
    }

    @Override
    public CharsetDecoder newDecoder() {
        return new ExtendedCharsetDecoder(this, this.options, this.strict);
    }

    @Override
    public CharsetEncoder newEncoder() {
        return new ExtendedCharsetEncoder(this, this.options, this.strict);
    }

}
