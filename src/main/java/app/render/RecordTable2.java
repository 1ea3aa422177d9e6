/*
 * Stores a run of same-sized records behind a six-byte header of three unsigned 16-bit fields:
 * count, capacity and size. emit reads that header and the record bytes from a stream, and emitEnd
 * writes them back in the same order. Each typed constructor allocates the block through the (c,
 * ne, rs) constructor and fills it, and a matching readXxx method turns the block back into
 * objects. Border sides and shape coordinates pass through encodeFlagged and decodeFlagged, so a
 * small relative value is carried inside a plain int.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.ByteBuffer2;
import app.core.CodePageEncoding;
import app.core.DataReader;

/**
 * Element holding a contiguous block of fixed-width records ({@link #recordCount} records of
 * {@link #recordSize} bytes each). The constructors pack typed arrays into the block and the
 * {@code readXxx} methods unpack them again.
 */
public final class RecordTable2 extends AbstractElement {
    /** Number of records carried in {@link #data}. */
    public int recordCount;

    /** Capacity in records; set to the record count on creation. */
    public int capacity;

    /** Width in bytes of one record; a stored value of 0xFFF0 is read as 4. */
    public int recordSize;

    /** Contiguous record bytes: {@code recordCount * recordSize} bytes total. */
    public byte[] data;

    /**
     * Reads exactly recordCount * recordSize bytes after the header; for example 3 records of 12
     * bytes read 36 data bytes.
     */
    @Override
    public final void emit(DataReader dataStream) {
        // When the inherited code is 0 nothing is read and the fields keep their current values.
        if (code == 0) {
            return;
        }
        // Masking with 0xFFFF keeps counts above 32767 positive instead of sign-extending the
        // short.
        recordCount = dataStream.readShort() & 0xFFFF;
        capacity = dataStream.readShort() & 0xFFFF;
        recordSize = dataStream.readShort() & 0xFFFF;
        if (65520 == recordSize) {
            recordSize = 4;
        }
        data = dataStream.readBytes(recordCount * recordSize);
    }

    /**
     * Each record begins with 36 bytes: a flag word, two border indexes and six margin or padding
     * values. The flag word supplies both the style bits and the relative marker for each margin
     * and padding.
     */
    public final StyleFlags[] readTables() {
        if (0 == recordCount) {
            return null;
        }
        StyleFlags[] tables;
        ByteBuffer2 buffer = new ByteBuffer2(data);
        try {
            DataReader reader = new DataReader(buffer);
            tables = new StyleFlags[recordCount];
            int i = 0;
            while (i < recordCount) {
                StyleFlags style = new StyleFlags();
                int flags = reader.readInt();
                // Bit 8192 is bold, and bits 32 down to 1 map in turn to italic, underline,
                // strikethrough, overline, hidden and small caps.
                style.bold = (flags & 8192) != 0;
                style.italic = (flags & 32) != 0;
                style.underline = (flags & 16) != 0;
                style.strikethrough = (flags & 8) != 0;
                style.overline = (flags & 4) != 0;
                style.hidden = (flags & 2) != 0;
                style.smallCaps = (flags & 1) != 0;
                style.leftBorder = new IndexCode(reader.readInt());
                style.rightBorder = new IndexCode(reader.readInt());
                // Bits 2048, 4096, 128, 256, 512 and 1024 mark the top margin, bottom margin and
                // left, right, top and bottom padding as relative.
                boolean isRelative = (flags & 2048) != 0;
                int value = reader.readInt();
                style.topMargin = new TaggedInt(value, isRelative);
                isRelative = (flags & 4096) != 0;
                value = reader.readInt();
                style.bottomMargin = new TaggedInt(value, isRelative);
                isRelative = (flags & 128) != 0;
                value = reader.readInt();
                style.leftPadding = new TaggedInt(value, isRelative);
                isRelative = (flags & 256) != 0;
                value = reader.readInt();
                style.rightPadding = new TaggedInt(value, isRelative);
                isRelative = (flags & 512) != 0;
                value = reader.readInt();
                style.topPadding = new TaggedInt(value, isRelative);
                isRelative = (flags & 1024) != 0;
                value = reader.readInt();
                style.bottomPadding = new TaggedInt(value, isRelative);
                // Skip the rest of the record so the next record starts at its own offset.
                reader.readBytes(recordSize - 36);
                tables[i] = style;
                ++i;
            }
        } finally {
            // The buffer is closed even when a read fails partway.
            buffer.close();
        }
        return tables;
    }

