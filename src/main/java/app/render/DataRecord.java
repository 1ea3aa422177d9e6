package app.render;

import app.core.BigEndianWriter;
import app.core.CalendarSource;
import app.core.DataReader;

/**
 * Fixed layout: a 20-unit title, a 16-bit size code, two reserved 16-bit values and 32-bit flags,
 * read and written in the same order.
 */
public final class DataRecord implements RecordWriter {

    public int flagsA;
    public int flagsB;
    public int flags;
    public CalendarSource defaultFormat;
    public String title;
    public int sizeCode;

    public DataRecord() {
        this.defaultFormat = CalendarSource.DEFAULT;
    }

    public DataRecord(final DataReader reader) {
        this.defaultFormat = CalendarSource.DEFAULT;
        this.title = WordStringCodec.readUnicodeText(reader, 20);
        this.sizeCode = reader.readUnsignedShort();
        // two reserved 16-bit values are skipped
        reader.readUnsignedShort();
        reader.readUnsignedShort();
        this.flags = reader.readInt();
    }

    @Override
    public final void writeTo(final BigEndianWriter out) {
        WordStringCodec.writeFixedUnicode(this.title, out, 20);
        // sizeCode keeps only its low 16 bits. The reserved values are always written as zero.
        out.writeShort((short) this.sizeCode);
        out.writeShort((short) 0);
        out.writeShort((short) 0);
        out.writeInt(this.flags);
    }
}
