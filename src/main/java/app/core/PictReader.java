/*
 * Decodes version 2 PICT picture bytes into drawing calls on a PictCanvas, and returns the canvas
 * group together with its bounds. decode wraps the bytes in ByteBuffer2 and ColorRef, resets the
 * painter, and reads the frame and version words. It then reads opcodes until 0x00FF and
 * dispatches each one to painter calls or to skipping its operands. The static helpers read
 * rectangles, point pairs, RGB colors, color tables, pixmap headers and pixel rows, including
 * PackBits-style row decompression. Every opcode branch must consume exactly its operand bytes,
 * because the next word is read as the next opcode, and the stream is padded to even positions
 * after each one.
 */
package app.core;

/**
 * Holds a single PictCanvas and reuses it for every decode call; the static readers take only the
 * ColorRef they advance, so they keep no state between calls.
 */
public final class PictReader {
    /**
     * Created once in the constructor and reset at the start of each decode, so a second decode
     * replaces whatever the previous picture drew into it.
     */
    public PictCanvas painter;

    /**
     * Reads a bitmap with a mask region, as used by opcodes 0x0091 and 0x0099: header without base
     * address, color table, source and destination rectangles, one word, the mask region, then the
     * pixel rows. The reads must stay in this order because each one starts where the last one
     * ended.
     */
    public static EmptyMarker readBitmap(ColorRef reader){
        EmptyMarker bitmap = new EmptyMarker();
        bitmap.pixMap = readPixMapHeader(reader, false);
        bitmap.colorTable = readColorTable(reader);
        // source rect, not used
        readRect(reader);

        bitmap.bounds = readRect(reader);

        // The word after the destination rectangle is consumed and discarded.
        reader.readWord();
        // mask region, only its size is used to skip it
        readSizedRect(reader);
        // Pixel data comes last because readPixData sizes and decodes the rows from the rowBytes,
        // bounds height, pixel type and pixel size taken from the header above.
        bitmap.pixelData = readPixData(reader, bitmap.pixMap, bitmap.colorTable);
        return bitmap;
    }

    /**
     * Same layout as readBitmap but with no mask region between the discarded word and the pixel
     * rows; used by opcodes 0x0090 and 0x0098.
     */
    public static StreamContext readPackedBitmap(ColorRef reader){
        StreamContext bitmap = new StreamContext();
        bitmap.pixMap = readPixMapHeader(reader, false);
        bitmap.colorTable = readColorTable(reader);
        // source rect, not used
        readRect(reader);

        bitmap.bounds = readRect(reader);

        reader.readWord();
        bitmap.pixelData = readPixData(reader, bitmap.pixMap, bitmap.colorTable);
        return bitmap;
    }

    /**
     * Reads a pattern whose leading word goes into Slot, skips an 8-byte pattern, then reads
     * either a pixmap header with base address, a color table and pixel rows, or a single RGB
     * color, depending on isKindTwo. After each part is read, isKindTwo is asked again, and an
     * IllegalArgumentException is thrown if its answer no longer matches the branch that was
     * taken.
     */
    public static Slot readPattern(ColorRef reader){
        // Masked to 0..65535 so a high bit set in the stream does not reach Slot as a negative
        // number.
        Slot pattern = new Slot(reader.readWord() & 0xFFFF);
        // These 8 bytes are read only to move past them.
        reader.readBytes(8);
        if (!pattern.isKindTwo()) {
            // true makes readPixMapHeader skip the 4-byte base address that precedes the header
            // inside a pattern.
            InputBuffer pixMap = readPixMapHeader(reader, true);
            if(pattern.isKindTwo()){
                throw new IllegalArgumentException("Desired pattern cannot have PixMap.");
            }
            else{
                pattern.source = pixMap;
            }

            CipherContext colorTable = readColorTable(reader);
            if(pattern.isKindTwo()){
                throw new IllegalArgumentException("Desired pattern cannot have ColorTable.");
            }
            else{
                pattern.target = colorTable;
            }

            // The call moves the reader past the pattern's pixel rows; the ByteCodec it returns is
            // not stored on the pattern.
            readPixData(reader, pattern.source, colorTable);
            if(pattern.isKindTwo()){
                throw new IllegalArgumentException("Desired pattern cannot have PixData.");
            }
        }
        else {
            // Only the branch for isKindTwo patterns reads a color; it is consumed here to keep
            // the stream aligned.
            readRgbColor(reader);
            if(!pattern.isKindTwo()){
                throw new IllegalArgumentException("Non desired pattern cannot have color.");
            }
        }

        return pattern;
    }

    /**
     * Reads a 4-byte id, a count word and a size word, then ctSize + 1 entries. Each entry is a
     * key word followed by a three-word RGB color and is stored in ct.counter under that key.
     */
    public static CipherContext readColorTable(ColorRef reader) {
        int IID = reader.readInt();
        int colorCount = reader.readWord() & 0xFFFF;
        CipherContext ct = new CipherContext(IID, colorCount);
        int ctSize = reader.readWord() & 0xFFFF;
        // Inclusive bound: ctSize 1 reads two entries, and ctSize 255 reads 256 entries of 8 bytes
        // each (a key word plus three color words).
        for(int i = 0; i <= ctSize; i++){
            int seed = reader.readWord() & 0xFFFF;
            DrColor color = readRgbColor(reader);
            ct.counter.put(seed, color, false);
        }
        return ct;
    }