    @Override
    public final void emitEnd(BigEndianWriter dataStream) {
        // The header goes out in the order emit reads it; a size that was read as 0xFFF0 is
        // written back as 4.
        dataStream.writeShort(((short) recordCount));
        dataStream.writeShort(((short) capacity));
        dataStream.writeShort(((short) recordSize));
        dataStream.writeBytes(data);
    }

    /**
     * Each record holds four ints for the top, bottom, left and right sides, each turned into a
     * TaggedInt by decodeFlagged, in the layout the BorderSet4 constructor writes.
     */
    public final BorderSet4[] readRecords() {
        if (0 == recordSize) {
            return null;
        }
        ByteBuffer2 buffer = new ByteBuffer2(data);
        try {
            BorderSet4[] records = new BorderSet4[recordCount];
            for (int i = 0; i < recordCount; i = i + 1) {
                DataReader reader = new DataReader(buffer);
                BorderSet4 borders = new BorderSet4();
                borders.topBorder = decodeFlagged(reader.readInt());
                borders.bottomBorder = decodeFlagged(reader.readInt());
                borders.leftBorder = decodeFlagged(reader.readInt());
                borders.rightBorder = decodeFlagged(reader.readInt());
                records[i] = borders;
            }
            return records;
        } finally {
            buffer.close();
        }
    }

    /**
     * The record size selects the layout. 4-byte records hold two unsigned 16-bit coordinates, and
     * 8-byte records hold two ints passed through decodeFlagged, as the PositionPoint constructor
     * writes them. Any other size throws IllegalStateException.
     */
    public final PositionPoint[] readShapes() {
        if (0 == recordCount) {
            return null;
        }
        ByteBuffer2 buffer = new ByteBuffer2(data);
        try {
            DataReader reader = new DataReader(buffer);
            PositionPoint[] points = new PositionPoint[recordCount];
            switch (recordSize) {
                case 4:
                    for (int i = 0; i < recordCount; i = i + 1) {
                        // Unsigned reads keep coordinates up to 65535 positive.
                        int first = reader.readShort() & 0xFFFF;
                        int second = reader.readShort() & 0xFFFF;
                        points[i] = new PositionPoint(first, second);
                    }
                    break;
                case 8:
                    for (int i = 0; i < recordCount; i = i + 1) {
                        int first = reader.readInt();
                        int second = reader.readInt();
                        points[i] = new PositionPoint(decodeFlagged(first), decodeFlagged(second));
                    }
                    break;
                default:
                    throw new IllegalStateException("Unknown format for shape path.");
            }
            return points;
        } finally {
            buffer.close();
        }
    }

    /**
     * Reads 12-byte records as start, end and size, the layout the Bounds constructor writes.
     */
    public final Bounds[] readTriples() {
        if (0 == recordCount) {
            return null;
        }
        ByteBuffer2 buffer = new ByteBuffer2(data);
        try {
            DataReader reader = new DataReader(buffer);
            Bounds[] triples = new Bounds[recordCount];
            int i = 0;
            while (i < recordCount) {
                Bounds bounds = new Bounds();
                bounds.start = reader.readInt();
                bounds.end = reader.readInt();
                bounds.size = reader.readInt();
                triples[i] = bounds;
                ++i;
            }
            return triples;
        } finally {
            buffer.close();
        }
    }

