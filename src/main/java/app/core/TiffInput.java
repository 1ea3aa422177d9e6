package app.core;

/**
 * Reads the numbers of a TIFF file as they stand, high byte first; the reader's stream
 * (reader.source) gives and takes the position.
 */
public final class TiffInput {
    public final DataReader reader;

    public TiffInput(OutputSink stream) {
        this.reader = new DataReader(stream);
    }

    private int next() {
        return this.reader.readByte() & 0xFF;
    }

    public final short readShort() {
        int high = next();
        return (short) (high << 8 | next());
    }

    public final int readInt16() {
        return this.readShort();
    }

    public final int readInt32() {
        int b0 = next();
        int b1 = next();
        int b2 = next();
        return b0 << 24 | b1 << 16 | b2 << 8 | next();
    }
}
