package app.render;

import app.core.DataReader;

/**
 * Reads every item as a BoolFlagWriter; 2 is passed to Plcf unchanged.
 */
public final class ArrayFactory extends Plcf {
    public ArrayFactory() {
        super(2);
    }

    @Override
    public final Object readItem(DataReader reader) {
        BoolFlagWriter item = new BoolFlagWriter(reader);
        // Each item is two bytes, as BoolFlagWriter writes it; its value is in the low byte.
        reader.readByte();
        return item;
    }
}
