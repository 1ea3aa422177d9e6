/*
 * Reads a stream of metafile records and replays them onto a PathPainter, returning the painter's
 * history dictionary. parse creates the painter and keeps it in processor for the whole run.
 * readRecords walks the records from the end of the header. For each record, dispatchRecord
 * decodes the parameters through reader and passes them to the processor, its render state or its
 * object table. cursor holds the current record's size, type and end offset, and the loop seeks to
 * that end after every record, so no handler has to consume its record exactly. Bitmap and text
 * records share the helpers readImageData, drawBitmap and drawText.
 */
package app.core;

import android.graphics.Region;
import doc.util.Strings;

/**
 * metafile, context, emfMode, finished and logger are not declared here and are inherited; reader,
 * processor and cursor stay null until parse runs.
 */
public class WmfParser extends WmfReaderBase {
    /**
     * Word-level reader over the metafile stream, rebuilt on each readRecords call and used by
     * every handler to pull record parameters in order.
     */
    public AlignSetter reader;
    /**
     * Painter that receives the decoded drawing calls; it is set only while parse runs, and
     * getObjectTable and getState dereference it, so both work only during parsing.
     */
    public ContentProcessor processor;
    /**
     * The header of the record being dispatched: elementCount is the record size in bytes,
     * pageIndex its type, and offset the absolute position where the next record starts.
     */
    public CursorState cursor;

    public WmfParser(MetafileReader file, FontContext context) {
        super(file, context);
    }

    /**
     * The painter is created with false and the context options. Its history is fetched through
     * the processor reference before that reference is cleared, and dispose runs in the finally
     * block whether readRecords returns or throws.
     */
    @Override
    public final CloneableDictionary parse() {
        ContentProcessor painter = new PathPainter(this.metafile, false, this.context.options);
        this.processor = painter;
        CloneableDictionary history;
        try {
            this.readRecords();
            history = ((PathPainter) this.processor).getHistory();
            this.processor = null;
        } finally {
            painter.dispose();
        }
        return history;
    }

    /**
     * Seeks past the metafile header and reads records one by one, building a fresh AlignSetter
     * and CursorState over the same stream. The loop stops when the stream is exhausted or fewer
     * than six header bytes remain. It also stops when context.stopped and finished are both true,
     * or when a record fails a size check or dispatchRecord returns false.
     */
    public final void readRecords() {
        int length;
        int recordOffset;

        OutputSink stream = this.metafile.stream;
        stream.seek(this.metafile.headerSize);
        this.reader = new AlignSetter(stream);
        this.cursor = new CursorState(this.reader);
        // The update clause seeks to cursor.offset after every record, so each record starts
        // exactly where the previous one ends, whatever number of parameter bytes its handler read
        // or skipped.
        for (; stream.position() < stream.length()
                && (!this.context.stopped || !finished)
                && stream.position() + 6L <= stream.length(); this.cursor.stream.stream.seek(this.cursor.offset)) {
            // Record header: size in 16-bit words, then the record type.
            CursorState header = this.cursor;
            long start = header.stream.stream.position();
            // The stored size counts 16-bit words and is doubled into bytes. For example, a size
            // of 5 gives elementCount 10: a 6-byte header plus 4 parameter bytes, with offset at
            // start + 10.
            header.elementCount = header.stream.readInt() * 2;
            // Masking with 0xffff keeps record types above 32767 positive for the switch.
            header.pageIndex = header.stream.readWord() & 0xffff;
            header.offset = start + header.elementCount;
            length = this.cursor.elementCount;
            recordOffset = 6;
            // Ends parsing when the record claims more parameter bytes than the stream holds. At
            // position 106 of a 110-byte stream, a 10-byte record needs 4 more bytes and passes,
            // while a 12-byte record needs 6 and stops the loop.
            if (stream.position() + (length - recordOffset) > stream.length()) {
                return;
            }
            // A size below three words cannot cover its own header. A zero size would make the
            // loop seek back to the same record forever, so such a record ends parsing.
            if (this.cursor.elementCount - recordOffset < 0) {
                return;
            }
            // A false result, given only for record type 0, ends parsing quietly.
            if (!this.dispatchRecord()) {
                return;
            }
        }
    }

