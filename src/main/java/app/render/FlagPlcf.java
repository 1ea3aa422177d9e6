package app.render;

import app.core.DataReader;

/**
 * The reference table of footnotes or endnotes: for each reference, a two-byte record whose
 * value tells whether the note is numbered automatically.
 */
public final class FlagPlcf extends Plcf {
    public FlagPlcf() {
        super(2);
    }

    @Override
    public final Object readItem(DataReader reader) {
        BoolFlagWriter item = new BoolFlagWriter(reader);
        // The record is two bytes long; its value fits in the low byte read above.
        reader.readByte();
        return item;
    }
}
