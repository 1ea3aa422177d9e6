package app.core;

/**
 * A string that a markup writer writes out whole or line by line.
 */
public final class StringChunk extends ChunkSource {
    public final String text;
    public int linePosition;

    public StringChunk(String text) {
        this.text = text;
    }

    @Override
    public final int getCount() {
        return this.text.length();
    }

    @Override
    public final String getText() {
        return this.text;
    }

    /**
     * Lines end at \n, \r or \r\n.
     */
    @Override
    public final String nextLine() {
        if (this.linePosition >= this.text.length()) {
            return null;
        }
        int start = this.linePosition;
        int end = start;
        while (end < this.text.length() && this.text.charAt(end) != '\n' && this.text.charAt(end) != '\r') {
            end++;
        }
        this.linePosition = end + 1;
        if (end + 1 < this.text.length() && this.text.charAt(end) == '\r' && this.text.charAt(end + 1) == '\n') {
            this.linePosition++;
        }
        return this.text.substring(start, end);
    }
}
