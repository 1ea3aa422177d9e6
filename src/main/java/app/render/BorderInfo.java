/*
 * Decodes a fixed-layout border header from a DataReader into public fields. Bytes are read in
 * strict order: six single bytes, then five shorts, 16 bytes in all, with one byte and one short
 * read and dropped.
 */
package app.render;

import app.core.DataReader;

public final class BorderInfo {
    public boolean hasBorder;
    public boolean hasShadow;
    public int left;
    public int right;
    public int bottom;
    public byte spacing;
    public byte type;
    public byte version;
    public int width;
    /** The fourth byte of the header, whole; hasBorder and hasShadow are bits of it. */
    public int flags;

    public BorderInfo(DataReader reader) {
        this.version = reader.readByte();
        this.spacing = reader.readByte();
        this.type = reader.readByte();
        // Masking with 255 gives 0..255, so every bit can be tested; e.g. byte 0x8C gives 140,
        // setting hasBorder (4) and hasShadow (8).
        int flag = reader.readByte() & 255;
        this.flags = flag;
        this.hasBorder = (flag & 4) != 0;
        this.hasShadow = (flag & 8) != 0;
        boolean hasImage = (flag & 16) != 0;
        boolean hasTables = (flag & 32) != 0;
        boolean hasSubFlows = (flag & 64) != 0;
        boolean hasTextBoxes = (flag & 128) != 0;
        int type2 = reader.readByte() & 255;
        boolean hasHeader = (type2 & 1) != 0;
        boolean hasFooter = (type2 & 2) != 0;
        boolean hasComments = (type2 & 4) != 0;
        // Read and dropped so that width starts after the sixth byte.
        reader.readByte();
        this.width = reader.readShort();
        // Skipped so that left, right and bottom follow width two shorts later.
        reader.readShort();
        this.left = reader.readShort();
        this.right = reader.readShort();
        this.bottom = reader.readShort();
    }
}