    /**
     * Each 8-byte record is an ARGB colour int, converted through ColorPalette.fromArgbInt,
     * followed by the index.
     */
    public final IndexedKind[] readPairs() {
        if (0 == recordCount) {
            return null;
        }
        ByteBuffer2 buffer = new ByteBuffer2(data);
        try {
            DataReader reader = new DataReader(buffer);
            IndexedKind[] pairs = new IndexedKind[recordCount];
            int i = 0;
            while (i < recordCount) {
                IndexedKind pair = new IndexedKind();
                pair.kind = ColorPalette.fromArgbInt(reader.readInt());
                pair.index = reader.readInt();
                pairs[i] = pair;
                ++i;
            }
            return pairs;
        } finally {
            buffer.close();
        }
    }

    /**
     * Reads one int per record, the 4-byte layout of the int[] constructor.
     */
    public final int[] readInts() {
        if (0 == recordCount) {
            return null;
        }
        ByteBuffer2 buffer = new ByteBuffer2(data);
        try {
            DataReader reader = new DataReader(buffer);
            int[] values = new int[recordCount];
            int i = 0;
            while (i < recordCount) {
                values[i] = reader.readInt();
                ++i;
            }
            return values;
        } finally {
            buffer.close();
        }
    }

    /**
     * Count, size and data stay at their defaults until emit fills them from a stream.
     */
    public RecordTable2(int c, int ne) {
        super(c, ne);
    }

    public RecordTable2(int c, int ne, int rs) {
        // The element length counts the data plus the 6 header bytes that emitEnd writes; 5
        // records of 16 bytes give 86. The capacity starts equal to the count.
        super(c, rs * ne + 6);
        recordCount = ne;
        capacity = ne;
        recordSize = rs;
        data = new byte[rs * ne];
    }

    /** Packs border sets as 16-byte records, each side encoded with {@link #encodeFlagged(TaggedInt)}. */
    public RecordTable2(int c, BorderSet4[] ea) {
        // Each set takes 16 bytes in the order top, bottom, left, right, which is the order
        // readRecords expects.
        this(c, ea.length, 16);
        ByteBuffer2 buffer = new ByteBuffer2(data);
        try {
            BigEndianWriter writer = new BigEndianWriter(buffer);
            for (int i = 0; i < ea.length; i = i + 1) {
                BorderSet4 borders = ea[i];
                writer.writeInt(encodeFlagged(borders.topBorder));
                writer.writeInt(encodeFlagged(borders.bottomBorder));
                writer.writeInt(encodeFlagged(borders.leftBorder));
                writer.writeInt(encodeFlagged(borders.rightBorder));
            }
        } finally {
            buffer.close();
        }
    }

    /** Packs triples ({@code start, end, size}) as 12-byte records. */
    public RecordTable2(int c, Bounds[] ha) {
        this(c, ha.length, 12);
        ByteBuffer2 buffer = new ByteBuffer2(data);
        try {
            BigEndianWriter writer = new BigEndianWriter(buffer);
            for (int i = 0; i < ha.length; i = i + 1) {
                Bounds bounds = ha[i];
                writer.writeInt(bounds.start);
                writer.writeInt(bounds.end);
                writer.writeInt(bounds.size);
            }
        } finally {
            buffer.close();
        }
    }

    /** Packs integers as 4-byte records, least significant byte first. */
    public RecordTable2(int c, int[] sa) {
        // Example: 0x01020304 is stored as the bytes 04 03 02 01.
        this(c, sa.length, 4);
        ByteBuffer2 buffer = new ByteBuffer2(data);
        try {
            CodePageEncoding.getUnicodeEncoding();
            byte[] bytes = new byte[16];
            for (int i = 0; i < sa.length; i = i + 1) {
                int value = sa[i];
                // The byte cast keeps only the low eight bits, so the sign fill of the arithmetic
                // shift never reaches a stored byte.
                bytes[0] = ((byte) value); // LSB
                value = value >> 8;
                bytes[1] = ((byte) value); // 1st byte
                value = value >> 8;
                bytes[2] = ((byte) value); // 2nd byte
                value = value >> 8;
                bytes[3] = ((byte) value); // MSB
                buffer.write(bytes, 0, 4);
            }
        } finally {
            buffer.close();
        }
    }

