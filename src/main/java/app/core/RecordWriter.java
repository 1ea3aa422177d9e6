/*
 * Serializes brushes, paths and embedded images into the EmfContext output. Each brush record
 * reserves a 4-byte flags slot and writes its data. writeAtOffset then patches the slot with the
 * flag bits the helper methods returned. Image bytes go through parseMetafile, which picks a
 * header by detected format before writing the bytes and padding. nextHandle cycles handles
 * through 1 to 63.
 */
package app.core;

import java.util.Iterator;

public final class RecordWriter
{
    public EmfContext context;
    public boolean enabled;
    public int handleCounter = 1;
    
    public RecordWriter(final EmfContext context) {
        this.context = context;
    }
    
    // Returns the current handle and advances the counter, wrapping back to 1 after 63.
    public final int nextHandle() {
        final int handle = this.handleCounter;
        if (++this.handleCounter > 63) {
            this.handleCounter = 1;
        }
        return handle;
    }
    
    /**
     * The short is sign-extended before the XOR, so only the low 16 bits of the result matter;
     * parseMetafile writes just those.
     */
    public final int writeShortXor(final short value, final int checksum) {
        this.context.writer.buffer.writeShort(value);
        return value ^ checksum;
    }
    
    /**
     * Writes the low 16 bits of value and XORs those same 16 bits into checksum, so 0x12345
     * contributes 0x2345.
     */
    public final int writeWordXor(final int value, final int checksum) {
        this.context.writer.buffer.writeShort((short)value);
        return (value & 0xFFFF) ^ checksum;
    }
    
    /**
     * Writes the transform's bounds and returns 2 only when a non-identity transform is present;
     * otherwise it writes nothing and returns 0.
     */
    public final int writeTextureFlag(final AbstractPaintState abstractPaintState) {
        int flags = 0;
        if (abstractPaintState.getTransform() != null && !abstractPaintState.getTransform().isIdentity()) {
            this.context.writer.writeBounds(abstractPaintState.getTransform());
            flags = 2;
        }
        return flags;
    }
    
    /**
     * When points is set, adds 0x4 and writes the count, every indent as a float, then every
     * alignment as a tag. Otherwise, if both value arrays exist, adds 0x8 and writes the yValues
     * count, all yValues, then as many xValues. points takes precedence over the value arrays.
     */
    public final int writeStyleFlags(final PointSetBase pointData) {
        int flags = this.writeTextureFlag(pointData);
        if (pointData.points != null) {
            final int pointFlags = flags | 0x4;
            this.context.writer.buffer.writeInt(pointData.points.length);
            for (int i = 0; i < pointData.points.length; ++i) {
                this.context.writer.writeFloat(pointData.points[i].indent);
            }
            for (int j = 0; j < pointData.points.length; ++j) {
                this.context.writer.writeTag(pointData.points[j].alignment);
            }
            return pointFlags;
        }
        if (pointData.yValues == null || pointData.xValues == null) {
            return flags;
        }
        final int valueFlags = flags | 0x8;
        this.context.writer.buffer.writeInt(pointData.yValues.length);
        for (int k = 0; k < pointData.yValues.length; ++k) {
            this.context.writer.writeFloat(pointData.yValues[k]);
        }
        for (int l = 0; l < pointData.yValues.length; ++l) {
            this.context.writer.writeFloat(pointData.xValues[l]);
        }
        return valueFlags;
    }
    
    public final void writeEscape(final int highByte, final int lowByte) {
        // highByte is packed above lowByte, so 1 and 2 give 258.
        this.context.blockWriter.beginBlock(16392, lowByte + (highByte << 8));
    }
    
    /**
     * Gathers points with a PointCollector visitor, then writes the version, the point count and a
     * zero. Each point follows as two floats, then one type byte per point, then padding sized by
     * the point count.
     */
    public final void writePath(final ContainerNode2 containerNode2) {
        final PointCollector pointCollector = new PointCollector();
        containerNode2.accept(pointCollector);
        this.context.writer.writeVersion();
        this.context.writer.buffer.writeInt(pointCollector.points.size());
        this.context.writer.buffer.writeInt(0);
        final Iterator<Long> iterator = pointCollector.points.iterator();
        while (iterator.hasNext()) {
            final long point = iterator.next();
            // low and high halves of the packed point
            this.context.writer.writeFloat(Float.intBitsToFloat((int)point));
            this.context.writer.writeFloat(DateParseHelper.highFloat(point));
        }
        for (int i = 0; i < pointCollector.points.size(); ++i) {
            final int kind = pointCollector.kinds.get(i);
            final int count = pointCollector.counts.get(i);
            // The count sits above the low four bits that hold the kind: count 2 and kind 1 give
            // 33.
            this.context.writer.writeByte((byte)((count << 4) + kind));
        }
        this.context.writer.writePadding(pointCollector.points.size());
    }
    
