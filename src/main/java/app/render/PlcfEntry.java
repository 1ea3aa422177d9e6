package app.render;

import app.core.BigEndianWriter;

/**
 * A field character of the field table (FLD): ch is the kind of mark, 0x13 begin (0x93 for a
 * begin whose field type is 0x5F), 0x14 separator and 0x15 end; flags holds the field type of a
 * begin mark and the option bits of an end mark.
 */
public final class PlcfEntry implements RecordWriter {
    public int ch;
    public int flags;

    public PlcfEntry(int ch, int flags) {
        this.ch = ch;
        this.flags = flags;
    }

    @Override
    public final void writeTo(BigEndianWriter out) {
        out.writeByte((byte) this.ch);
        out.writeByte((byte) this.flags);
    }
}