    /** Packs {@code (kind, index)} pairs as 8-byte records. */
    public RecordTable2(int c, IndexedKind[] ea) {
        this(c, ea.length, 8);
        ByteBuffer2 buffer = new ByteBuffer2(data);
        try {
            CodePageEncoding.getUnicodeEncoding();
            byte[] bytes = new byte[16];
            for (int i = 0; i < ea.length; i = i + 1) {
                // The colour goes first as an ARGB int, then the index, each as four bytes with
                // the low byte first.
                int value = ColorPalette.toArgbInt(ea[i].kind);
                bytes[0] = ((byte) value); // LSB
                value = value >> 8;
                bytes[1] = ((byte) value); // 1st byte
                value = value >> 8;
                bytes[2] = ((byte) value); // 2nd byte
                value = value >> 8;
                bytes[3] = ((byte) value); // MSB
                buffer.write(bytes, 0, 4);
                value = ea[i].index;
                bytes[0] = ((byte) value); // LSB
                value = value >> 8;
                bytes[1] = ((byte) value); // 1st byte
                value = value >> 8;
                bytes[2] = ((byte) value); // 2nd byte
                value = value >> 8;
                bytes[3] = ((byte) value); // MSB
                buffer.write(bytes, 0, 4);
            }
        } finally {
            buffer.close();
        }
    }

    /** Packs 2D positions as 8-byte records. */
    public RecordTable2(int c, PositionPoint[] pa) {
        this(c, pa.length, 8);
        ByteBuffer2 buffer = new ByteBuffer2(data);
        try {
            CodePageEncoding.getUnicodeEncoding();
            byte[] bytes = new byte[16];
            for (int i = 0; i < pa.length; i = i + 1) {
                // Coordinates pass through encodeFlagged, so a relative x of 5 is stored as
                // 0x80000005.
                int value = encodeFlagged(pa[i].x);
                bytes[0] = ((byte) value); // LSB
                value = value >> 8;
                bytes[1] = ((byte) value); // 1st byte
                value = value >> 8;
                bytes[2] = ((byte) value); // 2nd byte
                value = value >> 8;
                bytes[3] = ((byte) value); // MSB
                buffer.write(bytes, 0, 4);
                value = encodeFlagged(pa[i].y);
                bytes[0] = ((byte) value); // LSB
                value = value >> 8;
                bytes[1] = ((byte) value); // 1st byte
                value = value >> 8;
                bytes[2] = ((byte) value); // 2nd byte
                value = value >> 8;
                bytes[3] = ((byte) value); // MSB
                buffer.write(bytes, 0, 4);
            }
        } finally {
            buffer.close();
        }
    }

    /** Sets the high bit on a relative value in the range 0..127; other values are returned unchanged. */
    public static int encodeFlagged(TaggedInt tagged) {
        int value = tagged.value;
        // Example: relative 5 gives 0x80000005. Relative 200, relative -3 and non-relative 5 are
        // stored as they are, so decodeFlagged returns them as non-relative.
        return (tagged.relative && value >= 0 && value <= 127) ? value | Integer.MIN_VALUE : value;
    }

    /** Inverse of {@link #encodeFlagged(TaggedInt)}: a high-bit value in 0..127 becomes a relative value. */
    public static TaggedInt decodeFlagged(int i) {
        // A value with the high bit set decodes as relative only when its low 31 bits are at most
        // 127. 0x80000005 gives (5, relative), while -3 fails that test and comes back whole as a
        // non-relative -3.
        if ((i & Integer.MIN_VALUE) != 0) {
            int masked = i & Integer.MAX_VALUE;
            if (masked >= 0 && masked <= 127) {
                return new TaggedInt(masked, true);
            }
        }
        return new TaggedInt(i, false);
    }
}
