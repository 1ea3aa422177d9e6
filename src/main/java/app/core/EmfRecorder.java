/*
 * Turns drawing calls into a binary record stream through EmfContext. Each drawn item first writes
 * its objects (path, brush, pen, font, image) as escape blocks numbered by
 * recordWriter.nextHandle() and closed with endBlock(). It then writes a fixed-size drawing record
 * that refers to those objects by number. Text always, and shapes and groups only when they carry
 * a transform or clip, are wrapped in a save record and a matching restore record keyed by nesting
 * depth. Calls must stay balanced, because endElement reuses the level that beginElement handed
 * out.
 */
package app.core;

import doc.util.Strings;

public final class EmfRecorder extends AbstractRenderer {
    public EmfContext writer;
    /**
     * Current nesting level of open save records; beginElement increments it and endElement
     * decrements it.
     */
    public int depth;
    public long handle = 0L;

    public EmfRecorder(OutputSink stream, long handle, float scale) {
        this.handle = handle;
        writer = new EmfContext(stream, scale);
    }

    public final void beginElement(PageLayoutSource container) {
        SizedBlockWriter blockWriter = writer.blockWriter;
        // Post-increment here pairs with the pre-decrement in endElement: at depth 0 both write
        // level 0, and depth ends back at 0.
        int level = depth++;
        // Save the graphics state under the current nesting level
        blockWriter.sink.writer.binary.writeShort((short) 16421);
        blockWriter.sink.writer.binary.writeShort((short) 0);
        // Total size 16 is the 12-byte header plus the 4-byte level written next, which is the
        // payload size 4.
        blockWriter.sink.writer.binary.writeInt(16);
        blockWriter.sink.writer.binary.writeInt(4);
        blockWriter.sink.writer.binary.writeInt(level);
        // The transform and clip are written after the save record, inside the level it opens.
        if (Strings.hasTransform(container)) {
            writer.blockWriter.writeHeader(container.getPageTree());
        }
        // A clip is written as a path object followed by a header-only record of type 16435 whose
        // object byte is the path id; sizes 12 and 0 mean there is no payload.
        if (Strings.hasContent(container.getPageStyle())) {
            RecordWriter recordWriter = writer.recordWriter;
            ContainerNode2 path = container.getPageStyle();
            int pathId = recordWriter.nextHandle();
            recordWriter.writeEscape(3, pathId);
            recordWriter.writePath(path);
            recordWriter.context.blockWriter.endBlock();
            SizedBlockWriter clipWriter = writer.blockWriter;
            clipWriter.sink.writer.binary.writeShort((short) 16435);
            clipWriter.sink.writer.writeByte((byte) pathId);
            clipWriter.sink.writer.writeByte((byte) 1);
            clipWriter.sink.writer.binary.writeInt(12);
            clipWriter.sink.writer.binary.writeInt(0);
        }
    }

    public final void maybeBegin(PageLayoutSource container) {
        // Skips the save and restore pair for a container with neither a transform nor clip
        // content; maybeEnd tests the same condition, which keeps the pair balanced.
        if (!Strings.hasTransform(container) && !Strings.hasContent(container.getPageStyle())) {
            return;
        }
        beginElement(container);
    }

    public final void endElement() {
        SizedBlockWriter blockWriter = writer.blockWriter;
        int level = --depth;
        // Restore the graphics state saved at this nesting level
        blockWriter.sink.writer.binary.writeShort((short) 16422);
        blockWriter.sink.writer.binary.writeShort((short) 0);
        blockWriter.sink.writer.binary.writeInt(16);
        blockWriter.sink.writer.binary.writeInt(4);
        blockWriter.sink.writer.binary.writeInt(level);
    }

    public final void maybeEnd(PageLayoutSource container) {
        if (!Strings.hasTransform(container) && !Strings.hasContent(container.getPageStyle())) {
            return;
        }
        endElement();
    }

