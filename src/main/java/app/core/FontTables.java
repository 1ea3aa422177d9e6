package app.core;

/**
 * A font's head table: the fields the font code reads, and its bytes so that toBytes writes it
 * back with indexToLocFormat as it stands now.
 */
public class FontTables {
    public byte[] data;
    public int checkSumAdjustment;
    public short unitsPerEm;
    public short xMin;
    public short yMin;
    public short xMax;
    public short yMax;
    public short macStyle;
    public short indexToLocFormat;

    /**
     * Reads the 54-byte head table at the reader's position.
     */
    public static FontTables read(ColorRef reader) {
        FontTables head = new FontTables();
        head.data = reader.readBytes(54);
        if (head.data.length < 54) {
            throw new IllegalStateException("The font head table is truncated.");
        }
        head.checkSumAdjustment = head.shortAt(8) << 16 | head.shortAt(10) & 0xFFFF;
        head.unitsPerEm = head.shortAt(18);
        head.xMin = head.shortAt(36);
        head.yMin = head.shortAt(38);
        head.xMax = head.shortAt(40);
        head.yMax = head.shortAt(42);
        head.macStyle = head.shortAt(44);
        head.indexToLocFormat = head.shortAt(50);
        return head;
    }

    private short shortAt(int offset) {
        return (short) ((this.data[offset] & 0xFF) << 8 | this.data[offset + 1] & 0xFF);
    }

    public final int getIndexToLocFormat() {
        return this.indexToLocFormat;
    }

    /**
     * Format 0: loca holds 16-bit offsets, halved.
     */
    public final boolean isShortLoca() {
        return this.indexToLocFormat == 0;
    }

    public final byte[] toBytes() {
        byte[] bytes = this.data.clone();
        bytes[50] = (byte) (this.indexToLocFormat >> 8);
        bytes[51] = (byte) this.indexToLocFormat;
        return bytes;
    }
}
