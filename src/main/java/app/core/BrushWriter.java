/*
 * Builds output pieces for a document export: XAML-style ImageBrush and GradientStop elements, a
 * print-ticket page-size fragment, and geometry helpers for packed points and rectangles. It also
 * handles glyph outlines in both directions. encodeGlyphData and encodeInstructions split one
 * glyph across the three streams of a ThreeChannels bundle. convertFontTables walks three input
 * tables glyph by glyph and stores rebuilt "glyf" and "loca" tables in the FontWriter. Both glyph
 * directions share FilterParams.TABLE, whose row index sets the bit widths and shifts of each
 * point delta.
 */
package app.core;

import doc.util.Strings;
import app.util.Helpers;

public final class BrushWriter {

    /**
     * Writes one self-closed ImageBrush element. The image is decoded through the export context,
     * which gives the source name and its page size in points. A non-empty matrix maps rect to its
     * destination bounds, and those bounds become the Viewport.
     */
    public static void writeImageBrush(final PropertyFormatter writer, final SvgExportContext context, final byte[] bytes,
            final AffineMatrix matrix, final Rect2 rect, final int tileMode,
            final AffineTransform transform) {
        final TokenBundle font = context.decodeFont(bytes, matrix);
        writer.startElement("ImageBrush");
        writer.writeAttribute("ImageSource", font.name);
        final PageBox pageSize = font.keyInfo;
        // The Viewbox always starts at the origin and covers the whole image at its own point
        // size.
        final Rect2 viewBox = new Rect2(0.0f, 0.0f, Strings.asFloat(pageSize.getWidthPoints()),
                Strings.asFloat(pageSize.getHeightPoints()));
        writer.writeRectAttribute("Viewbox", viewBox);
        Rect2 destBounds = rect;
        // An empty matrix leaves rect as given, so callers can pass untransformed bounds.
        if (!AffineMatrix.isEmpty(matrix)) {
            destBounds = matrix.expand(destBounds);
        }
        float viewportWidth = destBounds.width;
        float viewportHeight = destBounds.height;
        // a missing or non-positive size falls back to the image's own size
        if (!(viewportWidth > 0.0f)) {
            // Because the test is negated, a NaN width also takes this fallback.
            viewportWidth = (float)pageSize.getWidthPoints();
        }
        if (!(viewportHeight > 0.0f)) {
            viewportHeight = (float)pageSize.getHeightPoints();
        }
        // The viewport keeps the destination origin even when its size was replaced by the image
        // size.
        writer.writeRectAttribute("Viewport",
                new Rect2(destBounds.x, destBounds.y, viewportWidth, viewportHeight));
        writer.writeAttribute("ViewboxUnits", "Absolute");
        writer.writeAttribute("ViewportUnits", "Absolute");
        if (transform != null) {
            writer.writeTransformAttribute("Transform", transform);
        }
        // Codes 0 to 3 select the tiling variants; any other value, including a negative one,
        // turns tiling off.
        switch (tileMode) {
            case 0: {
                writer.writeAttribute("TileMode", "Tile");
                break;
            }
            case 1: {
                writer.writeAttribute("TileMode", "FlipX");
                break;
            }
            case 2: {
                writer.writeAttribute("TileMode", "FlipY");
                break;
            }
            case 3: {
                writer.writeAttribute("TileMode", "FlipXY");
                break;
            }
            default: {
                writer.writeAttribute("TileMode", "None");
                break;
            }
        }
        writer.endElement(false);
    }

    /**
     * Writes one self-closed GradientStop whose Offset is the ratio exactly as given, with no
     * clamping here.
     */
    public static void writeGradientStop(final PropertyFormatter writer, final DrColor color, final float ratio) {
        writer.startElement("GradientStop");
        writer.writeColorAttribute("Color", color);
        writer.writeFloatAttribute("Offset", ratio);
        writer.endElement(false);
    }

