package app.core;

/**
 * Gives the bytes for characters that an encoding cannot hold, in place of the encoding's
 * replacement.
 */
public interface Encoder {
    byte[] encode(EncodingHolder owner, char[] chars);
}
