package app.core;

/**
 * Where an XML parse stands in its input: buffer holds the chars read, start is the next char to
 * read and end the first char not yet read. processed counts the chars flushed before buffer[0],
 * row is the current line (from 1), and rowStart is the buffer index where that line began.
 */
public final class ReadState {
    public char[] buffer;
    public int start;
    public int end;
    public int processed;
    public int row = 1;
    public int rowStart;
}