    /**
     * Reads three unsigned 16-bit channels and scales each to 0..255 as value / 65535 * 255,
     * truncated toward zero. For example, 0xFFFF gives 255 and 0x8000 (32768) gives 127.5, which
     * becomes 127. The (byte) cast followed by & 0xFF turns 255 into byte -1 and back into 255.
     * Alpha is fixed at 255, and the channels are read left to right, so the first word read
     * becomes the second constructor argument.
     */
    public static DrColor readRgbColor(ColorRef reader){
        return new DrColor(
            255,
                (byte)((double)(reader.readWord() & 0xFFFF)/0xFFFF*255d) & 0xFF,
                (byte)((double)(reader.readWord() & 0xFFFF)/0xFFFF*255d) & 0xFF,
                (byte)((double)(reader.readWord() & 0xFFFF)/0xFFFF*255d) & 0xFF
        );
    }

    /**
     * The size word counts itself and the 8-byte bounding box, and every point takes 4 bytes, so
     * the point count is (polySize - 10) / 4.
     */
    public static long[] readPolyPoints(ColorRef reader){
        int polySize = reader.readWord() & 0xFFFF;
        // bounding box, not used
        reader.readShort();
        reader.readShort();
        reader.readShort();
        reader.readShort();
        // Example: polySize 22 gives 12 / 4 = 3 points. polySize 8 gives -2 / 4, which Java
        // truncates to 0, so no points are read. polySize 6 gives -1, which checkSize rejects with
        // an IllegalArgumentException.
        long points[] = new long[checkSize((polySize - 10) / 4)];
        for(int i = 0; i < points.length; i++) {
            // Each point is two signed shorts, packed into one long by readFixedPair.
            points[i] = readFixedPair(reader);
        }
        return points;
    }

    /**
     * Consumes 46 bytes of header, or 50 bytes when readBaseAddr is true, and keeps only rowBytes,
     * bounds, pixelType, hRes, pixelSize, componentCount and vRes; the other words and ints are
     * read to skip them. The true form is used for patterns and for the direct bitmaps of opcodes
     * 0x009A and 0x009B.
     */
    public static InputBuffer readPixMapHeader(ColorRef reader, boolean readBaseAddr){
        if(readBaseAddr){
            reader.readInt();
        }
        InputBuffer pixMap = new InputBuffer();
        // Stored with its flag bits intact: readPixData takes the row length from the low 14 bits
        // and tests bit 0x8000 to choose the decoding mode.
        pixMap.rowBytes = reader.readWord();
        pixMap.bounds = readRect(reader);
        reader.readWord();
        pixMap.pixelType = reader.readWord();
        reader.readInt();
        reader.readInt();
        reader.readInt();
        pixMap.hRes = reader.readWord();
        pixMap.pixelSize = reader.readWord();
        pixMap.componentCount = reader.readWord();
        pixMap.vRes = reader.readWord();
        reader.readInt();
        reader.readInt();
        reader.readInt();
        return pixMap;
    }