    /**
     * Overwrites 4 bytes at offset and returns to the current position so later writes continue
     * where they were; offset must point at a slot already written.
     */
    public final void writeAtOffset(final int value, final long offset) {
        final long position = this.context.output.position();
        this.context.output.seek(offset);
        this.context.writer.buffer.writeInt(value);
        this.context.output.seek(position);
    }
    
    public final void writeBrush(final Brush brush) {
        this.context.writer.writeVersion();
        // The type number written differs from brush.type for two cases: type 3 is written as 4
        // and type 4 as 3.
        switch (brush.type) {
            case 0: {
                this.context.writer.buffer.writeInt(0);
                final ValueObject valueObject = (ValueObject)brush;
                this.context.writer.writeTag(valueObject.value);
                break;
            }
            case 1: {
                this.context.writer.buffer.writeInt(1);
                final HatchBrush hatchBrush = (HatchBrush)brush;
                this.context.writer.buffer.writeInt(hatchBrush.pattern);
                this.context.writer.writeTag(hatchBrush.foreground);
                this.context.writer.writeTag(hatchBrush.background);
                break;
            }
            case 2: {
                this.context.writer.buffer.writeInt(2);
                final ImageShape imageShape = (ImageShape)brush;
                if (imageShape.opacity > 0.0f) {
                    // Unsupported texture settings are reported to diagnostics, but the brush is
                    // still written without them.
                    this.context.diagnostics.report(2, 7, "Texture brush opacity is not supported.");
                }
                if (imageShape.colorRemap != null) {
                    this.context.diagnostics.report(2, 7, "Texture brush color map is not supported.");
                }
                if (!imageShape.sourceRect.isEmpty()) {
                    this.context.diagnostics.report(2, 7, "Texture brush image area is not supported.");
                }
                // Position of the zero placeholder that the texture flag replaces below.
                final long position = this.context.output.position();
                this.context.writer.buffer.writeInt(0);
                this.context.writer.buffer.writeInt(imageShape.wrapMode);
                // writeTextureFlag runs after the wrap mode, so any transform bounds follow it,
                // and its result fills the placeholder.
                this.writeAtOffset(this.writeTextureFlag(imageShape), position);
                this.parseMetafile(imageShape.imageData);
                break;
            }
            case 3: {
                this.context.writer.buffer.writeInt(4);
                final RectangleShape rectangleShape = (RectangleShape)brush;
                final long position2 = this.context.output.position();
                this.context.writer.buffer.writeInt(0);
                this.context.writer.buffer.writeInt(rectangleShape.wrapMode);
                this.context.writer.writeMatrix(rectangleShape.rectangle);
                this.context.writer.writeTag(rectangleShape.strokeColor);
                this.context.writer.writeTag(rectangleShape.fillColor);
                // The stroke and fill colors are written a second time in the same order.
                this.context.writer.writeTag(rectangleShape.strokeColor);
                this.context.writer.writeTag(rectangleShape.fillColor);
                this.writeAtOffset(this.writeStyleFlags(rectangleShape), position2);
                break;
            }
            case 4: {
                this.context.writer.buffer.writeInt(3);
                final ObjectArrayNode objectArrayNode = (ObjectArrayNode)brush;
                final long position3 = this.context.output.position();
                this.context.writer.buffer.writeInt(0);
                this.context.writer.buffer.writeInt(objectArrayNode.wrapMode);
                this.context.writer.writeTag(objectArrayNode.tail);
                // The packed offset is split into two floats, low 32 bits first, as writePath does
                // for points.
                final long offset = objectArrayNode.offset;
                this.context.writer.writeFloat(Float.intBitsToFloat((int)offset));
                this.context.writer.writeFloat(DateParseHelper.highFloat(offset));
                if (objectArrayNode.children != null) {
                    this.context.writer.buffer.writeInt(objectArrayNode.children.length);
                    for (int i = 0; i < objectArrayNode.children.length; ++i) {
                        this.context.writer.writeTag(objectArrayNode.children[i]);
                    }
                }
                else {
                    this.context.writer.buffer.writeInt(0);
                }
                final ContainerNode2 owner = objectArrayNode.owner;
                // The size written at position4 subtracts 4 so the slot's own bytes are not
                // counted: a path ending 40 bytes after position4 records 36.
                final long position4 = this.context.output.position();
                this.context.writer.buffer.writeInt(0);
                this.writePath(owner);
                // back-patch the path size in front of the path data
                final long length = this.context.output.position() - position4 - 4L;
                final long position5 = this.context.output.position();
                this.context.output.seek(position4);
                this.context.writer.buffer.writeInt((int)length);
                this.context.output.seek(position5);
                // Bit 0x1 is always added for this brush type on top of the style flags.
                this.writeAtOffset(this.writeStyleFlags(objectArrayNode) | 0x1, position3);
                break;
            }
            default: {
                throw new IllegalStateException("Unexpected brush type");
            }
        }
    }
    
