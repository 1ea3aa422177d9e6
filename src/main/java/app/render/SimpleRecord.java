/*
 * Writes a fixed record of three shorts (0, 36, 2), the value as a short, and a zero int, in
 * big-endian order. The reading constructor consumes the same layout.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;

public final class SimpleRecord implements RecordWriter {
    public int value = 0;

    public SimpleRecord() {
    }

    @Override
    public final void writeTo(BigEndianWriter target) {
        target.writeShort((short) 0);
        target.writeShort((short) (36));
        target.writeShort((short) 2);
        // The cast keeps only the low 16 bits, matching the unsigned read in the other
        // constructor.
        target.writeShort((short) this.value);
        target.writeInt(0);
    }

    /**
     * Skips the three leading shorts and the trailing int, keeping only the value, read unsigned
     * as 0–65535.
     */
    public SimpleRecord(DataReader in) {
        in.readShort();
        in.readShort();
        in.readShort();
        this.value = in.readUnsignedShort();
        in.readInt();
    }
}
