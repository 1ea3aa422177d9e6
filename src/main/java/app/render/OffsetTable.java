package app.render;

import app.core.BigEndianWriter;

/**
 * A table of 32-bit values stored as one range of the table stream.
 */
public final class OffsetTable extends OffsetTableBase {
    /**
     * Writes the values, after their count when withCount is set, and returns the number of bytes
     * written.
     */
    public final int write(BigEndianWriter writer, boolean withCount) {
        long start = writer.sink.position();
        if (withCount) {
            writer.writeInt(this.values.size());
        }
        for (int i = 0; i < this.values.size(); i++) {
            writer.writeInt(this.values.get(i));
        }
        return (int) (writer.sink.position() - start);
    }
}
