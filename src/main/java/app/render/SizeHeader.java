/*
 * Reads a fixed-layout header: it skips two ints, reads width and height as unsigned 16-bit words,
 * then skips a word and four longs so the reader ends after the header. The no-argument
 * constructor leaves both values at 0.
 */
package app.render;

import app.core.DataReader;

public final class SizeHeader {
    public int height;
    public int width;

    public SizeHeader(DataReader dataReader) {
        dataReader.skipInt();
        dataReader.skipInt();
        // Masking with 0xffff turns a word read as -1 into 65535.
        this.width = dataReader.readWord() & 0xffff;
        this.height = dataReader.readWord() & 0xffff;
        dataReader.readWord();
        dataReader.skipLong();
        dataReader.skipLong();
        dataReader.skipLong();
        dataReader.skipLong();
    }

    public SizeHeader() {
    }
}
