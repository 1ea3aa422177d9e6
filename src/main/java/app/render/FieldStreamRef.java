package app.render;

/**
 * Where a structure of a binary document lies in the table stream: its offset and its length
 * in bytes, as the file information block records them.
 */
public final class FieldStreamRef {
    public int offset;
    public int length;
}
