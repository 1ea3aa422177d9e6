package app.core;

/**
 * The options a charset was registered with, as the text it was given, which the charset's
 * decoders and encoders read.
 */
public final class CharsetOptions {
    public final String text;

    public CharsetOptions(String text) {
        this.text = text;
    }
}