    /**
     * Writes one simple glyph into the bundle. The contour count goes first; an empty glyph stops
     * there. Otherwise the first stream gets the end-point gaps, one flag byte per point and a
     * bit-packed delta block. The instructions follow through encodeInstructions.
     */
    public static void encodeGlyphData(final SimpleGlyph glyph, final ThreeChannels bundle) {
        bundle.first.writeInt16(glyph.flags);
        if (glyph.isEmpty()) {
            return;
        }
        // Each flagged point writes the distance from the previous flagged one. The first flagged
        // point writes its own index. With points flagged at 3 and 7, the values written are 3 and
        // 4.
        int last = -1;
        for (final GlyphMetrics point : glyph.glyphInfos) {
            ++last;
            if (point.italic) {
                bundle.first.writeShort(last & 0xFFFF);
                last = 0;
            }
        }
        final int byteCount = glyph.glyphInfos.length;
        final byte[] glyphEncoding = new byte[byteCount];
        for (int i = 0; i < byteCount; ++i) {
            final GlyphMetrics point2 = glyph.glyphInfos[i];
            final int dx = point2.left;
            final int dy = point2.top;
            final int absDx = Math.abs(dx);
            final int absDy = Math.abs(dy);
            // index into the triplet table; 127 is the widest form
            int encoding = 127;
            // A pure vertical move under 1280 takes an odd index from its high byte. For example,
            // absDy 300 has high byte 1 and gives index 3.
            if (absDx == 0 && absDy < 1280) {
                encoding = (absDy & 0xFF00) / 256 * 2 + 1;
                if (dy < 0) {
                    ++encoding;
                }
            } else if (absDx < 1280 && absDy == 0) {
                encoding = (absDx & 0xFF00) / 256 * 2 + 11;
            } else if (absDx <= 4095 && absDy <= 4095) {
                if (absDx <= 768 && absDy <= 768) {
                    if (absDx <= 64 && absDy <= 64) {
                        // Small moves pick a 16-row block from the x magnitude and a 4-row step
                        // from the y magnitude. dx 20 and dy 40 give 23 + 1*16 + 2*4 = 47.
                        encoding = 23 + (absDx - 1 & 0xF0) / 16 * 16 + (absDy - 1 & 0xF0) / 16 * 4;
                    } else {
                        encoding = 87 + (absDx - 1 & 0xF00) / 256 * 12 + (absDy - 1 & 0xF00) / 256 * 4;
                    }
                } else {
                    // Moves up to 4095 on both axes that are too large for the smaller forms share
                    // index 123. Anything larger stays at 127.
                    encoding = 123;
                }
            }
            // The sign adjustments run after the magnitude class is chosen, so negative deltas
            // land on lower indexes next to their positive forms.
            if (dx < 0) {
                --encoding;
            }
            if (dy < 0) {
                encoding -= 2;
            }
            glyphEncoding[i] = (byte)encoding;
            // Bit 7 carries the point's bold state as a flag: it is set when bold is false.
            if (!point2.bold) {
                glyphEncoding[i] |= 0x80;
            }
            bundle.first.writeByte(glyphEncoding[i]);
        }
        // The bit writer shares the first stream's underlying stream, so the packed deltas follow
        // directly after all flag bytes.
        final BitWriter dataWriterByte = new BitWriter(bundle.first.buffer.stream);
        for (int i = 0; i < glyph.glyphInfos.length; ++i) {
            // Bit 7 is masked off here to get back the table row index.
            final int encoding = glyphEncoding[i] & 0xFF & 0x7F;
            final GlyphMetrics point2 = glyph.glyphInfos[i];
            final FilterParams tableRow = FilterParams.TABLE[encoding];
            // Only magnitudes minus the row's shift are stored, because the sign is already held
            // in the index.
            dataWriterByte.writeBits(Math.abs(point2.left) - tableRow.shiftA_, tableRow.bitDepthA_, false);
            dataWriterByte.writeBits(Math.abs(point2.top) - tableRow.shiftB_, tableRow.bitDepthB_, false);
        }
        // Flushing pads the last partial byte before the instruction data goes into the same
        // stream.
        dataWriterByte.flushBits();
        encodeInstructions(glyph.instructions, bundle);
    }

