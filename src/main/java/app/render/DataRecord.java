package app.render;

import app.core.BigEndianWriter;
import app.core.CalendarSource;
import app.core.DataReader;

/**
 * A comment's reference record: the author's initials in 20 units, the author's index, two
 * reserved 16-bit values and the id of the comment's range (-1 for none), read and written in the
 * same order. date, hasParent and parentOffset belong to the extra record kept beside it.
 */
public final class DataRecord implements RecordWriter {

    public int parentOffset;
    public int hasParent;
    public int rangeId;
    public CalendarSource date;
    public String initials;
    public int authorIndex;

    public DataRecord() {
        this.date = CalendarSource.DEFAULT;
    }

    public DataRecord(final DataReader reader) {
        this.date = CalendarSource.DEFAULT;
        this.initials = WordStringCodec.readUnicodeText(reader, 20);
        this.authorIndex = reader.readUnsignedShort();
        // two reserved 16-bit values are skipped
        reader.readUnsignedShort();
        reader.readUnsignedShort();
        this.rangeId = reader.readInt();
    }

    @Override
    public final void writeTo(final BigEndianWriter out) {
        WordStringCodec.writeFixedUnicode(this.initials, out, 20);
        // authorIndex keeps only its low 16 bits. The reserved values are always written as zero.
        out.writeShort((short) this.authorIndex);
        out.writeShort((short) 0);
        out.writeShort((short) 0);
        out.writeInt(this.rangeId);
    }
}
