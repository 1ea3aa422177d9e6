package app.render;

import app.core.DataReader;
import app.core.IntList;

/**
 * 32-bit values read from one range of a stream.
 */
public abstract class OffsetTableBase {
    public IntList values = new IntList();

    /**
     * Replaces the values with those of the range: length / 4 of them, from offset on.
     */
    public final void read(DataReader reader, int offset, int length) {
        this.values = new IntList();
        reader.stream.seek(offset);
        for (int i = 0; i < length / 4; i++) {
            this.values.add(reader.readInt());
        }
    }
}