    /**
     * Writes the version, then a header chosen by the detected format code, the image bytes and
     * padding, and returns bounds taken from decodeImageBytes. Detection uses a temporary buffer
     * that is closed before decoding, and codes outside 0 to 5 throw.
     */
    public final Bounds parseMetafile(final byte[] array) {
        this.context.writer.writeVersion();
        final ByteBuffer2 byteBuffer2 = new ByteBuffer2(array);
        int format;
        try {
            switch (ImageFormats.detectFormatCode(byteBuffer2)) {
                case 0: {
                    format = 0;
                    break;
                }
                case 1: {
                    format = 1;
                    break;
                }
                case 2: {
                    format = 2;
                    break;
                }
                case 3: {
                    format = 3;
                    break;
                }
                case 4: {
                    format = 4;
                    break;
                }
                case 5: {
                    format = 5;
                    break;
                }
                default: {
                    throw new IllegalStateException("Unexpected metafile type");
                }
            }
        }
        finally {
            byteBuffer2.close();
        }
        final PageBox header = ImageFormats.decodeImageBytes(array);
        final Bounds bounds = new Bounds(header.x, header.y, header.width, header.height);
        final long position = this.context.output.position();
        switch (format) {
            // Format 0 writes 1, four zeros and 1 before the bytes, then pads by the image length.
            case 0: {
                this.context.writer.buffer.writeInt(1);
                this.context.writer.buffer.writeInt(0);
                this.context.writer.buffer.writeInt(0);
                this.context.writer.buffer.writeInt(0);
                this.context.writer.buffer.writeInt(0);
                this.context.writer.buffer.writeInt(1);
                this.context.writer.buffer.sink.writeBytes(array, 0, array.length);
                this.context.writer.writePadding(array.length);
                break;
            }
            case 1: {
                // Format 1 writes a generated header of ten 16-bit words, their XOR checksum and a
                // zero word before the unchanged bytes. The length field counts only array.length.
                this.context.writer.buffer.writeInt(2);
                this.context.writer.buffer.writeInt(2);
                this.context.writer.buffer.writeInt(array.length);
                // every header word is XORed into the checksum that follows it
                int checksum = this.writeWordXor(52695, 0);
                checksum = this.writeWordXor(39622, checksum);
                checksum = this.writeWordXor(0, checksum);
                checksum = this.writeShortXor((short)bounds.x, checksum);
                checksum = this.writeShortXor((short)bounds.y, checksum);
                checksum = this.writeShortXor((short)bounds.getRight(), checksum);
                checksum = this.writeShortXor((short)bounds.getBottom(), checksum);
                checksum = this.writeWordXor((int)this.context.seed, checksum);
                checksum = this.writeWordXor(0, checksum);
                checksum = this.writeWordXor(0, checksum);
                // Only the low 16 bits of the accumulated XOR are written.
                this.context.writer.buffer.writeShort((short)checksum);
                this.context.writer.buffer.writeShort((short)0);
                this.context.writer.buffer.sink.writeBytes(array, 0, array.length);
                break;
            }
            case 2: {
                this.context.writer.buffer.writeInt(2);
                this.context.writer.buffer.writeInt(2);
                // Format 2 inserts a zero short after the first 22 bytes, and the length field
                // excludes those 22: a 100-byte image records 78 and writes 102 bytes.
                this.context.writer.buffer.writeInt(array.length - 22);
                this.context.writer.buffer.sink.writeBytes(array, 0, 22);
                this.context.writer.buffer.writeShort((short)0);
                this.context.writer.buffer.sink.writeBytes(array, 22, array.length - 22);
                break;
            }
            default: {
                // Codes 3 to 5 write the format code itself and the bytes unchanged.
                this.context.writer.buffer.writeInt(2);
                this.context.writer.buffer.writeInt(format);
                this.context.writer.buffer.writeInt(array.length);
                this.context.writer.buffer.sink.writeBytes(array, 0, array.length);
                break;
            }
        }
        // Padding is sized by everything written since position, which was taken after the version
        // and before the header.
        this.context.writer.writePadding((int)(this.context.output.position() - position));
        return bounds;
    }
}