    @Override
    public final void drawText(ImageElement text) {
        // Nothing is written when both fill and outline are transparent; otherwise text is always
        // wrapped in a save and restore, even without a transform or clip.
        if (DrColor.sameColor(text.color, DrColor.transparent) && DrColor.sameColor(text.outlineColor, DrColor.transparent)) {
            return;
        }
        beginElement(text);
        ScaledFont style = text.font;
        int styleStrength = style.flags;
        // Synthetic italic is drawn through an extra transform, and &= -3 clears the bit of value
        // 2 in the style written below: flags 3 become 1.
        if (style.isSyntheticItalic()) {
            writer.blockWriter.writeHeader(text.getItalicTransform());
            styleStrength &= -3;
        }

        RecordWriter recordWriter = writer.recordWriter;
        ScaledFont fontStyle = text.font;
        // Defines the font as object kind 6: size, the int 3, the adjusted style, then the family
        // name with its length counted in characters, that is bytes divided by 2.
        int fontId = recordWriter.nextHandle();
        recordWriter.writeEscape(6, fontId);
        StreamWriter sw = recordWriter.context.writer;
        sw.writeVersion();
        sw.writeFloat(fontStyle.size);
        sw.binary.writeInt(3);
        sw.binary.writeInt(styleStrength);
        sw.binary.writeInt(0);
        byte[] encodedText = CodePageEncoding.getUnicodeEncoding().getBytes(fontStyle.font.family);
        sw.binary.writeInt(encodedText.length / 2);
        sw.binary.stream.write(encodedText, 0, encodedText.length);
        sw.writePadding(encodedText.length);
        recordWriter.context.blockWriter.endBlock();

        // The text origin is packed into one long and used below as a zero-size layout rectangle.
        long position = DateParseHelper.packFloats(text.getX(), text.getY());
        if (!DrColor.sameColor(text.color, DrColor.transparent)) {
            EmfContext context = writer;
            SizedBlockWriter blockWriter = context.blockWriter;
            String descriptor = text.text;
            DrColor color = text.color;
            RecordWriter recordWriter1 = context.recordWriter;
            // The kind 7 object with id 0 is written only once per RecordWriter; the enabled flag
            // records that it already exists.
            if (!recordWriter1.enabled) {
                recordWriter1.writeEscape(7, 0);
                StreamWriter out = recordWriter1.context.writer;
                out.writeVersion();
                out.binary.writeInt(26628);
                out.binary.writeInt(0);
                out.binary.writeInt(0);
                out.binary.writeInt(0);
                out.binary.writeInt(0);
                out.binary.writeInt((int) 4205445120L);
                out.binary.writeInt(0);
                out.binary.writeInt(0);
                out.writeFloat(0.0F);
                out.writeFloat(0.0F);
                out.writeFloat(1.0F);
                out.binary.writeInt(0);
                out.binary.writeInt(0);
                out.binary.writeInt(0);
                recordWriter1.context.blockWriter.endBlock();
                recordWriter1.enabled = true;
            }
            // 0x8000 sets the high flag bit and the low bits carry the font id, so the record
            // refers to the font just defined.
            blockWriter.beginBlock(16412, 0x8000 | fontId);
            byte[] faceEncoded = CodePageEncoding.toByteArray(CodePageEncoding.getUnicodeEncoding().getCharset().encode(descriptor));
            blockWriter.sink.writer.binary.writeInt(color.value);
            blockWriter.sink.writer.binary.writeInt(0);
            // String length in two-byte characters, then the layout rectangle, the encoded bytes
            // and padding.
            blockWriter.sink.writer.binary.writeInt(faceEncoded.length / 2);
            blockWriter.sink.writer.writeMatrix(new Rect2(position, Strings.createSize(0.0F, 0.0F)));
            blockWriter.sink.writer.binary.stream.write(faceEncoded, 0, faceEncoded.length);
            blockWriter.sink.writer.writePadding(faceEncoded.length);
            blockWriter.endBlock();
        }
        // Outline color is not drawn; a comment record notes this instead.
        if (!DrColor.sameColor(text.outlineColor, DrColor.transparent)) {
            writer.writeComment(MessageFormatter.format("Rendering of Outlined and Embossed text is not supported upon exporting to EMF."));
        }
        endElement();
    }

