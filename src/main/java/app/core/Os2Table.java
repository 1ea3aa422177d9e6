/*
 * Parses an OpenType OS/2 metrics table from a ColorRef reader into public fields and writes it
 * back through a CffOutput in the same order. A read followed by a write therefore reproduces the
 * fields that were read. The version field decides how much is present: version 0 stops after
 * winDescent, version 1 adds the two code page ranges, and version 2 or higher adds xHeight
 * through maxContext. getStyleFlags turns fsSelection bits into a compact style bit set.
 */
package app.core;

public final class Os2Table extends ByteWriter {
    public int version;

    public short xAvgCharWidth;
    public int weightClass;
    public int widthClass;
    public int fsType;

    public short subscriptXSize;
    public short subscriptYSize;
    public short subscriptXOffset;
    public short subscriptYOffset;

    public short superscriptXSize;
    public short superscriptYSize;
    public short superscriptXOffset;
    public short superscriptYOffset;

    public short strikeoutSize;
    public short strikeoutPosition;

    public short familyClass;

    /**
     * Read as exactly 10 bytes; writeTo writes the array as held, so replacing it with one of a
     * different length changes the table size.
     */
    public byte[] panose;

    public long unicodeRange1;
    public long unicodeRange2;
    public long unicodeRange3;
    public long unicodeRange4;

    /**
     * Likewise read as 4 bytes and written back as held.
     */
    public byte[] vendorId;

    public int fsSelection;

    public int firstCharIndex;
    public int lastCharIndex;

    public short typoAscender;
    public short typoDescender;
    public short typoLineGap;

    public short winAscent;
    public short winDescent;

    public long codePageRange1;
    public long codePageRange2;

    public short xHeight;
    public short capHeight;

    public int defaultChar;
    public int breakChar;
    public int maxContext;

    /**
     * Static map from single-bit long keys to byte codes, filled once when the class loads.
     */
    public static LongHashMap bitEncodings;

    static {
        Os2Table.bitEncodings = new LongHashMap();
        Os2Table.bitEncodings.put(1L, (byte) 0);
        Os2Table.bitEncodings.put(2L, (byte) (-18));
        Os2Table.bitEncodings.put(4L, (byte) (-52));
        Os2Table.bitEncodings.put(8L, (byte) (-95));
        Os2Table.bitEncodings.put(16L, (byte) (-94));
        Os2Table.bitEncodings.put(32L, (byte) (-79));
        Os2Table.bitEncodings.put(64L, (byte) (-78));
        Os2Table.bitEncodings.put(128L, (byte) (-70));
        Os2Table.bitEncodings.put(256L, (byte) (-93));
        Os2Table.bitEncodings.put(65536L, (byte) (-34));
        Os2Table.bitEncodings.put(131072L, (byte) (-128));
        Os2Table.bitEncodings.put(262144L, (byte) (-122));
        Os2Table.bitEncodings.put(524288L, (byte) (-127));
        Os2Table.bitEncodings.put(1048576L, (byte) (-120));
        Os2Table.bitEncodings.put(2097152L, (byte) (-126));
        Os2Table.bitEncodings.put(536870912L, (byte) 77);
        Os2Table.bitEncodings.put(1073741824L, (byte) (-1));
    }

