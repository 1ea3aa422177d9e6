/*
 * Header record with margins, unit sizes, defaults, insets, packed flags and four border lines. It
 * is read from a DataReader and written to a BigEndianWriter in the same field order. Reading
 * keeps the 14 bytes after bottomMargin as extraData, while write fills that slot with extraFlags
 * and zeros (4+4+2+4 bytes). applyLayout converts the units and insets into a raw size on a
 * DrawingElement, swapping axes for a 90 or 270 degree rotation, then moves the four border lines
 * into the element's properties with putNode.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;
import app.core.DrColor;
import app.core.MathUtil;
import doc.util.Strings;

public final class SheetHeader {
    public BorderFormat topLine;
    public BorderFormat leftLine;
    public BorderFormat rightLine;
    public BorderFormat bottomLine;
    public int bottomInset;
    public int bottomMargin;
    public int defaultHeight;
    public int defaultWidth;
    public int extraFlags;
    public byte[] extraData;
    public int headerLength;
    public int heightUnits;
    public boolean hidden;
    /**
     * Defaults to 68; the value 58 makes the reader use readParagraphFlags for the border lines
     * instead of readSegment.
     */
    public int kind;
    public int leftInset;
    public int mappingMode;
    public int level;
    public boolean locked;
    /**
     * Low four bits of the packed flags word; level takes bits 8 to 15.
     */
    public int lockBits;
    public int rightInset;
    public int rightMargin;
    public boolean shaded;
    public int topMargin;
    public int widthUnits;
    public boolean wrapped;
    public int spacingA;
    public int spacingB;
    public int spacingC;
    public int topInset;

    public static void putNode(BorderFormat edge, DrawingElement element, int initFlags, int flags) {
        // If the element holds a color under the key flags, the edge is detached and takes that
        // color, and the key is removed. The edge is then stored under initFlags in every case.
        PropertyBag2 pl = element.properties;
        if (pl.contains(flags)) {
            DrColor c = (DrColor) pl.getProperty(flags);
            edge.detach();
            edge.color = c;
            pl.markDirty();
            int idx = pl.indexOf(flags);
            if (idx >= 0) {
                pl.removeAt(idx);
            }
        }
        pl.put(initFlags, edge);
    }

    public final void write(BigEndianWriter stream) {
        stream.writeInt(this.headerLength);
        stream.writeShort((short) this.kind);
        stream.writeShort((short) this.mappingMode);
        stream.writeShort((short) this.rightMargin);
        stream.writeShort((short) this.topMargin);
        stream.writeShort((short) this.bottomMargin);
        long extraBuffer = this.extraFlags;
        stream.writeInt((int) extraBuffer);
        stream.writeInt(0);
        stream.writeShort((short) 0);
        stream.writeInt(0);
        stream.writeShort((short) this.heightUnits);
        stream.writeShort((short) this.widthUnits);
        stream.writeShort((short) this.defaultWidth);
        stream.writeShort((short) this.defaultHeight);
        stream.writeShort((short) this.topInset);
        stream.writeShort((short) this.leftInset);
        stream.writeShort((short) this.bottomInset);
        stream.writeShort((short) this.rightInset);
        // Bits 0-3 hold lockBits, then hidden 16, locked 32, wrapped 64 and shaded 128, with level
        // from bit 8. For example, lockBits 3, hidden and level 2 give 3|16|512 = 531.
        int flags = 0 | this.lockBits | (this.hidden ? 16 : 0) | (this.locked ? 32 : 0) | (this.wrapped ? 64 : 0) | (this.shaded ? 128 : 0) | (this.level << 8);
        stream.writeShort((short) flags);
        // The border lines are always written with writeRecordHeader, whatever the kind.
        ChartWriter.writeRecordHeader(this.topLine, stream, false);
        ChartWriter.writeRecordHeader(this.leftLine, stream, false);
        ChartWriter.writeRecordHeader(this.rightLine, stream, false);
        ChartWriter.writeRecordHeader(this.bottomLine, stream, false);
        stream.writeShort((short) this.spacingA);
        stream.writeShort((short) this.spacingB);
        stream.writeShort((short) this.spacingC);
    }

    public SheetHeader() {
        this.topLine = new BorderFormat();
        this.leftLine = new BorderFormat();
        this.rightLine = new BorderFormat();
        this.bottomLine = new BorderFormat();
        // Fields not set here start at zero or false.
        this.kind = 68;
        this.defaultWidth = 1000;
        this.defaultHeight = 1000;
    }

    public SheetHeader(DataReader reader) {
        this();
        this.headerLength = reader.readInt();
        int temp = reader.readUnsignedShort();
        // Unsigned fields are masked to 0..65535, while the four insets and the three spacing
        // values are read signed.
        this.kind = temp & 65535;
        int temp2 = reader.readUnsignedShort();
        this.mappingMode = temp2 & 65535;
        int temp3 = reader.readUnsignedShort();
        this.rightMargin = temp3 & 65535;
        int temp4 = reader.readUnsignedShort();
        this.topMargin = temp4 & 65535;
        int temp5 = reader.readUnsignedShort();
        this.bottomMargin = temp5 & 65535;
        this.extraData = reader.readBytes(14);
        int temp6 = reader.readUnsignedShort();
        this.heightUnits = temp6 & 65535;
        int temp7 = reader.readUnsignedShort();
        this.widthUnits = temp7 & 65535;
        int temp8 = reader.readUnsignedShort();
        this.defaultWidth = temp8 & 65535;
        int temp9 = reader.readUnsignedShort();
        this.defaultHeight = temp9 & 65535;
        this.topInset = reader.readShort();
        this.leftInset = reader.readShort();
        this.bottomInset = reader.readShort();
        this.rightInset = reader.readShort();
        // Decodes the same layout that write packs.
        int temp10 = reader.readUnsignedShort() & 65535;
        this.lockBits = temp10 & 15;
        this.hidden = (temp10 & 16) != 0;
        this.locked = (temp10 & 32) != 0;
        this.wrapped = (temp10 & 64) != 0;
        this.shaded = (temp10 & 128) != 0;
        this.level = (65280 & temp10) >> 8;
        if (this.kind == 58) {
            ChartWriter.readParagraphFlags(reader, this.topLine);
            ChartWriter.readParagraphFlags(reader, this.leftLine);
            ChartWriter.readParagraphFlags(reader, this.rightLine);
            ChartWriter.readParagraphFlags(reader, this.bottomLine);
        } else {
            ChartWriter.readSegment(reader, this.topLine);
            ChartWriter.readSegment(reader, this.leftLine);
            ChartWriter.readSegment(reader, this.rightLine);
            ChartWriter.readSegment(reader, this.bottomLine);
        }
        this.spacingA = reader.readShort();
        this.spacingB = reader.readShort();
        this.spacingC = reader.readShort();
    }

    public static long adjustForRotation(long geometry2d, double rotation) {
        // The rotation is normalised into 0..360 and truncated, so -90 becomes 270 and 90.7 counts
        // as 90. Only those two quarter turns swap the low and high floats.
        double mod = rotation % 360.0d;
        double mod2 = mod < 0.0d ? mod + 360.0d : mod;
        int rRotation = (int) mod2;
        // Quarter turns swap the two packed dimensions
        if (rRotation == 90 || rRotation == 270) {
            return Strings.packFloats(Strings.highFloat(geometry2d), Float.intBitsToFloat((int) geometry2d));
        }
        return geometry2d;
    }

    public final void applyLayout(DrawingElement shape) {
        double rowHeight2;
        double columDefWidth2;
        // heightUnits is packed into the low float and widthUnits into the high float, then
        // swapped if the shape is turned.
        long geometry2d = Strings.packFloats(this.heightUnits, this.widthUnits);
        long boxUnits2d = adjustForRotation(geometry2d, shape.getRotation());
        if (this.heightUnits == 0) {
            rowHeight2 = this.defaultWidth;
        } else {
            // For heightUnits 2000 with no insets and no rotation, conv1 is 1, the scale is 1000,
            // and defaultWidth 1000 divided by it gives a factor of 1. The raw width is then 2000
            // * 1 / 20 = 100.
            float conv1 = Float.intBitsToFloat((int) boxUnits2d) / (this.heightUnits - this.topInset - this.bottomInset);
            rowHeight2 = 1000.0f * conv1;
        }
        if (this.widthUnits == 0) {
            columDefWidth2 = this.defaultHeight;
        } else {
            float conv2 = Strings.highFloat(boxUnits2d) / (this.widthUnits - this.leftInset - this.rightInset);
            columDefWidth2 = 1000.0f * conv2;
        }
        if (MathUtil.isZero(rowHeight2)) {
            rowHeight2 = 1.0d;
        } else {
            double d = this.defaultWidth;
            rowHeight2 = d / rowHeight2;
        }
        if (MathUtil.isZero(columDefWidth2)) {
            columDefWidth2 = 1.0d;
        } else {
            double d2 = this.defaultHeight;
            columDefWidth2 = d2 / columDefWidth2;
        }
        // If the first division produced an infinite scale, dividing the default by it yields
        // zero, and this resets the factor to 1.
        if (MathUtil.isZero(rowHeight2)) {
            rowHeight2 = 1.0d;
        }
        if (MathUtil.isZero(columDefWidth2)) {
            columDefWidth2 = 1.0d;
        }
        // Recomputes the same quarter-turn test as adjustForRotation, so that each dimension is
        // multiplied by the factor for its rotated axis.
        double rotation = shape.getRotation() % 360.0d;
        int rRotation = (int) (rotation < 0.0d ? rotation + 360.0d : rotation);
        boolean isRotated = rRotation == 90 || rRotation == 270;
        double geomWidth = this.heightUnits;
        double geomWidth2 = geomWidth * (isRotated ? columDefWidth2 : rowHeight2);
        double colWidth = this.widthUnits;
        shape.setRawHeight(colWidth * (isRotated ? rowHeight2 : columDefWidth2) / 20.0d);
        shape.setRawWidth(geomWidth2 / 20.0d);
        shape.applyAnimationValues();
        // Each border line is stored under its own key, and any color held under the paired key is
        // folded into it.
        putNode(this.leftLine, shape, 4107, 924);
        putNode(this.topLine, shape, 4106, 923);
        putNode(this.bottomLine, shape, 4109, 926);
        putNode(this.rightLine, shape, 4108, 925);
    }
}