    @Override
    public final void drawShape(ContainerNode2 shape) {
        maybeBegin(shape);
        RecordWriter recordWriter = writer.recordWriter;
        int pathId = recordWriter.nextHandle();
        recordWriter.writeEscape(3, pathId);
        // The path object is written once, and both the fill record and the stroke record below
        // refer to its id.
        recordWriter.writePath(shape);
        recordWriter.context.blockWriter.endBlock();

        Brush attrs = shape.attributes;
        // Flags word for the pen object; only the stroke branch sets bits in it.
        int mode = 0;
        if (attrs != null) {
            // Type 0 writes the color inline with flag byte -128 (0x80). Other brushes are
            // emitted as objects and referenced by id with flag 0.
            if (attrs.type == 0) {
                SizedBlockWriter blockWriter1 = writer.blockWriter;
                DrColor color = ((ValueObject) attrs).value;
                blockWriter1.sink.writer.binary.writeShort((short) 16404);
                blockWriter1.sink.writer.writeByte((byte) pathId);
                blockWriter1.sink.writer.writeByte((byte) -128);
                // As in the save record, 16 and 4 are a 12-byte header plus one int: the color
                // value here, the brush id in the other branch.
                blockWriter1.sink.writer.binary.writeInt(16);
                blockWriter1.sink.writer.binary.writeInt(4);
                blockWriter1.sink.writer.binary.writeInt(color.value);
            } else {
                RecordWriter brushWriter = writer.recordWriter;
                int id1 = brushWriter.nextHandle();
                brushWriter.writeEscape(1, id1);
                brushWriter.writeBrush(attrs);
                brushWriter.context.blockWriter.endBlock();
                SizedBlockWriter out = writer.blockWriter;
                out.sink.writer.binary.writeShort((short) 16404);
                out.sink.writer.writeByte((byte) pathId);
                out.sink.writer.writeByte((byte) 0);
                out.sink.writer.binary.writeInt(16);
                out.sink.writer.binary.writeInt(4);
                out.sink.writer.binary.writeInt(id1);
            }
        }
        StrokeStyle2 style = shape.properties;
        if (style != null) {
            RecordWriter penWriter = writer.recordWriter;
            int id2 = penWriter.nextHandle();
            penWriter.writeEscape(2, id2);
            StreamWriter out = penWriter.context.writer;
            out.writeVersion();
            out.binary.writeInt(0);
            // Position of the flags word, filled in once the optional fields are known
            long p = penWriter.context.output.getPosition();
            out.binary.writeInt(0);
            out.binary.writeInt(0);
            out.writeFloat(style.opacity);
            // Each optional field is written only when it differs from its default, and sets its
            // own bit in this fixed order: lineJoin 1 with strokeWidth 2 gives mode 4 | 128 = 132.
            if (style.compositeMode != 0) {
                mode |= 2;
                out.binary.writeInt(style.compositeMode);
            }
            if (style.lineJoin != 0) {
                mode |= 4;
                out.binary.writeInt(style.lineJoin);
            }
            if (style.dashOffset != 0) {
                mode |= 8;
                out.binary.writeInt(style.dashOffset);
            }
            // A miter limit of 10 is treated as the default and left out.
            if (!MathUtil.isEqualDouble(style.miterLimit, 10.0)) {
                mode |= 16;
                out.writeFloat(style.miterLimit);
            }
            if (style.dashStyle != 0) {
                mode |= 32;
                out.binary.writeInt(style.dashStyle);
            }
            if (style.lineCap != 0) {
                mode |= 64;
                out.binary.writeInt(style.lineCap);
            }
            if (!MathUtil.isEqualDouble(style.strokeWidth, 0.0)) {
                mode |= 128;
                out.writeFloat(style.strokeWidth);
            }
            // The dash pattern is written only for dash style 5 when a pattern is present.
            if (style.dashStyle == 5 && (style.dashPattern != null)) {
                mode |= 256;
                out.writeFloats(style.dashPattern);
            }
            if (style.kind != 0) {
                mode |= 512;
                out.binary.writeInt(style.kind);
            }
            if (style.dashArray.length > 0) {
                mode |= 1024;
                out.writeFloats(style.dashArray);
            }
            // Patches the placeholder at p with the final flags, then appends the pen's brush.
            penWriter.writeAtOffset(mode, p);
            penWriter.writeBrush(style.brush);
            penWriter.context.blockWriter.endBlock();

            SizedBlockWriter blockWriter = writer.blockWriter;
            // The stroke record uses type 16405, with the path as its object byte and the pen id
            // as its payload.
            blockWriter.sink.writer.binary.writeShort((short) 16405);
            blockWriter.sink.writer.writeByte((byte) pathId);
            blockWriter.sink.writer.writeByte((byte) 0);
            blockWriter.sink.writer.binary.writeInt(16);
            blockWriter.sink.writer.binary.writeInt(4);
            blockWriter.sink.writer.binary.writeInt(id2);
        }
        maybeEnd(shape);
    }

    @Override
    public final void drawImage(LayerNode image) {
        // Works on the result of image.copy(), and addIfNotEmpty is applied to that rather than to
        // the argument.
        LayerNode image1 = (LayerNode) image.copy();
        ChainedOperation.addIfNotEmpty(image1, image1.children);
        RecordWriter recordWriter = writer.recordWriter;
        byte[] data = image1.data;
        int imageId = recordWriter.nextHandle();
        recordWriter.writeEscape(5, imageId);
        // parseMetafile writes the image object and returns its bounds, which become the source
        // rectangle.
        Bounds imageBounds = recordWriter.parseMetafile(data);
        recordWriter.context.blockWriter.endBlock();
        AffineMatrix transform = image1.transform;
        Rect2 bounds = new Rect2(imageBounds.x, imageBounds.y, imageBounds.width, imageBounds.height);
        // A non-empty transform offsets the source rectangle; the node's own bounds serve as the
        // destination frame.
        Rect2 clip = !AffineMatrix.isEmpty(transform) ? transform.offset(bounds) : bounds;
        Rect2 frame = image1.getBounds();
        SizedBlockWriter blockWriter = writer.blockWriter;
        blockWriter.sink.writer.binary.writeShort((short) 16410);
        blockWriter.sink.writer.writeByte((byte) imageId);
        blockWriter.sink.writer.writeByte((byte) 0);
        // The record declares 52 bytes, made up of a 12-byte header and 40 bytes of payload: -1, 2
        // and the two rectangles.
        blockWriter.sink.writer.binary.writeInt(52);
        blockWriter.sink.writer.binary.writeInt(40);
        blockWriter.sink.writer.binary.writeInt(0xFFFFFFFF);
        blockWriter.sink.writer.binary.writeInt(2);
        blockWriter.sink.writer.writeMatrix(clip);
        blockWriter.sink.writer.writeMatrix(frame);
    }

    @Override
    public final void visitBegin(CloneableDictionary path) {
        maybeBegin(path);
    }

    @Override
    public final void visitEnd(CloneableDictionary path) {
        maybeEnd(path);
    }
}
