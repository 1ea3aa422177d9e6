/*
 * Reads a Plcf table whose items are BinaryRecord3 records.
 */
package app.render;

import app.core.DataReader;

// base type: Plcf
public final class ObjectArrayFactory extends Plcf {
    public ObjectArrayFactory() {
        // Passes 22 to Plcf, and readItem builds each item from the reader.
        super(22);
    }

    @Override
    public final Object readItem(DataReader br) {
        return new BinaryRecord3(br);
    }
}
