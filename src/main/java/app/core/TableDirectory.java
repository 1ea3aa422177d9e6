package app.core;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The 'post' table of a TrueType font: the PostScript facts of the font (italic angle, underline,
 * fixed pitch, memory hints) and, in version 2.0 (0x20000), the name of each glyph: glyph i is
 * named by glyphNameIndex[i], an index below 258 into the standard Macintosh names or 258 and up
 * into names. Versions 1.0 and 3.0 carry no names.
 */
public final class TableDirectory extends ByteWriter {
    public int version;
    public float italicAngle;
    public int underlinePosition;
    public int underlineThickness;
    public long isFixedPitch;
    public long minMemType42;
    public long maxMemType42;
    public long minMemType1;
    public long maxMemType1;
    public int numGlyphs;
    public int[] glyphNameIndex;
    public ArrayList<String> names = new ArrayList<String>();

    /**
     * Reads the table from where data stands; length is the table's length in bytes.
     */
    public TableDirectory(ColorRef data, long length) {
        this.version = data.readInt();
        this.italicAngle = data.readInt() / 65536f;
        this.underlinePosition = data.readShort();
        this.underlineThickness = data.readShort();
        this.isFixedPitch = data.readUInt32();
        this.minMemType42 = data.readUInt32();
        this.maxMemType42 = data.readUInt32();
        this.minMemType1 = data.readUInt32();
        this.maxMemType1 = data.readUInt32();
        if (this.version == 0x20000) {
            this.numGlyphs = data.readUInt16();
            this.glyphNameIndex = new int[this.numGlyphs];
            for (int i = 0; i < this.numGlyphs; i++) {
                this.glyphNameIndex[i] = data.readUInt16();
            }
            // The names are Pascal strings (a length byte, then the characters) up to the end of
            // the table.
            long consumed = 34L + 2L * this.numGlyphs;
            while (consumed < length) {
                int count = data.readByte();
                this.names.add(new String(data.readBytes(count), StandardCharsets.ISO_8859_1));
                consumed += 1 + count;
            }
        }
    }

    @Override
    public final void writeTo(CffOutput out) {
        out.writeInt(this.version);
        out.writeInt(Math.round(this.italicAngle * 65536f));
        out.writeShort(this.underlinePosition);
        out.writeShort(this.underlineThickness);
        out.writeUInt32(this.isFixedPitch);
        out.writeUInt32(this.minMemType42);
        out.writeUInt32(this.maxMemType42);
        out.writeUInt32(this.minMemType1);
        out.writeUInt32(this.maxMemType1);
        if (this.version == 0x20000) {
            out.writeUInt16(this.numGlyphs);
            for (int i = 0; i < this.numGlyphs; i++) {
                out.writeUInt16(this.glyphNameIndex[i]);
            }
            for (String name : this.names) {
                byte[] bytes = name.getBytes(StandardCharsets.ISO_8859_1);
                out.writeByte((byte) bytes.length);
                out.writeBytes(bytes);
            }
        }
    }
}