    /**
     * Returns false only for type 0; every other type returns true, including unsupported ones,
     * which are just logged. Parameters are read in record order through reader. A handler may
     * leave trailing bytes unread, because readRecords re-seeks to cursor.offset afterwards.
     */
    public boolean dispatchRecord() {
        int recordType = this.cursor.pageIndex;
        switch (recordType) {
            case 0:
                return false;
            case 30:
                // Save and restore push and pop the processor context's state; neither reads any
                // parameter.
                this.processor.context.save();
                return true;
            case 295:
                this.processor.context.restore();
                return true;
            // These types are recognised but ignored. They break out of this switch so the second
            // switch can log them by label at level 0, whereas unknown types are logged by number
            // at level 4 in the default branch.
            case 53:
            case 55:
            case 261:
            case 263:
            case 313:
            case 329:
            case 522:
            case 561:
            case 564:
            case 1049:
            case 1078:
            case 1352:
            case 3379:
                break;
            case 247:
                this.getObjectTable().addObject(new StreamState());
                return true;
            case 258:
                this.getState().textAlign = this.reader.readShort();
                return true;
            case 259:
                this.getState().drawState.setMapMode(this.reader.readShort());
                return true;
            case 260: {
                WmfRenderContext state = this.getState();
                // The cached strokePen is dropped only when the value actually changes, so a
                // repeated record with the same value keeps it.
                int mode = this.reader.readWord() & 0xffff;
                if (mode != state.objectType) {
                    state.objectType = mode;
                    state.strokePen = null;
                }
                return true;
            }
            case 262:
                this.getState().stretchMode = this.reader.readWord() & 0xffff;
                return true;
            case 264:
                this.getState().charSpacing = this.reader.readShort();
                return true;
            case 298: {
                // Outlines the region with a black stroke of width 1 and no fill; the next case
                // instead fills it with the selected brush and no stroke.
                int formIndex = this.reader.readWord() & 0xffff;
                FormObject form = (FormObject) this.getObjectTable().getObject(formIndex);
                this.processor.drawForm(form, new StrokeStyle2(DrColor.black, 1.0F), null);
                return true;
            }
            case 299: {
                int formIndex = this.reader.readWord() & 0xffff;
                FormObject form = (FormObject) this.getObjectTable().getObject(formIndex);
                this.processor.drawForm(form, null, this.getState().getBrushObject());
                return true;
            }
            case 300: {
                int formIndex = this.reader.readWord() & 0xffff;
                IntCursor object = this.getObjectTable().getObject(formIndex);
                // An index that does not name a region object leaves the clip untouched.
                if (!(object instanceof FormObject)) {
                    return true;
                }
                FormObject form = (FormObject) object;
                // The clip starts empty and takes the union of every rectangle in the region, so a
                // region without rectangles yields an empty clip. It is combined into the canvas
                // clip with operation code 5.
                ClipRegion clip = new ClipRegion();
                clip.region.setEmpty();
                for (int index = 0; index < form.rects.size; index++) {
                    Rect2 r = form.rects.get(index);
                    clip.region.op(ClipRegion.rectToRegion(r), Region.Op.UNION);
                }
                this.processor.context.renderer.canvas.combine(clip, 5);
                return true;
            }
            case 301: {
                int objectIndex = this.reader.readWord() & 0xffff;
                this.getState().selectObject(objectIndex);
                return true;
            }
            case 302:
                this.getState().clipMode = this.reader.readWord() & 0xffff;
                return true;
            case 322: {
                // dibSize starts as the parameter byte count; taking off 4 for the style and hatch
                // shorts leaves the bytes from the bitmap info header onward.
                int dibSize = this.cursor.elementCount - 6;
                short patternStyle = this.reader.readShort();
                this.reader.readShort(); // hatch
                dibSize -= 4;
                long dibOffset = this.reader.stream.position();
                BitmapInfoHeader header = BitmapInfoHeader.read(this.reader);
                // The two-colour path needs style 3, a 1-bit bitmap and an 8-byte colour table,
                // which is two 4-byte entries. Both entries are read and compared to decide the
                // order of the primary and secondary pattern colours.
                if (patternStyle == 3 && (header.bitCount & 0xffff) == 1 && header.getColorTableSize() == 8) {
                    DrColor[] palette = Strings.compareColors(this.reader.readColor(), this.reader.readColor())
                            ? new DrColor[]{PatternImageSource.PRIMARY_COLOR, PatternImageSource.SECONDARY_COLOR}
                            : new DrColor[]{PatternImageSource.SECONDARY_COLOR, PatternImageSource.PRIMARY_COLOR};
                    // Removes the 40-byte info header; the call then removes the colour table. A
                    // 100-byte record gives 100 - 6 - 4 = 90, then 90 - 40 - 8 = 42 bytes of pixel
                    // data.
                    dibSize -= 40;
                    byte[] imageData =
                            ImageFormats.buildPaletteBitmap(header, palette, this.reader, dibSize - header.getColorTableSize());
                    this.getObjectTable().addObject(new PatternImageSource(imageData));
                    return true;
                }
                // Any other bitmap is re-read from the start of its info header and copied whole
                // as dibSize bytes.
                this.reader.stream.seek(dibOffset);
                byte[] imageData = ImageFormats.buildPaddedBitmap(this.reader, dibSize);
                this.getObjectTable().addObject(new InlineImageSource(imageData));
                return true;
            }
            case 496: {
                int objectIndex = this.reader.readWord() & 0xffff;
                this.getObjectTable().deleteObject(objectIndex);
                return true;
            }
            case 505: {
                // The whole parameter block is stored raw as the image.
                byte[] imageData = this.reader.readBytes(this.cursor.elementCount - 6);
                this.getObjectTable().addObject(new InlineImageSource(imageData));
                return true;
            }
            case 513:
                this.getState().currentColor = this.reader.readColor();
                return true;
            case 521:
                this.getState().backColor = this.reader.readColor();
                return true;
            case 523:
                // Origins are read as signed packed pairs and extents as unsigned ones.
                this.getState().drawState.setWindowOrigin(this.reader.readInt32());
                return true;
            case 524:
                this.getState().drawState.setWindowExtent(this.reader.readUInt32());
                return true;
            case 525:
                this.getState().drawState.setViewportOrigin(this.reader.readInt32());
                return true;
            case 526:
                this.getState().drawState.setViewportExtent(this.reader.readUInt32());
                return true;
            case 527: {
                MapMode drawState = this.getState().drawState;
                long offset = this.reader.readUInt32();
                // Offset records add the packed pair to the current origin instead of replacing
                // it.
                drawState.setWindowOrigin(DateParseHelper.addFloatPair(drawState.windowOrigin, offset));
                return true;
            }
            case 529: {
                MapMode drawState = this.getState().drawState;
                long offset = this.reader.readUInt32();
                drawState.setViewportOrigin(DateParseHelper.addFloatPair(drawState.viewportOrigin, offset));
                return true;
            }
            case 531: {
                long position = this.reader.readInt32();
                // Passes the packed point to setTextRise and also stores it as saveStamp; the next
                // case only stores it, without calling the processor.
                this.processor.setTextRise(position);
                this.getState().saveStamp = position;
                return true;
            }
            case 532:
                this.getState().saveStamp = this.reader.readInt32();
                return true;
            case 544:
                this.processor.context.renderer.offsetClipRgn(this.reader.readUInt32());
                return true;
            case 552: {
                int formIndex = this.reader.readWord() & 0xffff;
                int brushIndex = this.reader.readWord() & 0xffff;
                FormObject form = (FormObject) this.getObjectTable().getObject(formIndex);
                // The brush comes from resolveBrush with the record's own index, not from the
                // current selection.
                this.processor.drawForm(form, null, this.getState().resolveBrush(brushIndex));
                return true;
            }
            case 762: {
                StreamState pen = new StreamState();
                // Fields are read as flags, width, one skipped short, then colour. The width goes
                // through MathUtil2.decodeScale with 1, and updateVisibility runs before the pen
                // joins the object table.
                pen.flags = this.reader.readShort();
                short width = this.reader.readShort();
                pen.scale = MathUtil2.decodeScale(width, (short) 1);
                this.reader.readShort();
                pen.colorSpace = this.reader.readColor();
                pen.updateVisibility();
                this.getObjectTable().addObject(pen);
                return true;
            }
            case 763: {
                // Fields are read in fixed order. The orientation short and the four bytes after
                // the code page are read and dropped so the 32-byte face name starts in the right
                // place. The name is decoded with the code page's decoder, then nulls and padding
                // are trimmed.
                FontSettings font = new FontSettings(this.context.options);
                font.size = this.reader.readShort();
                font.alignment = this.reader.readShort();
                font.style = this.reader.readShort();
                this.reader.readShort(); // orientation
                font.flags = this.reader.readShort();
                font.bold = this.reader.readBoolean();
                font.italic = this.reader.readBoolean();
                font.underline = this.reader.readBoolean();
                font.fontDescriptor = TextDecoder.forCodePage(this.reader.readByte() & 0xff);
                this.reader.readByte();
                this.reader.readByte();
                this.reader.readByte();
                this.reader.readByte();
                font.fontName = Strings.trimFontName(Strings.trimNulls(font.fontDescriptor.decode(this.reader.readBytes(32))));
                this.getObjectTable().addObject(font);
                return true;
            }
            case 764: {
                short style = this.reader.readShort();
                DrColor color = this.reader.readColor();
                short hatch = this.reader.readShort();
                // Style 0 gives a solid brush of the read colour, 1 an empty NullOperator, and 2 a
                // hatched LookupOperation. Any other style falls back to solid black. Colour and
                // hatch are read for every style, so the read order never changes.
                IntCursor brush = style != 0
                        ? style != 1
                        ? style != 2 ? new FunctionWrapper(DrColor.black)
                        : new LookupOperation(hatch, color) : new NullOperator()
                        : new FunctionWrapper(color);
                this.getObjectTable().addObject(brush);
                return true;
            }
            case 804:
                this.processor.setDashPattern(this.reader.readPolygon());
                return true;
            case 805:
                this.processor.setClipArray(this.reader.readPolygon());
                return true;
            case 1040: {
                MapMode drawState = this.getState().drawState;
                // The window extent is rescaled from its current value by the record's ratio,
                // while the viewport case leaves the scaling to MapMode.
                drawState.setWindowExtent(this.reader.readRatio().scaleValue(drawState.windowExtent));
                return true;
            }
            case 1042:
                this.getState().drawState.scaleViewportExtent(this.reader.readRatio());
                return true;
            case 1045:
                this.processor.context.renderer.excludeClipRect(this.reader.readPoint());
                return true;
            case 1046:
                this.processor.context.renderer.intersectClipRect(this.reader.readPoint());
                return true;
            case 1048:
                this.processor.beginPath(this.reader.readPoint());
                return true;
            case 1051:
                this.processor.curveTo(this.reader.readPoint());
                return true;
            case 1055: {
                DrColor color = this.reader.readColor();
                long position = this.reader.readInt32();
                // Colour is read first, then the packed position, and both go to setFont.
                this.processor.setFont(position, color);
                return true;
            }
            case 1065: {
                int formIndex = this.reader.readWord() & 0xffff;
                int brushIndex = this.reader.readWord() & 0xffff;
                // Two shorts follow the indices; the first is skipped and only the second becomes
                // the stroke width.
                this.reader.readShort();
                short width = this.reader.readShort();
                StrokeStyle2 stroke = new StrokeStyle2(this.getState().resolveBrush(brushIndex), width);
                FormObject form = (FormObject) this.getObjectTable().getObject(formIndex);
                this.processor.drawForm(form, stroke, null);
                return true;
            }
            case 1313: {
                // length counts text bytes. An odd count is followed by one pad byte, which is
                // skipped so the packed position is read from the next word boundary: 5 characters
                // occupy 6 bytes.
                int length = this.reader.readWord() & 0xffff;
                String text = this.reader.readText(length, this.getState().fontSpec.fontDescriptor);
                if (MathUtil.isOdd(length)) {
                    OutputSink stream = this.reader.stream;
                    stream.seek(stream.position() + 1L);
                }
                long y = this.reader.readInt32();
                this.drawText(y, text, null, null);
                return true;
            }
            case 1336:
                this.processor.concatMatrix(this.reader.readMatrix());
                return true;
            case 1564: {
                // The packed corner size comes before the rectangle in the record.
                long corner = this.reader.readUInt32();
                Rect2 rect = this.reader.readPoint();
                this.processor.setBounds(rect, corner);
                return true;
            }
            case 1565: {
                // The leading four bytes are discarded before the rectangle is read and drawn
                // through lineTo.
                this.reader.readInt();
                Rect2 rect = this.reader.readRect();
                this.processor.lineTo(rect);
                return true;
            }
            case 1574:
                // Only the first two values are consumed; the rest of the record is skipped by the
                // seek in readRecords.
                this.reader.readShort();
                this.reader.readWord();
                return true;
            case 1791: {
                FormObject form = new FormObject();
                try {
                    this.reader.readShort();
                    this.reader.readShort();
                    this.reader.readInt();
                    this.reader.readShort();
                    // scanCount is the fifth value read; the header values before and after it are
                    // discarded.
                    short scanCount = this.reader.readShort();
                    this.reader.readShort();
                    form.bounds = this.reader.readPoint();
                    // Empties the new form's rectangle list before it is filled from the scans.
                    Strings.clearArray(form.rects.elements, form.rects.size);
                    form.rects.size = 0;
                    for (int scan = 0; scan < scanCount; scan++) {
                        // Each scan holds a coordinate count, top, bottom, count/2 left-right
                        // pairs and a trailing word. For example, count 4, top 10 and bottom 20
                        // with pairs (0,5) and (8,12) give rectangles (0,10,5,10) and (8,10,4,10)
                        // as left, top, width and height.
                        int count = this.reader.readWord() & 0xffff;
                        int top = this.reader.readWord() & 0xffff;
                        int bottom = this.reader.readWord() & 0xffff;
                        for (int index = 0; index < count / 2; index++) {
                            int left = this.reader.readWord() & 0xffff;
                            int right = this.reader.readWord() & 0xffff;
                            form.rects.add(new Rect2(left, top, right - left, bottom - top));
                        }
                        this.reader.readWord();
                    }
                } catch (Exception e) {
                    // A truncated region keeps the scans read so far.
                }
                // The form is added even when reading stopped early.
                this.getObjectTable().addObject(form);
                return true;
            }
            case 2071: {
                // Two packed values are read before the rectangle; this case passes them in read
                // order, while the next two cases pass endAngle before startAngle.
                long startAngle = this.reader.readInt32();
                long endAngle = this.reader.readInt32();
                Rect2 rect = this.reader.readPoint();
                this.processor.moveToRelative(rect, startAngle, endAngle);
                return true;
            }
            case 2074: {
                long startAngle = this.reader.readInt32();
                long endAngle = this.reader.readInt32();
                Rect2 rect = this.reader.readPoint();
                this.processor.setStrokeColor(rect, endAngle, startAngle);
                return true;
            }
            case 2096: {
                long startAngle = this.reader.readInt32();
                long endAngle = this.reader.readInt32();
                Rect2 rect = this.reader.readPoint();
                this.processor.setFillColor(rect, endAngle, startAngle);
                return true;
            }
            case 2368: {
                // size is the parameter byte count. isExtended is false only for a record of
                // exactly 12 words (24 bytes, size 18).
                int size = this.cursor.elementCount - 6;
                // A 12-word record carries no bitmap.
                boolean isExtended = (size + 6) / 2 != 12;
                int dwRop = this.reader.readInt();
                float srcY = this.reader.readWord() & 0xffff;
                float srcX = this.reader.readWord() & 0xffff;
                int shift;
                if (!isExtended) {
                    this.reader.readShort();
                    // shift counts the bytes read before the destination rectangle: 4 for the
                    // raster op plus 2 each for srcY and srcX, and 2 more for the extra short in
                    // the 12-word form. Adding 8 covers the destination. A 100-byte extended
                    // record gives size 94 and a bitmap of 94 - 16 = 78 bytes.
                    shift = 10;
                } else {
                    shift = 8;
                }
                Rect2 destinationRect = this.reader.readRect();
                // srcY is read before srcX, and the source rectangle borrows the destination's
                // width and height.
                Rect2 sourceRect = new Rect2(srcX, srcY, destinationRect.width, destinationRect.height);
                this.drawBitmap(dwRop, sourceRect, destinationRect, isExtended, size - (shift + 8));
                return true;
            }
            case 2610: {
                long y = this.reader.readInt32();
                int length = this.reader.readWord() & 0xffff;
                short options = this.reader.readShort();
                Rect2 rect = Rect2.EMPTY;
                // Options bit 2 makes the rectangle opaque, drawn through moveTo before the text,
                // and bit 4 builds a background group from it. Either bit means four rectangle
                // values follow.
                int opaque = options & 2;
                if (opaque != 0 || (options & 4) != 0) {
                    int[] bounds = this.reader.readIntArray(4);
                    rect = Rect2.of(bounds[0], bounds[1], bounds[2], bounds[3]);
                }
                String text = "";
                // With bit 0x10 the string holds glyph indices, which are mapped back to
                // characters through the selected font's cmap. Without a font or cmap the text
                // stays empty, but the indices are still consumed.
                if ((options & 0x10) != 0) {
                    int[] values = this.reader.readWordArray(length);
                    if (this.getState().getFont() != null && this.getState().getFont().font != null
                            && this.getState().getFont().font.cmap != null) {
                        GlyphMapper cmap = this.getState().getFont().font.cmap;
                        StringBuilder sb = new StringBuilder(values.length);
                        for (int glyphIndex : values) {
                            sb.append(Strings.charAsString(cmap.findCachedGlyph(glyphIndex).charCode));
                        }
                        text = sb.toString();
                    }
                } else {
                    text = this.reader.readText(length, this.getState().fontSpec.fontDescriptor);
                }
                if (MathUtil.isOdd(length)) {
                    // Skips the pad byte after an odd-length string, as in the plain text record.
                    this.reader.readByte();
                }
                LongList2 intWidth = null;
                // Per-character offsets are read only for single-byte fonts, and only when enough
                // bytes remain before cursor.offset. Each character needs 2 bytes, or 4 when bit
                // 0x2000 adds a vertical value, so length 5 needs 10 or 20 bytes.
                if (this.getState().fontSpec.fontDescriptor.isSingleByte()) {
                    int vertical = options & 0x2000;
                    int needed = vertical != 0 ? length * 4 : length * 2;
                    CursorState state = this.cursor;
                    if ((int) (state.offset - state.stream.stream.position()) >= needed) {
                        intWidth = new LongList2(length);
                        for (int ii = 0; ii < length; ii++) {
                            int xshift = this.reader.readShort();
                            // Bit 0x80 negates the horizontal offsets; vertical values are always
                            // negated, and both are packed into one long by packFloats.
                            if ((options & 0x80) != 0) {
                                xshift = -xshift;
                            }
                            intWidth.add(DateParseHelper.packFloats(xshift, vertical != 0 ? -this.reader.readShort() : 0));
                        }
                    }
                }
                if (opaque != 0) {
                    this.processor.moveTo(rect);
                }
                ContainerNode2 group = (options & 4) != 0 ? ContainerNode2.fromReader(rect) : null;
                this.drawText(y, text, intWidth, group);
                return true;
            }
            case 2881: {
                int size = this.cursor.elementCount - 6;
                // Uses the same 12-word test as the other bitmap record.
                boolean isExtended = (size + 6) / 2 != 12;
                // shift 12 covers the raster op and the source rectangle, which precede the
                // destination; the 12-word form adds the extra short, giving 14.
                int shift = 12;
                int dwRop = this.reader.readInt();
                Rect2 sourceRect = this.reader.readRect();
                if (!isExtended) {
                    this.reader.readShort();
                    shift = 14;
                }
                Rect2 destinationRect = this.reader.readRect();
                this.drawBitmap(dwRop, sourceRect, destinationRect, isExtended, size - (shift + 8));
                return true;
            }
            case 3907: {
                // The 22 bytes before the bitmap are the raster op, one skipped word and the two
                // rectangles.
                int size = this.cursor.elementCount - 6;
                int dwRop = this.reader.readInt();
                this.reader.readWord();
                Rect2 sourceRect = this.reader.readRect();
                Rect2 destinationRect = this.reader.readRect();
                this.drawBitmap(dwRop, sourceRect, destinationRect, true, size - 22);
                return true;
            }
            default:
                // Unknown types are logged by number and parsing continues.
                this.logger().reportFormatted(4, 3, "Record with '{0}' type is not supported.", recordType);
                return true;
        }

        String name;
        // The labels are used only for this log message. Only the types that broke out of the
        // first switch reach it.
        switch (this.cursor.pageIndex) {
            case 0: name = "None"; break;
            case 30: name = "WmfSaveDC"; break;
            case 53: name = "WmfRealizePalette"; break;
            case 55: name = "WmfSetPalEntries"; break;
            case 247: name = "WmfCreatePalette"; break;
            case 258: name = "WmfSetBkMode"; break;
            case 259: name = "WmfSetMapMode"; break;
            case 260: name = "WmfSETROP2"; break;
            case 261: name = "WmfSETRELABS"; break;
            case 262: name = "WmfSetPolyFillMode"; break;
            case 263: name = "WmfSetStretchBltMode"; break;
            case 264: name = "WmfSetTextCharExtra"; break;
            case 295: name = "WmfRestoreDC"; break;
            case 298: name = "WmfInvertRegion"; break;
            case 299: name = "WmfPaintRegion"; break;
            case 300: name = "WmfSelectClipRegion"; break;
            case 301: name = "WmfSelectObject"; break;
            case 302: name = "WmfSetTextAlign"; break;
            case 313: name = "WmfResizePalette"; break;
            case 322: name = "WmfDibCreatePatternBrush"; break;
            case 329: name = "WmfSETLAYOUT"; break;
            case 496: name = "WmfDeleteObject"; break;
            case 505: name = "WmfCreatePatternBrush"; break;
            case 513: name = "WmfSetBkColor"; break;
            case 521: name = "WmfSetTextColor"; break;
            case 522: name = "WmfSetTextJustification"; break;
            case 523: name = "WmfSetWindowOrg"; break;
            case 524: name = "WmfSetWindowExt"; break;
            case 525: name = "WmfSetViewportOrg"; break;
            case 526: name = "WmfSetViewportExt"; break;
            case 527: name = "WmfOffsetWindowOrg"; break;
            case 529: name = "WmfOffsetViewportOrg"; break;
            case 531: name = "WmfLineTo"; break;
            case 532: name = "WmfMoveTo"; break;
            case 544: name = "WmfOffsetClipRgn"; break;
            case 552: name = "WmfFillRegion"; break;
            case 561: name = "WmfSetMapperFlags"; break;
            case 564: name = "WmfSelectPalette"; break;
            case 762: name = "WmfCreatePenIndirect"; break;
            case 763: name = "WmfCreateFontIndirect"; break;
            case 764: name = "WmfCreateBrushIndirect"; break;
            case 804: name = "WmfPolygon"; break;
            case 805: name = "WmfPolyline"; break;
            case 1040: name = "WmfScaleWindowExt"; break;
            case 1042: name = "WmfScaleViewportExt"; break;
            case 1045: name = "WmfExcludeClipRect"; break;
            case 1046: name = "WmfIntersectClipRect"; break;
            case 1048: name = "WmfEllipse"; break;
            case 1049: name = "WmfFloodFill"; break;
            case 1051: name = "WmfRectangle"; break;
            case 1055: name = "WmfSetPixel"; break;
            case 1065: name = "WmfFrameRegion"; break;
            case 1078: name = "WmfAnimatePalette"; break;
            case 1313: name = "WmfTextOut"; break;
            case 1336: name = "WmfPolyPolygon"; break;
            case 1352: name = "WmfExtFloodFill"; break;
            case 1564: name = "WmfRoundRect"; break;
            case 1565: name = "WmfPATBLT"; break;
            case 1574: name = "WmfEscape"; break;
            case 1791: name = "WmfCreateRegion"; break;
            case 2071: name = "WmfArc"; break;
            case 2074: name = "WmfPie"; break;
            case 2096: name = "WmfChord"; break;
            case 2338: name = "WmfBITBLT"; break;
            case 2368: name = "WmfDibBitBlt"; break;
            case 2610: name = "WmfExtTextOut"; break;
            case 2851: name = "WmfSTRETCHBLT"; break;
            case 2881: name = "WmfDibStretchBlt"; break;
            case 3379: name = "WmfSetDibToDev"; break;
            case 3907: name = "WmfStretchDib"; break;
            default: name = ""; break;
        }
        this.logger().reportFormatted(0, 3, "'{0}' record is not supported.", name);
        return true;
    }