    /**
     * Reads glyph records from the three tables until the head buffer is used up. Each record is
     * rebuilt as a simple or composite glyph, and its extra data is written to an in-memory glyf
     * buffer. Its start offset is recorded for loca. At the end the loca format is chosen,
     * header.indexToLocFormat is set, and both tables are stored in buffer.map.
     */
    public static void convertFontTables(final FontWriter buffer, final byte[] headTable,
    final byte[] maxpTable, final byte[] cffTable, final FontTables header) {
        final ByteBuffer2 headBuf = new ByteBuffer2(headTable);
        final ByteBuffer2 maxpBuf = new ByteBuffer2(maxpTable);
        final ByteBuffer2 cffBuf = new ByteBuffer2(cffTable);
        try {
            final ColorTriple parsed = new ColorTriple(headBuf, maxpBuf, cffBuf);
            final ByteBuffer2 glyfOut = new ByteBuffer2(0);
            try {
                final CffOutput converter = new CffOutput(glyfOut);
                final LocaTable locaTable = new LocaTable();
                // Each pass handles one glyph. The only normal exit is the head-buffer check, and
                // a bad contour end point ends the loop by throwing.
                while (true) {
                    if (headBuf.getPosition() >= headBuf.getLength()) {
                        // The closing offset marks where the last glyph ends, so n glyphs give n +
                        // 1 offsets.
                        locaTable.offsets.add((int)glyfOut.getPosition());
                        // short offsets need every offset even and no larger than 2 * 0xFFFF
                        boolean shortFormat = true;
                        int maxOffset = 0;
                        for (int j = 0; j < locaTable.offsets.size(); ++j) {
                            if (locaTable.offsets.get(j) % 2 != 0) {
                                shortFormat = false;
                                break;
                            }
                            maxOffset = Math.max(maxOffset, locaTable.offsets.get(j));
                        }
                        // 131070 is 2 * 0xFFFF. Offsets 0, 4 and 131072 are all even, but the
                        // largest is too big, so the long format is used.
                        locaTable.shortFormat = shortFormat && maxOffset <= 131070;
                        // 0 selects short offsets and 1 selects long offsets.
                        header.indexToLocFormat = (short)(locaTable.shortFormat ? 0 : 1);
                        final byte[] glyfBytes = glyfOut.toByteArray();
                        buffer.map.set("glyf", glyfBytes);
                        final byte[] locaBytes = locaTable.toBytes();
                        buffer.map.set("loca", locaBytes);
                        return;
                    }
                    locaTable.offsets.add((int)glyfOut.getPosition());
                    // peek at the contour count, then step back so it is read again below
                    final short numContours = parsed.reader.readShort();
                    parsed.reader.input.buffer.seek(parsed.reader.input.buffer.getPosition() - 2L);
                    FixedRecord glyphRecord;
                    // A non-negative count means a simple glyph, and a negative one means a
                    // composite.
                    if (numContours >= 0) {
                        final short contourField = parsed.reader.readShort();
                        final SimpleGlyph simple = new SimpleGlyph();
                        glyphRecord = simple;
                        // 0x7FFF marks a glyph that carries its own bounding box
                        final boolean explicitBounds = contourField == 32767;
                        if (explicitBounds) {
                            simple.flags = parsed.reader.readShort();
                            simple.right = parsed.reader.readShort();
                            simple.left = parsed.reader.readShort();
                            simple.top = parsed.reader.readShort();
                            simple.bottom = parsed.reader.readShort();
                        }
                        else {
                            simple.flags = contourField;
                        }
                        if (!simple.isEmpty()) {
                            final IntList endPts =
                            new IntList(simple.flags);
                            int sumDeltas = 0;
                            // The stored values are gaps, and the running sum gives the end
                            // points. Gaps 3 and 4 give end points 3 and 7, so 8 points follow.
                            for (int j = 0; j < simple.flags; ++j) {
                                sumDeltas += parsed.reader.readUInt16();
                                // contour end points are 16-bit point indexes
                                if (sumDeltas < 0 || sumDeltas > 0xFFFF) {
                                    throw new IllegalArgumentException("Invalid contour end point: " + sumDeltas);
                                }
                                endPts.add(sumDeltas);
                            }
                            final int numPts = sumDeltas + 1;
                            final byte[] flagsBytes =
                            parsed.reader.readBytes(numPts);
                            simple.glyphInfos =
                            new GlyphMetrics[numPts];
                            int prevX = 0;
                            int prevY = 0;
                            for (int k = 0; k < numPts; ++k) {
                                final int encoded =
                                flagsBytes[k] & 0xFF;
                                // The flag byte's bit 7 is the inverse of the on-curve state. Its
                                // low seven bits index the table row.
                                final boolean onCurve =
                                (encoded & 0x80) == 0;
                                final int shapeIndex = encoded & 0x7F;
                                final FilterParams row = FilterParams.TABLE[shapeIndex];
                                // Each point's packed deltas fill the row's component count minus
                                // one bytes, which are read right after the flag bytes.
                                final int extraBytes = row.components_ - 1;
                                final byte[] bitData = parsed.reader.readBytes(extraBytes);
                                final ByteBuffer2 bitBuf = new ByteBuffer2(bitData);
                                try {
                                    // The delta bits are read most-significant first: first
                                    // bitDepthA_ bits for x, then bitDepthB_ bits for y.
                                    final MsbBitReader bits = new MsbBitReader(bitBuf, true);
                                    final long rawDx = bits.readBits(row.bitDepthA_);
                                    final long rawDy = bits.readBits(row.bitDepthB_);
                                    // The row's offsetX_ and offsetY_ factors restore the sign.
                                    // The short cast truncates any result outside 16 bits.
                                    final short dx = (short)((rawDx + row.shiftA_) * row.offsetX_);
                                    final short dy = (short)(row.offsetY_ * (rawDy + row.shiftB_));
                                    // The running sums turn relative deltas into absolute
                                    // coordinates for each point.
                                    prevX += dx;
                                    prevY += dy;
                                    final GlyphMetrics point = new GlyphMetrics(dx, dy,
                                    prevX, prevY, onCurve, endPts.contains(k));
                                    simple.glyphInfos[k] = point;
                                }
                                finally {
                                    bitBuf.close();
                                }
                            }
                            // Without explicit bounds, the box comes from the minimum and maximum
                            // of the points' right and bottom values, starting from the first
                            // point.
                            if (!explicitBounds && simple.glyphInfos.length != 0) {
                                simple.right = (short)simple.glyphInfos[0].right;
                                simple.top = (short)simple.glyphInfos[0].right;
                                simple.left = (short)simple.glyphInfos[0].bottom;
                                simple.bottom = (short)simple.glyphInfos[0].bottom;
                                for (int k = 1; k < simple.glyphInfos.length; ++k) {
                                    simple.right = (short) Math.min(simple.right, (short)simple.glyphInfos[k].right);
                                    final short pointX = (short)simple.glyphInfos[k].right;
                                    if (simple.top < pointX) {
                                        simple.top = pointX;
                                    }
                                    final short pointY = (short)simple.glyphInfos[k].bottom;
                                    if (simple.left > pointY) {
                                        simple.left = pointY;
                                    }
                                    if (simple.bottom < pointY) {
                                        simple.bottom = pointY;
                                    }
                                }
                            }
                            // The instruction bytes follow the point data and are read through the
                            // same parsed tables.
                            simple.instructions = DateParseHelper.packSamples(parsed);
                        }
                    }
                    else {
                        final short contourField = parsed.reader.readShort();
                        final CompositeGlyph complex = new CompositeGlyph();
                        glyphRecord = complex;
                        complex.flags = contourField;
                        complex.right = parsed.reader.readShort();
                        complex.left = parsed.reader.readShort();
                        complex.top = parsed.reader.readShort();
                        complex.bottom = parsed.reader.readShort();
                        // Reading the components also sets hasInstructions, which decides whether
                        // instruction data is read next.
                        complex.read(parsed.reader);
                        if (complex.hasInstructions) {
                            complex.instructionData = DateParseHelper.packSamples(parsed);
                        }
                    }
                    // Empty records write no extra data and add nothing but their loca offset.
                    if (!glyphRecord.isEmpty()) {
                        glyphRecord.writeExtra(converter);
                    }
                    // Every glyph with an outline is followed by this four-byte step on the output.
                    // An empty glyph writes nothing, so its loca offset equals the next one.
                    glyfOut.write(new byte[4], 0, glyphRecord.isEmpty() ? 0 : 4);
                }
            }
            finally {
                glyfOut.close();
            }
        }
        finally {
            headBuf.close();
            maxpBuf.close();
            cffBuf.close();
        }
    }