    /**
     * Chooses a decoding mode from the rowBytes flags and header fields, reads bounds-height rows
     * in that mode into pixData.buffer, and finally skips one pad byte if an odd number of bytes
     * was consumed. Modes 1 to 5 set the buffer. Any other mode only skips the rows and leaves the
     * buffer as ByteCodec's constructor set it.
     */
    public static ByteCodec readPixData(ColorRef reader, InputBuffer pixMap, CipherContext colorTable){
        ByteCodec pixData = new ByteCodec(pixMap, colorTable);
        // Example: a stored rowBytes of 0x8050 gives 80 bytes per row with the 0x8000 flag set.
        int rowBytes = pixMap.rowBytes & 0x3FFF;
        // 1: plain rows, 2: rows of three quarters, 3-5: PackBits rows, others are skipped
        int pixelType;
        // With the flag clear and rows of at least 8 bytes, mode 5 is used regardless of
        // pixelType. For example, 0x0010 selects mode 5, while 0x0006 goes to the else branch and
        // ends up in mode 1.
        if ((pixMap.rowBytes & 0x8000) == 0 && rowBytes >= 8) {
            pixelType = 5;
        } else {
            pixelType = pixMap.pixelType;
            if (pixelType == 0) {
                // A pixel type of 0 falls back on pixelSize: 16 selects mode 3 and any other size
                // selects mode 4.
                pixelType = pixMap.pixelSize == 16 ? 3 : 4;
            }
            // Rows shorter than 8 bytes are read unpacked, whatever the pixel type.
            if (rowBytes < 8) {
                pixelType = 1;
            }
        }
        // The start position is saved so the padding check at the end can count only the bytes
        // this method consumed.
        long length = reader.input.stream.position();
        // The float height is truncated to an int; a height of 0 means no rows are read, and in
        // the packed modes the buffer is then never assigned.
        int nrows = (int)pixMap.bounds.height;

        switch (pixelType) {
            case 1:
                // The product is computed as a long so that checkSize can reject sizes beyond
                // Integer.MAX_VALUE instead of letting an int wrap. Example: 4 bytes by 10 rows
                // reads 40 bytes.
                pixData.buffer = reader.readBytes(checkSize((long)rowBytes * nrows));
                break;

            case 2:
                // Evaluated as ((rowBytes * nrows) * 3) / 4 in long arithmetic: 8 bytes by 10 rows
                // gives 240 / 4 = 60 bytes.
                pixData.buffer = reader.readBytes(checkSize((long)rowBytes * nrows * 3/4));
                break;

            case 3:
            case 4:
            case 5:
                int componentCount;
                int step;
                // step is the size of one run unit in bytes: 2 for 16-bit pixels (mode 3, and mode
                // 5 with pixelSize 16), otherwise 1. Only mode 4 takes componentCount from the
                // header, so only mode 4 can reach the planar conversion below.
                if (pixelType == 5) {
                    step = pixMap.pixelSize == 16 ? 2 : 1;
                    componentCount = 1;
                } else if (pixelType == 3) {
                    componentCount = 1;
                    step = 2;
                } else {
                    componentCount = pixMap.componentCount;
                    step = 1;
                }
                byte result[] = null;
                // Each row is unpacked on its own and then appended to result, so rows keep their
                // stream order.
                for(int row = 0; row < nrows; row++){
                    // The packed length of each row comes first: an unsigned word when rowBytes
                    // exceeds 250, otherwise one unsigned byte. For example, rowBytes 200 uses a
                    // one-byte count.
                    byte buffer[] = reader.readBytes(rowBytes > 250 ? reader.readWord() & 0xFFFF : (int)reader.readUnsignedByte());
                    int unit = step & 0xFF;
                    // A single run writes at most 258 bytes (129 repeats of a 2-byte unit), so the
                    // 300 bytes of headroom kept here and by the growth check below leave room for
                    // the next run before any bounds check is needed.
                    int capacity = buffer.length * 4 + 300;
                    byte decoded[] = new byte[capacity];
                    int index = 0;
                    int decIndex = 0;
                    // A do-while, so a row whose count is 0 throws at the first check. The loop
                    // stops once fewer than two packed bytes remain, which leaves a single
                    // trailing byte unread.
                    do {
                        if(index >= buffer.length){
                            throw new IllegalArgumentException("PackBits row data is truncated.");
                        }
                        // A code below 128 starts a literal run of code + 1 units, and a code of
                        // 128 or more repeats the next unit 257 - code times. With unit 1, code
                        // 0x02 copies 3 bytes and code 0xFE (254) writes the next byte 3 times.
                        int lengthCode = buffer[index] & 0xFF;
                        if(lengthCode < 128){
                            // literal run
                            int rleLength = (lengthCode + 1) * unit;
                            // The literal bytes occupy positions index + 1 through index +
                            // rleLength, so the last of them must lie below buffer.length.
                            if(index + rleLength >= buffer.length){
                                throw new IllegalArgumentException("PackBits row data is truncated.");
                            }
                            // k advances one unit at a time, and a 2-byte unit copies its second
                            // byte as well, so rleLength bytes are written in total.
                            for(int k = 0; k < rleLength; k += unit){
                                decoded[decIndex++] = buffer[index + k + 1];
                                if(unit == 2) {
                                    decoded[decIndex++] = buffer[index + k + 2];
                                }
                            }

                            // Skips the code byte plus the literal bytes just copied.
                            index += rleLength + 1;
                        }
                        else{
                            // repeated run
                            if(index + unit >= buffer.length){
                                throw new IllegalArgumentException("PackBits row data is truncated.");
                            }
                            // Code 255 gives 2 repeats and code 128 gives 129. A 2-byte unit
                            // writes both of its bytes on each repeat.
                            for(int k = 0, nonRleLength = 257 - lengthCode; k < nonRleLength; k++){
                                decoded[decIndex++] = buffer[index + 1];
                                if(unit == 2) {
                                    decoded[decIndex++] = buffer[index + 2];
                                }
                            }

                            // Only the code byte and one unit are consumed, however many times
                            // that unit was repeated.
                            index += unit + 1;
                        }

                        // Once fewer than 300 bytes of headroom remain, the array grows by 1024
                        // bytes and the written bytes are copied across.
                        if(decIndex + 300 > capacity){
                            capacity += 1024;
                            byte grown[] = new byte[capacity];
                            System.arraycopy(decoded, 0, grown, 0, Math.min(capacity, decoded.length));
                            decoded = grown;
                        }
                    }
                    while (index < buffer.length - 1);

                    // Trims the array to the decIndex bytes that were actually written, so the row
                    // length used below and in result is exact.
                    if(capacity != decIndex){
                        byte trimmed[] = new byte[decIndex];
                        System.arraycopy(decoded, 0, trimmed, 0, Math.min(decIndex, decoded.length));
                        decoded = trimmed;
                    }

                    // With three or more components, the unpacked row holds one plane per
                    // component, one after another. These are interleaved into 4 bytes per pixel,
                    // with the first byte set to 0 and the last three planes used in order.
                    if(componentCount >= 3) {
                        // planar components to interleaved pixels
                        byte interleaved[] = new byte[decIndex * 4 / componentCount];
                        for (int i = 0; i < decIndex / componentCount; i++) {
                            interleaved[i * 4] = 0;   // A
                            interleaved[i * 4 + 1] = decoded[decIndex * (componentCount - 3) / componentCount + i];   // R
                            interleaved[i * 4 + 2] = decoded[decIndex * (componentCount - 2) / componentCount + i];   // G
                            interleaved[i * 4 + 3] = decoded[decIndex * (componentCount - 1) / componentCount + i];   // B
                        }

                        decoded = interleaved;
                    }

                    // The first row becomes result directly; each later row is appended to a new
                    // array after a copy of the earlier rows.
                    if(result == null){
                        result = decoded;
                    }
                    else{
                        byte combined[] = new byte[result.length + decoded.length];
                        System.arraycopy(result, 0, combined, 0, result.length);
                        System.arraycopy(decoded, 0, combined, result.length, decoded.length);
                        result = combined;
                    }

                    // Assigned after every row, so the buffer holds the rows decoded so far.
                    pixData.buffer = result;
                }
                break;

            default:
                // Other pixel types only advance past each row using the same length prefix;
                // nothing is stored.
                for(int row = 0; row < nrows; row++){
                    reader.readBytes(rowBytes > 250 ? reader.readWord() & 0xFFFF : (int)reader.readUnsignedByte());
                }
        }

        // Example: a 1-byte row count followed by 4 row bytes consumes 5 bytes, so one pad byte is
        // read and the total becomes even.
        if((reader.input.stream.position() - length) % 2 > 0){
            reader.readUnsignedByte();
        }
        return pixData;
    }