    /**
     * The object table and render state both live on the processor's context, so they can be
     * reached only while parse holds a processor.
     */
    public final Rule getObjectTable() {
        return this.processor.context.writer;
    }

    public final WmfRenderContext getState() {
        return this.processor.context.renderer;
    }

    /**
     * Besides logging the operation name, sets context.stopped, which readRecords' loop checks
     * together with finished.
     */
    public final void reportUnsupportedRop(int operand) {
        this.logger().reportFormatted(4, 3, "{0} raster operation is not supported.", Strings.rasterOpName(operand));
        this.context.stopped = true;
    }

    /**
     * Applies the same two-colour test as the pattern-brush record, but builds the palette from
     * the render state's back colour and effective colour, in an order chosen by compareColors.
     * size counts from the info header: a monochrome bitmap with size 78 has 78 - 40 - 8 = 30
     * pixel bytes. Any other bitmap is re-read from its header and copied as size bytes.
     */
    public final byte[] readImageData(int size) {
        long dibOffset = this.reader.stream.position();
        BitmapInfoHeader descriptor = BitmapInfoHeader.read(this.reader);
        if ((descriptor.bitCount & 0xffff) == 1 && descriptor.getColorTableSize() == 8) {
            DrColor[] palette;
            if (Strings.compareColors(this.reader.readColor(), this.reader.readColor())) {
                palette = new DrColor[2];
                WmfRenderContext state = this.processor.context.renderer;
                palette[0] = state.backColor;
                palette[1] = state.getEffectiveColor();
            } else {
                palette = new DrColor[]{this.processor.context.renderer.getEffectiveColor(), this.processor.context.renderer.backColor};
            }
            return ImageFormats.buildPaletteBitmap(descriptor, palette, this.reader, size - 40 - descriptor.getColorTableSize());
        }
        this.reader.stream.seek(dibOffset);
        return ImageFormats.buildPaddedBitmap(this.reader, size);
    }