    /**
     * Writes a print-ticket fragment with three features: page media size, page orientation, and
     * an input bin set to AutoSelect. The packed dims hold two floats. The smaller becomes the
     * width and the larger the height, and the writer is closed at the end.
     */
    public static void writePageMediaSize(final MarkupWriter writer, final long dims, final boolean includePageInputBin) {
        DateParseHelper.writePrintTicketHeader(writer);
        // Landscape means the low-word float is larger than the other one. The width is therefore
        // always the shorter side.
        final boolean landscape = Float.intBitsToFloat((int)dims) > Strings.longToFloat(dims);
        final float pageWidth = landscape ? Strings.longToFloat(dims) : Float.intBitsToFloat((int)dims);
        final float pageHeight = landscape ? Float.intBitsToFloat((int)dims) : Strings.longToFloat(dims);
        final int widthHundredths = DateParseHelper.pointsToMicrometers(pageWidth);
        final int heightHundredths = DateParseHelper.pointsToMicrometers(pageHeight);
        writer.startElement("psf:Feature");
        writer.writeAttribute("name", "psk:PageMediaSize");
        String mediaSizeName = "psk:CustomMediaSize";
        // The first known size within tolerance wins. If no entry matches, the custom size name
        // stays.
        for (int i = 0; i < PageSizes.pageSizeDimensions.length; ++i) {
            final long sizePacked = PageSizes.pageSizeDimensions[i];
            final float candidateWidth = Float.intBitsToFloat((int)sizePacked);
            // known sizes match within 2 mm, in either orientation
            boolean matches;
            // Both branches compare each candidate's low-word float with the shorter side and its
            // other float with the longer side.
            if (landscape) {
                matches = Math.abs(candidateWidth - Strings.longToFloat(dims)) <= 5.669291338582678 && Math.abs(Strings.longToFloat(sizePacked) - Float.intBitsToFloat((int)dims)) <= 5.669291338582678;
            }
            else {
                matches = Math.abs(candidateWidth - Float.intBitsToFloat((int)dims)) <= 5.669291338582678 && Math.abs(Strings.longToFloat(sizePacked) - Strings.longToFloat(dims)) <= 5.669291338582678;
            }
            if (matches) {
                mediaSizeName = PageSizes.pageSizeNames[i];
                break;
            }
        }
        // Nesting is Feature, Option, ScoredProperty, Value. The four endElement calls after the
        // height value close all of these levels.
        writer.startElement("psf:Option");
        writer.writeAttribute("name", mediaSizeName);
        writer.startElement("psf:ScoredProperty");
        writer.writeAttribute("name", "psk:MediaSizeWidth");
        final String widthStr = Integer.toString(widthHundredths);
        writer.startElement("psf:Value");
        writer.writeAttribute("xsi:type", "xsd:integer");
        writer.writeText(widthStr);
        writer.endElement(false);
        writer.endElement(false);
        writer.startElement("psf:ScoredProperty");
        writer.writeAttribute("name", "psk:MediaSizeHeight");
        final String heightStr = Integer.toString(heightHundredths);
        writer.startElement("psf:Value");
        writer.writeAttribute("xsi:type", "xsd:integer");
        writer.writeText(heightStr);
        writer.endElement(false);
        writer.endElement(false);
        writer.endElement(false);
        writer.endElement(false);
        writer.startElement("psf:Feature");
        writer.writeAttribute("name", "psk:PageOrientation");
        final String orientationName = landscape ? "psk:Landscape" : "psk:Portrait";
        writer.startElement("psf:Option");
        writer.writeAttribute("name", orientationName);
        writer.endElement(false);
        writer.endElement(false);
        // The flag picks a page-level or a job-level input bin feature. Both use the AutoSelect
        // option.
        final String inputFeatureName = includePageInputBin ? "psk:PageInputBin" : "psk:JobInputBin";
        writer.startElement("psf:Feature");
        writer.writeAttribute("name", inputFeatureName);
        writer.startElement("psf:Option");
        writer.writeAttribute("name", "psk:AutoSelect");
        writer.endElement(false);
        writer.endElement(false);
        writer.close();
    }