    /**
     * Each read must follow the table's field order exactly; adding, removing or reordering a read
     * shifts every later field and needs the same change in writeTo.
     */
    public Os2Table(ColorRef u) {
        this.version = u.readUnsignedShort();
        this.xAvgCharWidth = u.readShort();
        this.weightClass = u.readUnsignedShort();
        this.widthClass = u.readUnsignedShort();
        this.fsType = u.readUnsignedShort();
        this.subscriptXSize = u.readShort();
        this.subscriptYSize = u.readShort();
        this.subscriptXOffset = u.readShort();
        this.subscriptYOffset = u.readShort();
        this.superscriptXSize = u.readShort();
        this.superscriptYSize = u.readShort();
        this.superscriptXOffset = u.readShort();
        this.superscriptYOffset = u.readShort();
        this.strikeoutSize = u.readShort();
        this.strikeoutPosition = u.readShort();
        this.familyClass = u.readShort();
        this.panose = u.readBytes(10);
        this.unicodeRange1 = u.readLong();
        this.unicodeRange2 = u.readLong();
        this.unicodeRange3 = u.readLong();
        this.unicodeRange4 = u.readLong();
        this.vendorId = u.readBytes(4);
        this.fsSelection = u.readUnsignedShort();
        this.firstCharIndex = u.readUnsignedShort();
        this.lastCharIndex = u.readUnsignedShort();
        this.typoAscender = u.readShort();
        this.typoDescender = u.readShort();
        this.typoLineGap = u.readShort();
        this.winAscent = u.readShort();
        this.winDescent = u.readShort();
        // Only the low 16 bits of version are compared; fields past this point keep their default
        // zero when the version is too low.
        if ((this.version & 65535) <= 0) {
            return;
        }
        this.codePageRange1 = u.readLong();
        this.codePageRange2 = u.readLong();
        // Version 1 stops here, leaving the five version-2 fields at zero.
        if ((this.version & 65535) <= 1) {
            return;
        }
        this.xHeight = u.readShort();
        this.capHeight = u.readShort();
        this.defaultChar = u.readUnsignedShort();
        this.breakChar = u.readUnsignedShort();
        this.maxContext = u.readUnsignedShort();
    }

    @Override
    public void writeTo(CffOutput w) {
        // Unsigned values are masked to 16 bits before writing, so an int field set above 65535 is
        // written with its high bits dropped.
        w.writeUnsignedShort(this.version & 65535);
        w.writeShort(this.xAvgCharWidth);
        w.writeUnsignedShort(this.weightClass & 65535);
        w.writeUnsignedShort(this.widthClass & 65535);
        w.writeUnsignedShort(this.fsType & 65535);
        w.writeShort(this.subscriptXSize);
        w.writeShort(this.subscriptYSize);
        w.writeShort(this.subscriptXOffset);
        w.writeShort(this.subscriptYOffset);
        w.writeShort(this.superscriptXSize);
        w.writeShort(this.superscriptYSize);
        w.writeShort(this.superscriptXOffset);
        w.writeShort(this.superscriptYOffset);
        w.writeShort(this.strikeoutSize);
        w.writeShort(this.strikeoutPosition);
        w.writeShort(this.familyClass);
        w.writeBytes(this.panose);
        w.writeLong(this.unicodeRange1);
        w.writeLong(this.unicodeRange2);
        w.writeLong(this.unicodeRange3);
        w.writeLong(this.unicodeRange4);
        w.writeBytes(this.vendorId);
        w.writeUnsignedShort(this.fsSelection & 65535);
        w.writeUnsignedShort(this.firstCharIndex & 65535);
        w.writeUnsignedShort(this.lastCharIndex & 65535);
        w.writeShort(this.typoAscender);
        w.writeShort(this.typoDescender);
        w.writeShort(this.typoLineGap);
        w.writeShort(this.winAscent);
        w.writeShort(this.winDescent);
        // These gates mirror the ones in the constructor, so a version 0 table is written without
        // the trailing fields a reader of that version would not expect.
        if ((this.version & 65535) <= 0) {
            return;
        }
        w.writeLong(this.codePageRange1);
        w.writeLong(this.codePageRange2);
        if ((this.version & 65535) <= 1) {
            return;
        }
        w.writeShort(this.xHeight);
        w.writeShort(this.capHeight);
        w.writeUnsignedShort(this.defaultChar & 65535);
        w.writeUnsignedShort(this.breakChar & 65535);
        w.writeUnsignedShort(this.maxContext & 65535);
    }

    /**
     * Worked example: fsSelection 0x21 sets bits 0 and 5, giving 2 + 1 = 3; 0x12 sets bits 1 and
     * 4, giving 4 + 8 = 12. All other fsSelection bits are ignored.
     */
    public int getStyleFlags() {

        // maps fsSelection bits 0, 1, 4 and 5 to style flag bits
        int i = 0;

        if ((this.fsSelection & 65535 & 1) != 0) {
            i += 2;
        }

        if ((2 & this.fsSelection & 65535) != 0) {
            i += 4;
        }

        if ((16 & this.fsSelection & 65535) != 0) {
            i += 8;
        }

        if ((32 & this.fsSelection & 65535) != 0) {
            ++i;
        }
        return i;
    }
}