    /**
     * Chooses the action by raster-operation code. For the first five codes, in emfMode only
     * extended records are drawn, through drawImageData with the code; outside emfMode the image
     * goes to drawInlineImage. Code 13369376 draws extended records inline and reports the others,
     * 11141161 returns without drawing, and 15728673 draws the destination through lineTo.
     */
    public final void drawBitmap(int srcVal, Rect2 sourceRect, Rect2 destinationRect, boolean isExtended, int size) {
        switch (srcVal) {
            case 4457256:
            case 6684742:
            case 8913094:
            case 12255782:
            case 15597702:
                if (this.emfMode) {
                    if (isExtended) {
                        this.processor.drawImageData(sourceRect, destinationRect, this.readImageData(size), srcVal);
                        return;
                    }
                    this.reportUnsupportedRop(srcVal);
                    return;
                }
                this.processor.drawInlineImage(sourceRect, destinationRect, this.readImageData(size));
                break;
            case 5898313:
            case 10485961:
                this.processor.lineTo(destinationRect);
                break;
            case 13369376:
                if (isExtended) {
                    this.processor.drawInlineImage(sourceRect, destinationRect, this.readImageData(size));
                    return;
                }
                this.reportUnsupportedRop(srcVal);
            case 11141161:
                return;
            case 15728673:
                this.processor.lineTo(destinationRect);
                return;
            default:
                break;
        }
        this.reportUnsupportedRop(srcVal);
    }

    public final void drawText(long y, String text, LongList2 positions, ContainerNode2 background) {
        // Text is drawn with scale 1 and the viewport size converted to device values; positions
        // and background may be null.
        this.processor.drawText(y, text, positions, 1, MathUtil2.toDeviceValue(this.getState().drawState.getViewportSize().width), MathUtil2.toDeviceValue(this.getState().drawState.getViewportSize().height), background);
    }
}