    /**
     * Returns the four corners packed as float pairs in the order top-left, top-right,
     * bottom-right, bottom-left.
     */
    public static long[] getCorners(final Rect2 bbox) {
        final long topLeft = DateParseHelper.packFloats(bbox.x, bbox.y);
        final long topRight = DateParseHelper.packFloats(bbox.getRight(), bbox.y);
        final long bottomRight = DateParseHelper.packFloats(bbox.getRight(), bbox.getBottom());
        final long bottomLeft = DateParseHelper.packFloats(bbox.x, bbox.getBottom());
        return new long[] { topLeft, topRight, bottomRight, bottomLeft };
    }

    /**
     * Splits instruction bytes across the bundle. Operands of the leading push opcodes go as
     * values into the second stream. The first stream gets the operand count and the remaining
     * code length. The remaining code bytes are copied unchanged into the third stream.
     */
    public static void encodeInstructions(final byte[] instructionBytes, final ThreeChannels bundle) {
        final ByteBuffer2 dataBuf = new ByteBuffer2(instructionBytes);
        try {
            final DataReader dataStream = new DataReader(dataBuf);
            final IntList operands = IntList.create();
            // collect the values of the leading push instructions
            while (dataStream.buffer.getPosition() < dataStream.buffer.getLength()) {
                final int opcode = dataStream.readUnsignedByte();
                int operandCount;
                boolean wideOperands = true;
                // Opcode 64 reads a count and then byte operands, and 65 reads a count and then
                // 16-bit operands. Opcodes 176 to 183 carry 1 to 8 byte operands, and 184 to 191
                // carry 1 to 8 word operands.
                if (opcode == 64) {
                    operandCount = dataStream.readUnsignedByte();
                    wideOperands = false;
                }
                else if (opcode == 65) {
                    operandCount = dataStream.readUnsignedByte();
                }
                else if (opcode >= 176 && opcode <= 183) {
                    operandCount = opcode - 176 + 1;
                    wideOperands = false;
                }
                else if (opcode >= 184 && opcode <= 191) {
                    operandCount = opcode - 184 + 1;
                }
                else {
                    // The first non-push opcode is unread, so it counts as the start of the code
                    // that is copied.
                    dataStream.buffer.seek(dataStream.buffer.getPosition() - 1L);
                    break;
                }
                for (int i = 0; i < operandCount; ++i) {
                    final int value = wideOperands ? Strings.toScaledValue(dataStream.readShort()) : dataStream.readUnsignedByte();
                    operands.add(value);
                }
            }
            bundle.first.writeShort(operands.count & 0xFFFF);
            // The code length is masked to 16 bits, as are the operand count and the copied
            // length.
            final int codeLength = (int)(dataBuf.getLength() - dataBuf.getPosition()) & 0xFFFF;
            bundle.first.writeShort(codeLength);
            final CffOutput fdOutputs = bundle.second;
            int inIdx = 0;
            // values repeating at every second position are written as runs
            while (inIdx < operands.count) {
                final int value = operands.get(inIdx);
                int opRep = -5;
                // Values equal two places back and two ahead are dropped and replaced by a marker.
                // For operands 7,1,7,2,7,3 the output is 7,1,-5,2,3.
                if (inIdx - 2 >= 0 && inIdx + 2 < operands.count && operands.get(inIdx - 2) == value && operands.get(inIdx + 2) == value) {
                    if (inIdx + 4 < operands.count && operands.get(inIdx + 4) == value) {
                        opRep = -4;
                    }
                    fdOutputs.writeByte((byte)opRep);
                    fdOutputs.writeShort((short)operands.get(inIdx + 1));
                    inIdx += 3;
                }
                else if (inIdx + 4 < operands.count && operands.get(inIdx + 2) == value && operands.get(inIdx + 4) == value) {
                    fdOutputs.writeShort((short)value);
                    fdOutputs.writeShort((short)operands.get(inIdx + 1));
                    if (inIdx + 6 < operands.count && operands.get(inIdx + 6) == value) {
                        opRep = -4;
                    }
                    fdOutputs.writeByte((byte)opRep);
                    fdOutputs.writeShort((short)operands.get(inIdx + 3));
                    inIdx += 5;
                }
                else {
                    fdOutputs.writeShort((short)operands.get(inIdx));
                    ++inIdx;
                    continue;
                }
                // A -4 marker means one more repeat follows. Its partner value is written, and the
                // repeated value two places on is skipped.
                if (opRep == -4) {
                    fdOutputs.writeShort((short)operands.get(inIdx));
                    inIdx += 2;
                }
            }
            // This read starts right after the push section, because the operand loop left the
            // reader there.
            final byte[] codeData = dataStream.readBytes(codeLength);
            final CffOutput output = bundle.third;
            output.buffer.stream.write(codeData, 0, codeData.length);
        }
        finally {
            dataBuf.close();
        }
    }

