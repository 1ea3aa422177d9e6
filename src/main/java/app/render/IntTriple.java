package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;

/**
 * Three 16-bit fields, read and written in the same order.
 */
public final class IntTriple implements RecordWriter {
    // Three values written as shorts, stored as integers
    public int first;
    public int second;
    public int third;

    public IntTriple() {
        // default constructor — all fields initialized to 0
    }

    /**
     * Reads the fields from DataReader in order: first and second masked
     * to 16 bits, then third.
     */
    public IntTriple(DataReader reader) {
        // first and second read unsigned, third signed: raw bits 0xFFFF give 65535 and -1; writing
        // casts back to short, so the bits round-trip.
        this.first  = reader.readShort() & 0xFFFF;
        this.second = reader.readShort() & 0xFFFF;
        this.third  = reader.readShort();
    }

    /**
     * Writes fields as shorts in the same order as read:
     * first, second, then third
     */
    @Override
    public final void writeTo(BigEndianWriter writer) {
        writer.writeShort((short) first);
        writer.writeShort((short) second);
        writer.writeShort((short) third);
    }
}
