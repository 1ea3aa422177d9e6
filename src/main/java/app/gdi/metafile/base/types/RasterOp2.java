package app.gdi.metafile.base.types;

/**
 * The ternary raster operations of the bitmap records, which combine source, pattern and
 * destination. Bits 16-23 of a record's value name the operation.
 */
public enum RasterOp2 {
    BLACKNESS(0x00000042),
    NOTSRCERASE(0x001100A6),
    NOTSRCCOPY(0x00330008),
    SRCERASE(0x00440328),
    DSTINVERT(0x00550009),
    PATINVERT(0x005A0049),
    SRCINVERT(0x00660046),
    SRCAND(0x008800C6),
    D(0x00AA0029),
    MERGEPAINT(0x00BB0226),
    MERGECOPY(0x00C000CA),
    SRCCOPY(0x00CC0020),
    SRCPAINT(0x00EE0086),
    PATCOPY(0x00F00021),
    PATPAINT(0x00FB0A09),
    WHITENESS(0x00FF0062);

    public final int value;

    RasterOp2(int value) {
        this.value = value;
    }

    /**
     * The operation of a record's value, matched on its operation index; null when none has it.
     */
    public static RasterOp2 fromValue(int value) {
        int index = (value >>> 16) & 0xFF;
        for (RasterOp2 op : values()) {
            if ((op.value >>> 16) == index) {
                return op;
            }
        }
        return null;
    }
}