    /**
     * Computes the horizontal center here. The height, a divisor of 2 and y go to
     * Helpers.packMidpoint, which forms the packed result.
     */
    public static long centerPoint(final Rect2 area) {
        final float cx = area.width / 2.0f + area.x;
        final float y = area.y;
        return Helpers.packMidpoint(area.height, 2.0f, y, cx);
    }

    /**
     * Even-odd test that counts polygon edges crossed by a ray from the point toward increasing x.
     * The points use the low 32 bits for x and the high float for y. An empty polygon gives false.
     */
    public static boolean isPointInPolygon(final long point, final LongList2 polygonObj, final long[] polygonLongArr) {
        // The list takes priority. The array is read only when polygonObj is null.
        final int count = (polygonObj != null) ? polygonObj.size : polygonLongArr.length;
        int crossings = 0;
        int nextIndex = 0;
        for (int i = 0; i < count; ++i) {
            // The last vertex pairs with the first, so the polygon is closed.
            if (++nextIndex == count) {
                nextIndex = 0;
            }
            final long start = (polygonObj != null) ? polygonObj.get(i) : polygonLongArr[i];
            final long end = (polygonObj != null) ? polygonObj.get(nextIndex) : polygonLongArr[nextIndex];
            final float offsetX = Float.intBitsToFloat((int)point) - Float.intBitsToFloat((int)start);
            final float offsetY = DateParseHelper.highFloat(point) - DateParseHelper.highFloat(start);
            // which side of the edge the point lies on
            final boolean leftOfEdge = (Float.intBitsToFloat((int)end) - Float.intBitsToFloat((int)start)) * offsetY
                    - offsetX * (DateParseHelper.highFloat(end) - DateParseHelper.highFloat(start)) > 0.0;
            // Upward edges count when the point lies left of them, and downward edges when it does
            // not. The half-open y range counts a shared vertex once.
            if (leftOfEdge && DateParseHelper.highFloat(start) < DateParseHelper.highFloat(point) && DateParseHelper.highFloat(point) <= DateParseHelper.highFloat(end)
                    || !leftOfEdge && DateParseHelper.highFloat(end) < DateParseHelper.highFloat(point) && DateParseHelper.highFloat(point) <= DateParseHelper.highFloat(start)) {
                ++crossings;
            }
        }
        // An odd crossing count means inside. For a square, a point in the middle crosses only its
        // right edge.
        return crossings % 2 != 0;
    }
}