    /**
     * The font factory is passed only to the PictCanvas that every later decode draws into.
     */
    public PictReader(FontFactory fontFactory){
        painter = new PictCanvas(fontFactory);
    }

    /**
     * The 32-bit count is masked into a long so that values at or above 0x80000000 stay positive
     * and are then rejected by checkSize.
     */
    public static void skipLongBlock(ColorRef reader){
        long count = reader.readDword() & 0xFFFFFFFFL;
        reader.readBytes(checkSize(count));
    }

    /**
     * Guards every computed length before it is passed to readBytes: negative results of
     * subtractions such as size - 10 and counts above Integer.MAX_VALUE throw an
     * IllegalArgumentException with the size in its message.
     */
    private static int checkSize(long size){
        if(size < 0 || size > Integer.MAX_VALUE){
            throw new IllegalArgumentException("Invalid data size: " + size);
        }
        return (int)size;
    }

    /**
     * A 16-bit count can only be 0..65535, so it needs no checkSize call.
     */
    public static void skipWordBlock(ColorRef reader){
        int count = reader.readWord() & 0xFFFF;
        reader.readBytes(count);
    }

    /**
     * One unsigned length byte (0..255) followed by that many characters from readChars.
     */
    public static String readPascalString(ColorRef reader){
        short length = reader.readUnsignedByte();
        char characters[] = reader.readChars(length);
        return new String(characters);
    }

    /**
     * The size word counts itself and the 8-byte rectangle, so size - 10 bytes remain after the
     * rectangle and are skipped. Size 10 skips nothing, and anything below 10 throws. Regions are
     * read this way as their bounding rectangle only.
     */
    public static Rect2 readSizedRect(ColorRef reader){
        int size = reader.readWord() & 0xFFFF;
        Rect2 rect = readRect(reader);
        reader.readBytes(checkSize(size - 10));
        return rect;
    }

    /**
     * The stream order is top, left, bottom, right, while Rect2.of takes left, top, right, bottom,
     * so the values are reordered here.
     */
    public static Rect2 readRect(ColorRef reader){
        float top = reader.readShort();
        float left = reader.readShort();
        float bottom = reader.readShort();
        float right = reader.readShort();
        return Rect2.of(left, top, right, bottom);
    }

    /**
     * Consumes the 8 bytes of a rectangle without building one.
     */
    public static void skipRect(ColorRef reader){
        reader.readShort();
        reader.readShort();
        reader.readShort();
        reader.readShort();
    }

    /**
     * The first short read is passed as the second argument of packFloats and the second short as
     * the first. decode reads the halves back with Float.intBitsToFloat on the lower 32 bits and
     * with DateParseHelper.highFloat.
     */
    public static long readFixedPair(ColorRef reader){
        float low = reader.readShort();
        float high = reader.readShort();
        return DateParseHelper.packFloats(high, low);
    }

