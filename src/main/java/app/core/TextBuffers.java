/*
 * Holds four scratch arrays, three of char and one of byte, all null until assigned.
 */
package app.core;

public final class TextBuffers {
    public char[] keyChars = null;
    public char[] valueChars = null;
    public char[] nameChars = null;
    public byte[] dataBytes = null;

    public TextBuffers() {
    }
}
