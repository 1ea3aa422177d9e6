/*
 * Holds a count plus parallel key and value arrays of equal size; the count is kept apart from the
 * array length.
 */
package app.render;

import app.core.DataReader;

public final class IndexTable {
    public int count;
    public int[] keys;
    public int[] values;

    public IndexTable(int count, int size) {
        this.count = count;
        this.keys = new int[size];
        this.values = new int[size];
    }

    public IndexTable(DataReader dataReader) {
        // Count and size are read as unsigned 16-bit values, so 0xFFFF gives 65535, not -1.
        this.count = dataReader.readShort() & 65535;
        int size = dataReader.readShort() & 65535;
        this.keys = new int[size];
        this.values = new int[size];
        // A third 16-bit field is read and skipped before the pairs, each stored as key then
        // value.
        dataReader.readShort();
        for (int i = 0; i < size; i++) {
            this.keys[i] = dataReader.readInt();
            this.values[i] = dataReader.readInt();
        }
    }
}