    /**
     * Returns the painter group and bounds after opcode 0x00FF, or the group with Rect2.EMPTY
     * bounds when the header shows version 1 or an unexpected version 2 marker. The stream is
     * closed on every path, including exceptions thrown by the readers.
     */
    public final BoundHolder decode(byte[] pictData) {
        ByteBuffer2 stream = new ByteBuffer2(pictData);
        try {
            ColorRef reader = new ColorRef(stream);
            // The reset must come before setFrame because the same painter is reused across decode
            // calls.
            painter.reset();
            // The leading word is read and ignored; only the frame rectangle after it is used.
            reader.readWord();
            painter.setFrame(readRect(reader));
            int controlOp = reader.readWord() & 0xFFFF;
            // A version opcode of 0x1101 is reported at level 0 and ends decoding with empty
            // bounds.
            if(controlOp == 0x1101){
                painter.report(0, "PICT V1.0 is not supported.");
                return new BoundHolder(painter.getGroup(), Rect2.EMPTY);
            }
            // Short-circuit: the extra word is read only when the opcode is 0x0011, and it must
            // then be 0x02FF. For example, 0x0011 0x02FF enters the loop and 0x0011 0x0101 falls
            // through to the report below. Any other first opcode enters the loop without reading
            // another word.
            if(controlOp != 0x0011 || (reader.readWord() & 0xFFFF) == 0x02FF){
                // Opcodes are masked to unsigned words, so the high-valued cases such as 0x8100
                // and 0xFFFF can match.
                while ((controlOp = reader.readWord() & 0xFFFF) != 0x00FF) {
                    switch (controlOp) {
                        case 0x0001:
                            painter.report(2,
                                    "Regions are not sully supported. Rectangular area will be clipped.");
                            // Only the bounding rectangle of the clip region is kept. It opens a
                            // new group without closing the current one, so clip groups nest.
                            Rect2 clip = readSizedRect(reader);
                            painter.beginGroup(new CloneableDictionary());
                            painter.getGroup().setValue(ContainerNode2.fromReader(clip));
                            break;
                        case 0x0002:
                            painter.report(2,
                                    "BkPat opcode is not supported.");
                            reader.readBytes(8);
                            break;
                        //FONT OPCODES
                        case 0x0003:
                            painter.setTextFont(reader.readWord() & 0xFFFF);
                            break;
                        case 0x0004:
                            // Face byte 1, 2 or 3 is passed on unchanged, and every other value,
                            // including 0, becomes 0. For example, 5 gives 0.
                            short txFace = reader.readUnsignedByte();
                            painter.setTextFace(txFace != 0 ?
                                    txFace == 1 ? 1 :
                                            txFace == 2 ? 2 :
                                                    txFace == 3 ? 3 : 0 : 0);
                            break;
                        case 0x0005:
                            painter.report(2,
                                    "TxMode opcode is not supported.");
                            reader.readWord();
                            break;
                        case 0x0006:
                            painter.report(2,
                                    "SpExtra opcode is not supported.");
                            reader.readInt();
                            break;
                        //PEN OPCODES
                        case 0x0007:
                            painter.report(2,
                                    "PnSize opcode is not fully supported. " +
                                    "Only horizontal pen size is used.");
                            // Only the component in the lower 32 bits of the pair becomes the pen
                            // size; the other component is read and dropped.
                            long penSize = readFixedPair(reader);
                            painter.setPenSize(
                                    Float.intBitsToFloat((int)penSize)
                            );
                            break;
                        case 0x0008:
                            painter.report(2,
                                    "PnMode opcode is not supported.");
                            reader.readWord();
                            break;
                        case 0x0009:
                            painter.setPenPattern(reader.readBytes(8));
                            break;
                        case 0x000A:
                            painter.setFillPattern(reader.readBytes(8));
                            break;
                        case 0x000B:
                            painter.setOvalSize(readFixedPair(reader));
                            break;
                        case 0x000C:
                            // moves the origin by starting a translated group
                            short dh = reader.readShort();
                            short dv = reader.readShort();
                            // dh is the first argument of packFloats, and the translate below
                            // negates the lower-32-bit and high components of the result.
                            long origin = DateParseHelper.packFloats(dh, dv);
                            // The current group is closed before the translated group opens, so a
                            // later origin change replaces the earlier one instead of nesting
                            // inside it.
                            painter.closeGroup();
                            painter.beginGroup(new CloneableDictionary());
                            painter.getGroup().setParent(new AffineTransform());
                            painter.getGroup().parent.translate(
                                    -Float.intBitsToFloat((int)origin), -DateParseHelper.highFloat(origin));
                            break;
                        case 0x000D:
                            painter.setTextSize(reader.readWord());
                            break;
                        case 0x000E:
                            painter.report(2,
                                    "FgColor opcode is not supported.");
                            reader.readDword();
                            break;
                        case 0x000F:
                            painter.report(2,
                                    "BkColor opcode is not supported.");
                            reader.readDword();
                            break;
                        case 0x0010:
                            // Numerator and denominator are divided component by component. Float
                            // division gives infinity or NaN on a zero denominator instead of
                            // throwing.
                            long numerator = readFixedPair(reader);
                            long denominator = readFixedPair(reader);
                            painter.setTextRatio(DateParseHelper.packFloats(
                                    Float.intBitsToFloat((int)numerator) / Float.intBitsToFloat((int)denominator),
                                    DateParseHelper.highFloat(numerator) / DateParseHelper.highFloat(denominator)));
                            break;
                        case 0x0011:
                            // Inside the loop this opcode has a one-byte operand, which is read
                            // and dropped.
                            reader.readUnsignedByte();
                            break;
                        //PAT OPCODES
                        case 0x0012:
                            painter.report(2,
                                    "BkPixPat opcode is not supported.");
                            // The pattern is parsed in full only to move past its variable-length
                            // data.
                            readPattern(reader);
                            break;
                        case 0x0013:
                            painter.report(2,
                                    "PnPixPat opcode is not supported.");
                            readPattern(reader);
                            break;
                        case 0x0014:
                            painter.report(2,
                                    "FillPixPat opcode is not supported.");
                            readPattern(reader);
                            break;
                        case 0x0015:
                            painter.report(2,
                                    "PnLocHFrac opcode is not supported.");
                            reader.readWord();
                            break;
                        case 0x0016:
                            painter.report(2,
                                    "ChExtra opcode is not supported.");
                            reader.readWord();
                            break;
                        //COLOR OPCODES
                        case 0x001A:
                            painter.setForeColor(readRgbColor(reader));
                            break;
                        case 0x001B:
                            painter.setBackColor(readRgbColor(reader));
                            break;
                        case 0x001C:
                            painter.report(2,
                                    "HiliteMode opcode is not supported.");
                            break;
                        case 0x001D:
                            painter.report(2,
                                    "HiliteColor opcode is not supported.");
                            readRgbColor(reader);
                            break;
                        case 0x001E:
                            painter.report(2,
                                    "DefHilite opcode is not supported.");
                            break;
                        case 0x001F:
                            painter.report(2,
                                    "OpColor opcode is not supported.");
                            readRgbColor(reader);
                            break;
                        // LINE OPCODES
                        case 0x0020:
                            // Java evaluates arguments left to right, so the first pair read is
                            // the first argument.
                            painter.drawLine(readFixedPair(reader), readFixedPair(reader));
                            break;
                        case 0x0021:
                            painter.drawLineFrom(readFixedPair(reader));
                            break;
                        case 0x0022:
                            // A point pair followed by two signed bytes, passed in stream order.
                            painter.drawShortLine(
                                    readFixedPair(reader),
                                    reader.readByte(),
                                    reader.readByte()
                                    );
                            break;
                        case 0x0023:
                            painter.drawShortLineFrom(reader.readByte(), reader.readByte());
                            break;
                        case 0x0024:
                        case 0x0025:
                        case 0x0026:
                        case 0x0027:
                        case 0x002F:
                            // Each of these opcodes carries a word-length payload, which is
                            // skipped.
                            skipWordBlock(reader);
                            break;
                        // TEXT OPCODES
                        case 0x0028:
                            painter.drawText(
                                    readFixedPair(reader), readPascalString(reader)
                            );
                            break;
                        case 0x0029:
                            // Adds an unsigned byte (0..255) to the lower-32-bit component of the
                            // pen location and keeps the high component. For example, 10 plus a
                            // byte of 5 draws at 15.
                            painter.drawText(
                                    DateParseHelper.packFloats(
                                            Float.intBitsToFloat(
                                                    (int)painter.getPenLocation()) + reader.readUnsignedByte(),
                                            DateParseHelper.highFloat(painter.getPenLocation())
                                    ), readPascalString(reader)
                            );
                            break;
                        case 0x002A:
                            // Adds the unsigned byte to the high component and keeps the
                            // lower-32-bit one.
                            painter.drawText(
                                    DateParseHelper.packFloats(
                                            Float.intBitsToFloat(
                                                    (int)painter.getPenLocation()),
                                            DateParseHelper.highFloat(painter.getPenLocation()) + reader.readUnsignedByte()
                                    ), readPascalString(reader)
                            );
                            break;
                        case 0x002B:
                            // The first byte read goes to the lower-32-bit component and the
                            // second to the high one, following left-to-right argument evaluation.
                            painter.drawText(
                                    DateParseHelper.packFloats(
                                            Float.intBitsToFloat(
                                                    (int)painter.getPenLocation()) + reader.readUnsignedByte(),
                                            DateParseHelper.highFloat(painter.getPenLocation()) + reader.readUnsignedByte()
                                    ), readPascalString(reader)
                            );
                            break;
                        case 0x002C:
                            // dataLength covers the 2-byte font id, the 1-byte name length and the
                            // name, so dataLength - nameLength - 3 bytes remain. For example,
                            // dataLength 12 with a 9-character name leaves 0, and a smaller
                            // dataLength makes checkSize throw.
                            int dataLength = reader.readWord() & 0xFFFF;
                            int fontId = reader.readWord() & 0xFFFF;
                            short nameLength = reader.readUnsignedByte();
                            String fontName = new String(reader.readChars(nameLength));
                            reader.readBytes(checkSize(dataLength - nameLength - 3));
                            painter.defineFont(fontId, fontName);
                            break;
                        case 0x002D:
                            painter.report(2,
                                    "lineJustify opcode is not supported.");
                            reader.readBytes(10);
                            break;
                        case 0x002E:
                            painter.report(2,
                                    "glyphState opcode is not supported.");
                            skipWordBlock(reader);
                            break;
                        //RECT OPCODES
                        case 0x0030:
                            // The low nibble of the opcode (0..4) becomes the last argument of
                            // drawRect. The round rectangle, oval, arc, polygon and region groups
                            // below follow the same numbering.
                            painter.drawRect(readRect(reader), 0);
                            break;
                        case 0x0031:
                            painter.drawRect(readRect(reader), 1);
                            break;
                        case 0x0032:
                            painter.drawRect(readRect(reader), 2);
                            break;
                        case 0x0033:
                            painter.drawRect(readRect(reader), 3);
                            break;
                        case 0x0034:
                            painter.drawRect(readRect(reader), 4);
                            break;
                        case 0x0035:
                        case 0x0036:
                        case 0x0037:
                            // Rectangles for these opcodes are read past without drawing anything.
                            reader.readBytes(8);
                            break;
                        case 0x0038:
                            // The 0x0038 to 0x003C forms read no operands and pass Rect2.EMPTY in
                            // place of a rectangle.
                            painter.drawRect(Rect2.EMPTY, 0);
                            break;
                        case 0x0039:
                            painter.drawRect(Rect2.EMPTY, 1);
                            break;
                        case 0x003A:
                            painter.drawRect(Rect2.EMPTY, 2);
                            break;
                        case 0x003B:
                            painter.drawRect(Rect2.EMPTY, 3);
                            break;
                        case 0x003C:
                            painter.drawRect(Rect2.EMPTY, 4);
                            break;
                        // ROUND RECT OPCODES
                        case 0x0040:
                            painter.drawRoundRect(readRect(reader), 0);
                            break;
                        case 0x0041:
                            painter.drawRoundRect(readRect(reader), 1);
                            break;
                        case 0x0042:
                            painter.drawRoundRect(readRect(reader), 2);
                            break;
                        case 0x0043:
                            painter.drawRoundRect(readRect(reader), 3);
                            break;
                        case 0x0044:
                            painter.drawRoundRect(readRect(reader), 4);
                            break;
                        case 0x0045:
                        case 0x0046:
                        case 0x0047:
                            reader.readBytes(8);
                            break;
                        case 0x0048:
                            painter.drawRoundRect(Rect2.EMPTY, 0);
                            break;
                        case 0x0049:
                            painter.drawRoundRect(Rect2.EMPTY, 1);
                            break;
                        case 0x004A:
                            painter.drawRoundRect(Rect2.EMPTY, 2);
                            break;
                        case 0x004B:
                            painter.drawRoundRect(Rect2.EMPTY, 3);
                            break;
                        case 0x004C:
                            painter.drawRoundRect(Rect2.EMPTY, 4);
                            break;
                        //OVAL OPCODES
                        case 0x0050:
                            painter.drawOval(readRect(reader), 0);
                            break;
                        case 0x0051:
                            painter.drawOval(readRect(reader), 1);
                            break;
                        case 0x0052:
                            painter.drawOval(readRect(reader), 2);
                            break;
                        case 0x0053:
                            painter.drawOval(readRect(reader), 3);
                            break;
                        case 0x0054:
                            painter.drawOval(readRect(reader), 4);
                            break;
                        case 0x0055:
                        case 0x0056:
                        case 0x0057:
                            reader.readBytes(8);
                            break;
                        case 0x0058:
                            painter.drawOval(Rect2.EMPTY, 0);
                            break;
                        case 0x0059:
                            painter.drawOval(Rect2.EMPTY, 1);
                            break;
                        case 0x005A:
                            painter.drawOval(Rect2.EMPTY, 2);
                            break;
                        case 0x005B:
                            painter.drawOval(Rect2.EMPTY, 3);
                            break;
                        case 0x005C:
                            painter.drawOval(Rect2.EMPTY, 4);
                            break;
                        // ARC OPCODES
                        case 0x0060:
                            // After the rectangle, two signed shorts are passed in stream order.
                            painter.drawArc(
                                    readRect(reader), reader.readShort(), reader.readShort(), 0
                            );
                            break;
                        case 0x0061:
                            painter.drawArc(
                                    readRect(reader), reader.readShort(), reader.readShort(), 1
                            );
                            break;
                        case 0x0062:
                            painter.drawArc(
                                    readRect(reader), reader.readShort(), reader.readShort(), 2
                            );
                            break;
                        case 0x0063:
                            painter.drawArc(
                                    readRect(reader), reader.readShort(), reader.readShort(), 3
                            );
                            break;
                        case 0x0064:
                            painter.drawArc(
                                    readRect(reader), reader.readShort(), reader.readShort(), 4
                            );
                            break;
                        case 0x0065:
                        case 0x0066:
                        case 0x0067:
                            // 12 bytes: an 8-byte rectangle plus two shorts.
                            reader.readBytes(12);
                            break;
                        case 0x0068:
                            painter.drawArc(
                                    Rect2.EMPTY, reader.readShort(), reader.readShort(), 0
                            );
                            break;
                        case 0x0069:
                            painter.drawArc(
                                    Rect2.EMPTY, reader.readShort(), reader.readShort(), 1
                            );
                            break;
                        case 0x006A:
                            painter.drawArc(
                                    Rect2.EMPTY, reader.readShort(), reader.readShort(), 2
                            );
                            break;
                        case 0x006B:
                            painter.drawArc(
                                    Rect2.EMPTY, reader.readShort(), reader.readShort(), 3
                            );
                            break;
                        case 0x006C:
                            painter.drawArc(
                                    Rect2.EMPTY, reader.readShort(), reader.readShort(), 4
                            );
                            break;
                        case 0x006D:
                        case 0x006E:
                        case 0x006F:
                            // 4 bytes: the two shorts of the same-arc forms, with no rectangle.
                            reader.readBytes(4);
                            break;
                        //POLY OPCODES
                        case 0x0070:
                            painter.drawPolygon(
                                    readPolyPoints(reader),
                                    0
                            );
                            break;
                        case 0x0071:
                            painter.drawPolygon(
                                    readPolyPoints(reader),
                                    1
                            );
                            break;
                        case 0x0072:
                            painter.drawPolygon(
                                    readPolyPoints(reader),
                                    2
                            );
                            break;
                        case 0x0073:
                            painter.drawPolygon(
                                    readPolyPoints(reader),
                                    3
                            );
                            break;
                        case 0x0074:
                            painter.drawPolygon(
                                    readPolyPoints(reader),
                                    4
                            );
                            break;
                        case 0x0075:
                        case 0x0076:
                        case 0x0077:
                            // The points are parsed only to consume the polygon's size-prefixed
                            // data.
                            readPolyPoints(reader);
                            break;
                        case 0x0078:
                            // These same-polygon opcodes have no operands, so only a report is
                            // made.
                            painter.report(2,
                                    "frameSamePoly opcode is not supported.");
                            break;
                        case 0x0079:
                            painter.report(2,
                                    "paintSamePoly opcode is not supported.");
                            break;
                        case 0x007A:
                            painter.report(2,
                                    "eraseSamePoly opcode is not supported.");
                            break;
                        case 0x007B:
                            painter.report(2,
                                    "invertSamePoly opcode is not supported.");
                            break;
                        case 0x007C:
                            painter.report(2,
                                    "fillSamePoly opcode is not supported.");
                            break;
                        //REGION OPCODES
                        case 0x0080:
                            painter.report(2,
                                    "Regions are not sully supported.");
                            // Regions are drawn as their bounding rectangle, using the same mode
                            // numbering as the rectangle opcodes.
                            painter.drawRect(
                                readSizedRect(reader), 0
                            );
                            break;
                        case 0x0081:
                            painter.report(2,
                                    "Regions are not sully supported.");
                            painter.drawRect(
                                readSizedRect(reader), 1
                            );
                            break;
                        case 0x0082:
                            painter.report(2,
                                    "Regions are not sully supported.");
                            painter.drawRect(
                                readSizedRect(reader), 2
                            );
                            break;
                        case 0x0083:
                            painter.report(2,
                                    "Regions are not sully supported.");
                            painter.drawRect(
                                readSizedRect(reader), 3
                            );
                            break;
                        case 0x0084:
                            painter.report(2,
                                    "Regions are not sully supported.");
                            painter.drawRect(
                                    readSizedRect(reader), 4
                            );
                            break;
                        case 0x0085:
                        case 0x0086:
                        case 0x0087:
                            // Same byte layout as readSizedRect, with the rectangle discarded:
                            // size word, 8-byte rectangle, then length - 10 bytes.
                            int length = reader.readWord() & 0xFFFF;
                            skipRect(reader);
                            reader.readBytes(checkSize(length - 10));
                            break;
                        case 0x0088:
                            painter.report(2,
                                    "frameSameRgn opcode is not supported.");
                            break;
                        case 0x0089:
                            painter.report(2,
                                    "paintSameRgn opcode is not supported.");
                            break;
                        case 0x008A:
                            painter.report(2,
                                    "eraseSameRgn opcode is not supported.");
                            break;
                        case 0x008B:
                            painter.report(2,
                                    "invertSameRgn opcode is not supported.");
                            break;
                        case 0x008C:
                            painter.report(2,
                                    "fillSameRgn opcode is not supported.");
                            break;
                        // BITMAP OPCODES
                        case 0x0090:
                            // 0x0090 and 0x0098 are both read as a bitmap without a mask region.
                            StreamContext bitmap = readPackedBitmap(reader);
                            painter.drawBitmap(bitmap);
                            break;
                        case 0x0091:
                            painter.report(2,
                                    "Regions are not fully supported, mask region will be ignored.");
                            // 0x0091 and 0x0099 read the mask region only to skip its bytes before
                            // the pixel rows.
                            bitmap = readBitmap(reader);
                            painter.drawBitmap(bitmap);
                            break;
                        case 0x0098:
                            bitmap = readPackedBitmap(reader);
                            painter.drawBitmap(bitmap);
                            break;
                        case 0x0099:
                            painter.report(2,
                                    "Regions are not fully supported, mask region will be ignored.");
                            bitmap = readBitmap(reader);
                            painter.drawBitmap(bitmap);
                            break;
                        case 0x009A:
                            // 0x009A has a base address before the header and no color table, so
                            // readPixData gets null for the table.
                            GraphicsState2 xRawBitmap = new GraphicsState2();
                            xRawBitmap.setPixMap(readPixMapHeader(reader, true));
                            // source rect, not used
                            readRect(reader);
                            xRawBitmap.setBounds(readRect(reader));
                            reader.readWord();
                            ByteCodec pixData = readPixData(reader, xRawBitmap.getPixMap(), null);
                            xRawBitmap.setPixData(pixData);
                            painter.drawBitmap(xRawBitmap);
                            break;
                        case 0x009B:
                            painter.report(2,
                                    "Regions are not fully supported, mask region will be ignored.");
                            xRawBitmap = new GraphicsState2();
                            xRawBitmap.setPixMap(readPixMapHeader(reader, true));
                            // source rect, not used
                            readRect(reader);
                            xRawBitmap.setBounds(readRect(reader));
                            reader.readWord();
                            // mask region, only its size is used to skip it
                            readSizedRect(reader);
                            pixData = readPixData(reader, xRawBitmap.getPixMap(), null);
                            xRawBitmap.setPixData(pixData);
                            painter.drawBitmap(xRawBitmap);
                            break;
                        // RESERVED OPCODES WITH WORD SIZED DATA
                        case 0x0092:
                        case 0x0093:
                        case 0x0094:
                        case 0x0095:
                        case 0x0096:
                        case 0x0097:
                        case 0x009C:
                        case 0x009D:
                        case 0x009E:
                        case 0x009F:
                        case 0x00A2:
                        case 0x00AF:
                            // Each of these opcodes is followed by a word count of payload bytes
                            // to skip.
                            skipWordBlock(reader);
                            break;
                        case 0x00A0:
                            painter.report(2,
                                    "ShortComment opcode is not supported.");
                            // One word is read and dropped.
                            reader.readWord();
                            break;
                        case 0x00A1:
                            painter.report(2,
                                    "LongComment opcode is not supported.");
                            // A word, then a length word, then that many bytes, all discarded.
                            reader.readWord();
                            int size = reader.readWord() & 0xFFFF;
                            reader.readBytes(size);
                            break;
                        // RESERVED OPCODES WITH LONG SIZED DATA
                        case 0x00D0:
                        case 0x00FE:
                        case 0x8100:
                        case 0xFFFF:
                            // Payloads with a 32-bit length prefix are skipped through checkSize.
                            skipLongBlock(reader);
                            break;
                        case 0x0100:
                        case 0x01FF:
                        case 0x02FF:
                            // The fixed operand sizes here and below are read without length
                            // prefixes, so the next opcode lines up only if these counts are
                            // correct.
                            reader.readWord();
                            break;
                        case 0x0200:
                            reader.readDword();
                            break;
                        case 0x0BFF:
                            reader.readBytes(22);
                            break;
                        case 0x0C00:
                        case 0x0C01:
                            reader.readBytes(24);
                            break;
                        case 0x7F00:
                        case 0x7FFF:
                            reader.readBytes(254);
                            break;
                        case 0x8200:
                            painter.report(2,
                                    "CompressedQuickTime opcode is not supported.");
                            skipLongBlock(reader);
                            break;
                        case 0x8201:
                            painter.report(2,
                                    "UncompressedQuickTime opcode is not supported.");
                            skipLongBlock(reader);
                            break;
                        // Unknown opcodes consume nothing beyond their opcode word, so the next
                        // word is read as the next opcode.
                        default:
                            break;
                    }
                    // opcodes start on even offsets
                    if(reader.input.stream.position() % 2 != 0){
                        // The position counts from the start of the picture data. For example,
                        // 0x0004 reads a 2-byte opcode plus a 1-byte face, which leaves an odd
                        // position, so one pad byte is read here.
                        reader.readUnsignedByte();
                    }
                }

                // The group still open when 0x00FF is reached is closed before the group and the
                // painter bounds are returned.
                painter.closeGroup();
                return new BoundHolder(painter.getGroup(), painter.getBounds());
            }

            // Reached only when a 0x0011 version opcode is followed by a word other than 0x02FF.
            painter.report(0, "Unexpected version of V2.0 pict image.");
            return new BoundHolder(painter.getGroup(), Rect2.EMPTY);
        }
        finally {
            // Runs on every return and on any exception thrown while reading.
            stream.close();
        }
    }
}
