/*
 * Recognises image and metafile data by testing leading bytes, reads pixel size and resolution
 * into a PageBox, and builds bitmap and metafile byte arrays from bitmap info headers and pixel
 * data. Most probe methods start at the stream's current position and leave it moved.
 * identifyFormat, isBitmapImage and isMetafileImage therefore save the position and restore it
 * after each probe, so the order of probes decides which result wins. decodeImageBytes feeds
 * identifyFormat's code into decodeImageByType. All six bitmap builders end in
 * assembleFileWithPadding, which writes a 14-byte file header and then copies bits from the
 * reader.
 */
package app.core;

import doc.util.Strings;
import java.io.EOFException;

public final class ImageFormats {
    /**
     * Index order matters because the PNG walk in decodeImageByType switches on indexOf. Index 0
     * is the chunk read for width and height, 1 the resolution chunk and 2 the chunk that ends the
     * walk. Reordering these strings changes which case runs.
     */
    public static final AttributeSet2 CHUNK_TYPES = new AttributeSet2("IHDR", "pHYs", "IEND");

    /**
     * Produces a complete bitmap file: a 14-byte file header, the info header, the given bytes (a
     * colour table or nothing), then up to paddingLength bytes copied from the reader's current
     * position. The copy length is clamped to what the stream still holds and to zero, so a
     * negative length or an exhausted stream adds nothing.
     */
    public static byte[] assembleFileWithPadding(BitmapInfoHeader bitmapInfoHeader, byte[] bytes, DataReader dataReader, int paddingLength) {
        // Offset of the pixel data is the header size plus the 14-byte file header plus the table.
        // A 40-byte header with an 8-byte two-colour table gives 62.
        int headerOffset = bitmapInfoHeader.getHeaderSize() + 14 + bytes.length;
        long available = dataReader.stream.getLength() - dataReader.stream.getPosition();
        // Example: paddingLength 200 with 100 bytes left gives 100, so the 62-byte prefix above
        // yields a 162-byte result. A paddingLength of -5 gives 0.
        int padding = (int) Math.max(0L, Math.min((long) paddingLength, available));
        byte[] result = new byte[headerOffset + padding];
        ByteBuffer2 byteBuffer = new ByteBuffer2(result);
        try {
            BigEndianWriter dataWriter = new BigEndianWriter(byteBuffer);
            // The five writes from here make up the 14-byte file header: a 2-byte signature, the
            // 4-byte total size, two reserved zero words and the 4-byte pixel offset.
            dataWriter.writeInt16((short) 19778);
            dataWriter.writeInt32((int) (result.length & 0xffffffffL));
            dataWriter.writeInt16((short) 0);
            dataWriter.writeInt16((short) 0);
            dataWriter.writeInt32((int) (headerOffset & 0xffffffffL));
            bitmapInfoHeader.write(dataWriter);
            dataWriter.out.write(bytes, 0, bytes.length);
            dataWriter.out.flush();
            // Reads straight into the tail of result. The array was sized with padding, so the
            // copy cannot run past it.
            dataReader.stream.read(result, headerOffset, padding);
            return result;
        } finally {
            byteBuffer.close();
        }
    }

    /**
     * Prefixes the payload with a 22-byte header of eleven 16-bit words: two key words, a zero
     * word, the four box edges, the horizontal resolution, two zero words and an XOR checksum.
     * stripPlaceableHeader drops exactly 22 bytes once isPlaceableWmfBytes accepts the data.
     */
    public static byte[] wrapWithMetadata(byte[] bytes, PageBox pageSize) {
        isIconHeaderBytes(bytes);
        ByteBuffer2 byteBuffer = new ByteBuffer2(0);
        try {
            CodePageEncoding unicodeEncoding = CodePageEncoding.getUnicodeEncoding();
            BigEndianWriter dataWriter = new BigEndianWriter(byteBuffer);
            dataWriter.encoding = unicodeEncoding;
            int placeableMarker = 52695;
            dataWriter.writeInt16((short) placeableMarker);
            // 52695 is 0xCDD7 and 39622 is 0x9AC6; their XOR is the 0x5711 used below.
            int checksumInitial = 39622;
            dataWriter.writeInt16((short) checksumInitial);
            int nullShort = 0;
            dataWriter.writeInt16((short) nullShort);
            dataWriter.writeInt16((short) pageSize.x);
            // the checksum starts from the two key words XORed together
            int checksum = pageSize.x ^ 0x5711;
            dataWriter.writeInt16((short) pageSize.y);
            // Each edge and then the resolution is XORed in turn. The checksum is built as an int
            // but only its low 16 bits are written, which equals the XOR of the written words.
            // Example: box 0,0 to 1000,800 at 1440 gives 0x5711 ^ 0 ^ 0 ^ 1000 ^ 800 ^ 1440 =
            // 0x5279.
            int checksum2 = checksum ^ pageSize.y;
            dataWriter.writeInt16((short) pageSize.getRight());
            int checksum3 = checksum2 ^ pageSize.getRight();
            dataWriter.writeInt16((short) pageSize.getBottom());
            int checksum4 = checksum3 ^ pageSize.getBottom();
            // The resolution is truncated to an int before writing, and the same truncated value
            // enters the checksum.
            dataWriter.writeInt16((short) ((int) pageSize.dpiX));
            int checksum5 = ((int) pageSize.dpiX) ^ checksum4;
            dataWriter.writeInt16((short) nullShort);
            dataWriter.writeInt16((short) nullShort);
            // XOR with the two zero words leaves the checksum unchanged.
            dataWriter.writeInt16((short) (checksum5 ^ nullShort ^ nullShort));
            dataWriter.out.write(bytes, 0, bytes.length);
            return byteBuffer.toArray();
        } finally {
            byteBuffer.close();
        }
    }

    /**
     * Writes a fixed stream of words whose only inputs are the image size. After an 18-byte
     * header, each group starts with a 32-bit count and a 16-bit code, and the count equals the
     * group's length in 16-bit words. The groups are (4, 259, 8), (5, 523, 0, 0), the 5-word size
     * group and the final (3, 0).
     */
    public static byte[] buildZipLocalHeader(int imageWidth, int imageHeight) {
        ByteBuffer2 byteBuffer = new ByteBuffer2(0);
        BigEndianWriter dataWriter = new BigEndianWriter(byteBuffer);
        dataWriter.writeInt16((short) 1);
        // 9 equals this header's length in 16-bit words: three words, a 32-bit value, a word, a
        // 32-bit value and a word make 18 bytes.
        dataWriter.writeInt16((short) 9);
        dataWriter.writeInt16((short) 768);
        // 26 is the total word count: the 9-word header plus groups of 4, 5, 5 and 3 words. Adding
        // a group means raising this, and also the 5 below if the new group is longer.
        dataWriter.writeInt32(26);
        dataWriter.writeInt16((short) 0);
        // Equals the length of the largest group written below.
        dataWriter.writeInt32(5);
        dataWriter.writeInt16((short) 0);
        dataWriter.writeInt32(4);
        dataWriter.writeInt16((short) 259);
        dataWriter.writeInt16((short) 8);
        dataWriter.writeInt32(5);
        dataWriter.writeInt16((short) 523);
        dataWriter.writeInt16((short) 0);
        dataWriter.writeInt16((short) 0);
        dataWriter.writeInt32(5);
        dataWriter.writeInt16((short) 524);
        // Height and width are each written one larger than the image, height first.
        dataWriter.writeInt16((short) (imageHeight + 1));
        dataWriter.writeInt16((short) (imageWidth + 1));
        dataWriter.writeInt32(3);
        dataWriter.writeInt16((short) 0);
        dataWriter.out.close();
        return byteBuffer.toArray();
    }

    /**
     * Converts the metafile's bounds to a box whose right is left + width and whose bottom is top
     * + height, each part truncated to int. The resolutions are passed as getDpiY then getDpiX.
     */
    public static PageBox readRectSize(OutputSink inputStream) {
        MetafileReader metafile = new MetafileReader(inputStream);
        return PageBox.fromBounds((int) metafile.bounds.left, (int) metafile.bounds.top, (int) metafile.bounds.left + (int) metafile.bounds.width, (int) metafile.bounds.top + (int) metafile.bounds.height, metafile.getDpiY(), metafile.getDpiX());
    }

    /**
     * Walks marker segments until a frame marker supplies the size, and picks up resolution from
     * any 0xFFE0 or 0xFFE1 segment met before it. The resolution is kept as two floats packed into
     * one long. An IllegalStateException from the readers yields an all-zero box.
     */
    public static PageBox readJpegSize(OutputSink inputStream) {
        try {
            ByteSource byteSource = new ByteSource(inputStream);
            long dpi = 0;
            // Skips the first 16-bit word; the marker search begins after it.
            byteSource.readUInt16();
            int marker = readJpegMarker(byteSource);
            int size = 0;
            int size2 = 0;
            boolean found = false;
            while (!found) {
                int readBigEnd = byteSource.readUInt16();
                // Start of the next segment: the length word counts its own two bytes, so 2 is
                // taken off. With the stream at 22 after the length word, length 17 gives 22 + 17
                // - 2 = 37.
                long position = inputStream.getPosition() + ((long) (65535 & readBigEnd)) + -2;
                // Matches markers 0xFFC0 to 0xFFCF except 0xFFC4 and 0xFFCC. After one skipped
                // byte, the first word read becomes the box height and the second its width.
                if ((marker & 65520 & 65535) == 65472 && marker != 65476 && marker != 65484) {
                    byteSource.readByte();
                    size = byteSource.readUInt16() & 65535;
                    size2 = byteSource.readUInt16() & 65535;
                    found = true;
                } else if (marker == 65504) {
                    long[] dpiHolder = {dpi};
                    // Skips 7 bytes from the current position to reach the units byte and the two
                    // density words.
                    byteSource.reader.stream.seek(7L, 1);
                    short units = byteSource.readByte();
                    int readBigEnd2 = byteSource.readUInt16();
                    int readBigEnd3 = byteSource.readUInt16();
                    // Units 1 keep the densities as read, and units 2 multiply them by 2.54, so
                    // 118 becomes 299.72. Any other unit leaves dpi as it was.
                    if (units == 1) {
                        dpiHolder[0] = DateParseHelper.packFloats(readBigEnd2, readBigEnd3);
                    } else if (units == 2) {
                        dpiHolder[0] = DateParseHelper.packFloats((float) ((double) (0xffff & readBigEnd2) * 2.54d), (float) ((double) (readBigEnd3 & 65535) * 2.54d));
                    }
                    dpi = dpiHolder[0];
                } else if (marker == 65505) {
                    long[] exifDpiHolder = {dpi};
                    // Only a segment whose first six bytes begin with Exif is parsed. Other
                    // segments are skipped through the position saved above.
                    if (new String(byteSource.readBytes(6)).startsWith("Exif")) {
                        TiffReader tiffReader = new TiffReader(new TiffInput(byteSource.input));
                        if (tiffReader.xResolution > 0.0d && tiffReader.yResolution > 0.0d) {
                            double resolutionX = tiffReader.xResolution;
                            double resolutionY = tiffReader.yResolution;
                            // A compression value of 3 scales both resolutions by 2.54 as well.
                            if (tiffReader.compression == 3) {
                                resolutionX *= 2.54d;
                                resolutionY *= 2.54d;
                            }
                            exifDpiHolder[0] = DateParseHelper.packFloats((float) resolutionX, (float) resolutionY);
                        }
                    }
                    dpi = exifDpiHolder[0];
                }
                // Jumping to the saved position skips whatever part of the segment was not read,
                // so each branch may read only what it needs.
                inputStream.setPosition(position);
                marker = readJpegMarker(byteSource);
            }
            // The packed long is split back into two values: its low 32 bits as a float bit
            // pattern, and highFloat for the other. With no resolution segment, dpi stays 0 and
            // the first value is 0.0.
            return PageBox.withSize(size2, size, Float.intBitsToFloat((int) dpi), DateParseHelper.highFloat(dpi));
        } catch (IllegalStateException e) {
            return new PageBox(0, 0, 0, 0, 0.0d, 0.0d);
        }
    }

    /**
     * Decodes the reader's buffered bytes after its prefix and searches that text. Only the exact
     * spellings <svg and <SVG match; mixed case such as <Svg does not.
     */
    public static boolean isWrappedSvgStream(OutputSink inputStream) {
        ByteTextReader byteTextReader = new ByteTextReader(inputStream, null);
        byteTextReader.reset();
        CodePageEncoding currentDecoder = byteTextReader.decoder;
        byte[] buffer = byteTextReader.buffer;
        int prefixLength = byteTextReader.prefixLength;
        byteTextReader.text = currentDecoder.getString(buffer, prefixLength, byteTextReader.count - prefixLength);
        return byteTextReader.contains("<svg") || byteTextReader.contains("<SVG");
    }

    /**
     * Turns a bitmap file into a word stream laid out like buildZipLocalHeader's, with extra
     * groups. The bitmap, without its 14-byte file header, is embedded in one variable-length
     * group.
     */
    public static byte[] wrapAsZipStream(byte[] bytes) {
        ByteBuffer2 byteBuffer2 = new ByteBuffer2(bytes);
        DataReader dataReader = new DataReader(byteBuffer2);
        // These five reads skip the 14-byte file header (2 + 4 + 2 + 2 + 4). The info header is
        // read only for its fields, then the position is rewound so the copy starts at the info
        // header.
        dataReader.readUInt16();
        dataReader.readUInt32();
        dataReader.readUInt16();
        dataReader.readUInt16();
        dataReader.readUInt32();
        long bitmapHeaderOffset = byteBuffer2.getPosition();
        BitmapInfoHeader bitmapInfoHeader = BitmapInfoHeader.read(dataReader);
        byteBuffer2.setPosition(bitmapHeaderOffset);
        byte[] byteArray = new byte[bytes.length - 14];
        byteBuffer2.read(byteArray, 0, byteArray.length);
        // Length in 16-bit words of the group carrying the bitmap: 26 bytes of fields plus the
        // copied bytes, rounded up. A 1078-byte file leaves 1064 bytes, giving (1064 + 27) / 2 =
        // 545; 1065 bytes would give 546.
        long bitmapHeaderOffset2 = (long) ((byteArray.length + 26 + 1) / 2);
        ByteBuffer2 byteBuffer = new ByteBuffer2(0);
        BigEndianWriter dataWriter = new BigEndianWriter(byteBuffer);
        dataWriter.writeInt16((short) 1);
        dataWriter.writeInt16((short) 9);
        dataWriter.writeInt16((short) 768);
        // Total word count: the 9-word header plus fixed groups of 4, 5, 5, 3, 4, 4 and 3 words,
        // which makes 37, plus the bitmap group. With 545 this is 582.
        dataWriter.writeInt32((int) (bitmapHeaderOffset2 + 30 + 4 + 3));
        dataWriter.writeInt16((short) 0);
        // The bitmap group is at least 13 words, so it is always longer than any fixed group.
        dataWriter.writeInt32((int) bitmapHeaderOffset2);
        dataWriter.writeInt16((short) 0);
        dataWriter.writeInt32(4);
        dataWriter.writeInt16((short) 259);
        dataWriter.writeInt16((short) 8);
        dataWriter.writeInt32(5);
        dataWriter.writeInt16((short) 523);
        dataWriter.writeInt16((short) 0);
        dataWriter.writeInt16((short) 0);
        dataWriter.writeInt32(5);
        dataWriter.writeInt16((short) 524);
        dataWriter.writeInt16((short) (bitmapInfoHeader.height + 1));
        dataWriter.writeInt16((short) (bitmapInfoHeader.width + 1));
        dataWriter.writeInt32(3);
        dataWriter.writeInt16((short) 30);
        dataWriter.writeInt32(4);
        dataWriter.writeInt16((short) 263);
        dataWriter.writeInt16((short) 4);
        // The bitmap group holds its word count, a code, a 32-bit value, then height, width, two
        // zero words, height and width again and two zero words, followed by the bitmap bytes.
        // These fields are the 26 bytes counted above.
        dataWriter.writeInt32((int) bitmapHeaderOffset2);
        dataWriter.writeInt16((short) 2881);
        dataWriter.writeInt32(13369376);
        dataWriter.writeInt16((short) bitmapInfoHeader.height);
        dataWriter.writeInt16((short) bitmapInfoHeader.width);
        dataWriter.writeInt16((short) 0);
        dataWriter.writeInt16((short) 0);
        dataWriter.writeInt16((short) bitmapInfoHeader.height);
        dataWriter.writeInt16((short) bitmapInfoHeader.width);
        dataWriter.writeInt16((short) 0);
        dataWriter.writeInt16((short) 0);
        dataWriter.out.write(byteArray, 0, byteArray.length);
        // records are padded to an even number of bytes
        if (MathUtil.isOdd(byteArray.length)) {
            // This byte is the one reserved by rounding the group length up.
            dataWriter.writeByte((byte) 0);
        }
        dataWriter.writeInt32(4);
        dataWriter.writeInt16((short) 295);
        dataWriter.writeInt16((short) 65535);
        dataWriter.writeInt32(3);
        dataWriter.writeInt16((short) 0);
        dataWriter.out.close();
        return byteBuffer.toArray();
    }

    /**
     * The size is read through a second, fresh stream, so readPlaceableWmfSize starts at offset 0
     * whatever the first probe consumed.
     */
    public static PageBox readPlaceableWmfBytesSize(byte[] bytes) {
        ByteBuffer2 byteBuffer = new ByteBuffer2(bytes);
        try {
            isTiffStream(byteBuffer);
        } finally {
            byteBuffer.close();
        }
        ByteBuffer2 byteBuffer2 = new ByteBuffer2(bytes);
        try {
            return readPlaceableWmfSize(byteBuffer2);
        } finally {
            byteBuffer2.close();
        }
    }

    /**
     * Both checks read 32-bit values: the first must equal 1, and the one at offset 40 must equal
     * a fixed value. The seek to 40 is measured from the stream start, not from where the check
     * began.
     */
    public static boolean isEmfStream(OutputSink inputStream) {
        DataReader dataReader = new DataReader(inputStream);
        if ((dataReader.readUInt32() & 4294967295L) != 1) {
            return false;
        }
        dataReader.stream.setPosition(40L);
        return (dataReader.readUInt32() & 4294967295L) == 1179469088;
    }

    /**
     * Uses its own code scheme, unlike identifyFormat. It returns 1 for the 18-byte header test, 2
     * for the placeable test, 3, 4 or 5 for data passing isEmfStream, and 0 otherwise. It always
     * starts reading at offset 0.
     */
    public static int detectFormatCode(OutputSink inputStream) {
        inputStream.setPosition(0L);
        long position = inputStream.getPosition();
        // Probes work on a 512-byte copy, and a shorter stream leaves the tail of the copy zero.
        // The stream position is restored after the read.
        byte[] buffer = new byte[512];
        inputStream.read(buffer, 0, buffer.length);
        inputStream.setPosition(position);
        if (isIconHeaderBytes(buffer)) {
            return 1;
        }
        if (isPlaceableWmfBytes(buffer)) {
            return 2;
        }
        // The position was restored, so this second copy holds the same first 512 bytes.
        long position2 = inputStream.getPosition();
        byte[] buffer2 = new byte[512];
        inputStream.read(buffer2, 0, buffer2.length);
        inputStream.setPosition(position2);
        boolean isEmf;
        ByteBuffer2 byteBuffer = new ByteBuffer2(buffer2);
        try {
            isEmf = isEmfStream(byteBuffer);
        } finally {
            byteBuffer.close();
        }
        if (isEmf) {
            // Re-reads the real stream from offset 0. The second 32-bit value is used as an offset
            // to a record whose first value must be 70.
            DataReader dataReader = new DataReader(inputStream);
            dataReader.readUInt32();
            long off = dataReader.readUInt32();
            dataReader.stream.setPosition(off);
            if ((dataReader.readUInt32() & 4294967295L) != 70) {
                return 3;
            }
            dataReader.readInt32();
            dataReader.readInt32();
            // Any mismatch in this chain of checks falls back to 3; only data that passes all of
            // them reaches the flag test.
            if (dataReader.readInt32() != 726027589) {
                return 3;
            }
            int devMgrVersion = dataReader.readUInt16() & 65535;
            if (devMgrVersion != 16385) {
                return 3;
            }
            // The lowest bit of the next 16-bit word chooses 5 when set and 4 when clear.
            if ((dataReader.readUInt16() & 65535 & 1) == 1) {
                return 5;
            }
            return 4;
        }
        return 0;
    }

    /**
     * The code identifyFormat gives for a stream over the bytes; 0 for null or empty bytes.
     */
    public static int getFormatCode(byte[] bytes) {
        return identifyFormat(bytes == null ? null : new ByteBuffer2(bytes));
    }

    /**
     * Probes run in a fixed order, each started from the saved position and followed by a restore,
     * and the first match wins. Results: 3 for isIconHeaderStream or isPlaceableWmfStream, 2
     * isEmfStream, 5 isJpegStream, 6 isPngStream, 7 the inline bitmap test, 4 isTiffStream, 9
     * isGifStream, 8 TiffReader.isTiff, 31 the four-byte check, 35 isWrappedSvgStream, 40
     * isQuickTimeStream, 41 isIcoFileStream.
     */
    public static int identifyFormat(OutputSink sourceStream) {
        // A null stream or one of length 0 gives 0 before any position is read.
        if (sourceStream == null || sourceStream.getLength() == 0) {
            return 0;
        }
        long position = sourceStream.getPosition();
        try {
            boolean isIconHeader = isIconHeaderStream(sourceStream);
            sourceStream.setPosition(position);
            if (isIconHeader) {
                return 3;
            }
            boolean isPlaceableWmf = isPlaceableWmfStream(sourceStream);
            sourceStream.setPosition(position);
            if (isPlaceableWmf) {
                return 3;
            }
            boolean isEmf = isEmfStream(sourceStream);
            sourceStream.setPosition(position);
            if (isEmf) {
                return 2;
            }
            boolean isJpeg = isJpegStream(sourceStream);
            sourceStream.setPosition(position);
            if (isJpeg) {
                return 5;
            }
            boolean isPng = isPngStream(sourceStream);
            sourceStream.setPosition(position);
            if (isPng) {
                return 6;
            }
            // The inline bitmap test requires all of the following: a 19778 word, a size of 0 or
            // one not below the pixel offset, an info header of 12 or at least 16 bytes, one
            // plane, and a bit count of 1, 4, 8, 16, 24 or 32.
            boolean dibBmp = false;
            DataReader dataReader = new DataReader(sourceStream);
            if ((dataReader.readUInt16() & 65535 & 4294967295L) == 19778) {
                long dataSize = dataReader.readUInt32() & 4294967295L;
                dataReader.readUInt32();
                long valueAsUnsignedInt2 = dataReader.readUInt32() & 4294967295L;
                // A declared size of 0 is accepted. Otherwise the pixel offset may not exceed it,
                // so size 1000 with offset 1078 fails.
                if (dataSize == 0 || valueAsUnsignedInt2 <= dataSize) {
                    long headerSize = dataReader.readUInt32();
                    boolean isVersionOs2 = headerSize == 12;
                    // A 12-byte header holds both dimensions in one 32-bit read, while larger
                    // headers use two 32-bit values. That is why the skip before the planes word
                    // differs.
                    if (isVersionOs2 || (headerSize & 4294967295L) >= 16) {
                        if (isVersionOs2) {
                            dataReader.readUInt32();
                        } else {
                            dataReader.readInt32();
                            dataReader.readInt32();
                        }
                        if ((dataReader.readUInt16() & 65535) == 1) {
                            dibBmp = Strings.asList(new int[]{1, 4, 8, 16, 24, 32}).contains(dataReader.readUInt16());
                        }
                    }
                }
            }
            sourceStream.setPosition(position);
            if (dibBmp) {
                return 7;
            }
            boolean isTiff = isTiffStream(sourceStream);
            sourceStream.setPosition(position);
            if (isTiff) {
                return 4;
            }
            boolean isGif = isGifStream(sourceStream);
            sourceStream.setPosition(position);
            if (isGif) {
                return 9;
            }
            boolean isTiffReaderFormat = TiffReader.isTiff(sourceStream);
            sourceStream.setPosition(position);
            if (isTiffReaderFormat) {
                return 8;
            }
            boolean isPdf = false;
            long position2 = sourceStream.getPosition();
            byte[] buffer = new byte[4];
            sourceStream.read(buffer, 0, buffer.length);
            sourceStream.setPosition(position2);
            // Compares the first four bytes against a fixed sequence. If fewer than four bytes
            // exist, the buffer keeps zeros in the unread places.
            if ((buffer[0] & 255) == 37 && (buffer[1] & 255) == 80 && (buffer[2] & 255) == 68 && (buffer[3] & 255) == 70) {
                isPdf = true;
            }
            sourceStream.setPosition(position);
            if (isPdf) {
                return 31;
            }
            boolean isSvg = isWrappedSvgStream(sourceStream);
            sourceStream.setPosition(position);
            if (isSvg) {
                return 35;
            }
            boolean isQuickTime = isQuickTimeStream(sourceStream);
            sourceStream.setPosition(position);
            if (isQuickTime) {
                return 40;
            }
            boolean isIco = isIcoFileStream(sourceStream);
            sourceStream.setPosition(position);
            if (isIco) {
                return 41;
            }
        } catch (Exception e) {
        }
        // Reached when nothing matches or after any exception from a probe, such as reading past
        // the end of short data. The position is restored either way.
        sourceStream.setPosition(position);
        return 0;
    }

    /**
     * Reads width, height and resolution for a format code, then restores the stream's position.
     * Any exception, including the ones thrown here for code 41, comes out wrapped in a
     * RuntimeException. Codes the switch does not list give 100 by 100 at 96 dpi.
     */
    public static PageBox decodeImageByType(OutputSink inputStream, int imageFormat) {
        try {
            PageBox pSize;
            long startPosition = inputStream.getPosition();
            if (imageFormat != 41) {
                switch (imageFormat) {
                    case 2:
                    case 3:
                        pSize = readRectSize(inputStream);
                        break;
                    case 4:
                        pSize = readPlaceableWmfSize(inputStream);
                        break;
                    case 5:
                        pSize = readJpegSize(inputStream);
                        break;
                    case 6:
                        DataReader dataReader = new DataReader(inputStream);
                        // Starts after the first 8 bytes. Each chunk is a 4-byte length, a 4-byte
                        // type, the data and 4 more bytes, hence length + 4 in the skip below.
                        inputStream.setPosition(8L);
                        double dpiX = 0.0d;
                        double dpiY = 0.0d;
                        boolean done = false;
                        int width = 0;
                        int height = 0;
                        // walk the PNG chunks until pHYs or IEND is reached
                        while (!done && inputStream.getPosition() < inputStream.getLength()) {
                            // Lengths are byte-swapped from the order DataReader reads them.
                            long dwBlockLen = Strings.reverseUInt32(dataReader.readUInt32());
                            char[] chars = new char[4];
                            for (int index = 0; index < 4; index++) {
                                chars[index] = (char) (dataReader.readByte() & 255);
                            }
                            String typeString = new String(chars);
                            switch (CHUNK_TYPES.indexOf(typeString)) {
                                case 0:
                                    width = Strings.reverseInt32(dataReader.readInt32());
                                    height = Strings.reverseInt32(dataReader.readInt32());
                                    // Steps back over the 8 bytes just read so the generic skip
                                    // below lands on the next chunk.
                                    inputStream.seek(-8L, 1);
                                    break;
                                case 1:
                                    long ulX = Strings.reverseUInt32(dataReader.readUInt32()) & 4294967295L;
                                    long ulY = Strings.reverseUInt32(dataReader.readUInt32()) & 4294967295L;
                                    // Only a unit byte of 1 converts per-metre counts to dpi, by
                                    // dividing by 39.37, so 3780 gives about 96.01. Other units
                                    // leave 0.0.
                                    if (dataReader.readByte() == 1) {
                                        dpiX = ulX / 39.37007874015748d;
                                        dpiY = ulY / 39.37007874015748d;
                                    }
                                    // The walk stops after the resolution chunk, so width and
                                    // height are set only if their chunk came earlier.
                                    done = true;
                                    break;
                                case 2:
                                    done = true;
                                    break;
                                default:
                                    break;
                            }
                            // Skips the rest of the chunk, its data plus 4 bytes. A truncated
                            // stream ends the loop through the length check in the loop condition.
                            inputStream.seek((4294967295L & dwBlockLen) + 4L, 1);
                        }
                        pSize = PageBox.withSize(width, height, dpiX, dpiY);
                        break;
                    case 7:
                        // Skips the 14-byte file header. The height's absolute value is used
                        // because a negative height is accepted, and pels per metre become dpi as
                        // in the PNG case.
                        inputStream.setPosition(14L);
                        BitmapInfoHeader bitmapInfoHeaderRead = BitmapInfoHeader.read(new DataReader(inputStream));
                        pSize = PageBox.withSize(bitmapInfoHeaderRead.width, Math.abs(bitmapInfoHeaderRead.height), (double) bitmapInfoHeaderRead.xPelsPerMeter / 39.37007874015748d, (double) bitmapInfoHeaderRead.yPelsPerMeter / 39.37007874015748d);
                        break;
                    case 8:
                        ByteSource byteSource = new ByteSource(inputStream);
                        TiffReader tiffReader = new TiffReader(new TiffInput(byteSource.input));
                        // A zero width or length falls back to 100 each, while the resolutions are
                        // passed through unchanged.
                        pSize = PageBox.withSize((tiffReader.imageWidth & 4294967295L) != 0 ? (int) (tiffReader.imageWidth & 4294967295L) : 100, (tiffReader.imageLength & 4294967295L) != 0 ? (int) (tiffReader.imageLength & 4294967295L) : 100, tiffReader.xResolution, tiffReader.yResolution);
                        break;
                    case 9:
                        // Width and height are the two 16-bit words at offsets 6 and 8. No
                        // resolution is read, so both are 0.0.
                        inputStream.setPosition(6L);
                        DataReader dataReader3 = new DataReader(inputStream);
                        pSize = PageBox.withSize(dataReader3.readUInt16() & 65535, dataReader3.readUInt16() & 65535, 0.0d, 0.0d);
                        break;
                    default:
                        pSize = PageBox.withSize(100, 100, 96.0d, 96.0d);
                        break;
                }
            } else {
                // Skips two 16-bit words and reads the image count. Only the first directory entry
                // is used: its width and height bytes, at 96 dpi. A count of 0 throws.
                DataReader dataReader2 = new DataReader(inputStream);
                dataReader2.readUInt16();
                dataReader2.readUInt16();
                int imageCount = dataReader2.readUInt16() & 65535;
                if (imageCount > 0) {
                    if (imageCount > 0) {
                        int width2 = dataReader2.readByte() & 255;
                        int height2 = dataReader2.readByte() & 255;
                        dataReader2.readByte();
                        dataReader2.readByte();
                        dataReader2.readUInt16();
                        dataReader2.readUInt16();
                        dataReader2.readUInt32();
                        dataReader2.readUInt32();
                        pSize = PageBox.withSize(width2, height2, 96.0d, 96.0d);
                    } else {
                        throw new IllegalStateException("Couldn't extract BMP/PNG image from .ico file.");
                    }
                } else {
                    throw new IllegalArgumentException("Couldn't extract image with index 0 from .ico file, because it contains only " + imageCount + " image(s).");
                }
            }
            // Restoring the start position lets callers decode or probe the same stream again. On
            // an exception the position stays wherever reading stopped.
            inputStream.setPosition(startPosition);
            return pSize;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads the info header and colour table, jumps to bitmapDataOffset counted from where the
     * header began, and appends up to remainingLength bytes from there.
     */
    public static byte[] buildBitmapFile(DataReader dataReader, int bitmapDataOffset, int remainingLength) {
        int bitmapStartOffset = (int) dataReader.stream.getPosition();
        BitmapInfoHeader bitmapInfoHeader = BitmapInfoHeader.read(dataReader);
        byte[] bytes = dataReader.readBytes(bitmapInfoHeader.getColorTableSize());
        // The offset is relative to where the info header began, not to the stream start.
        dataReader.stream.setPosition(bitmapStartOffset + bitmapDataOffset);
        return assembleFileWithPadding(bitmapInfoHeader, bytes, dataReader, remainingLength);
    }

    /**
     * A one-bit bitmap file whose two-colour table is the given palette instead of a stored one.
     * The bits are read from the reader's position.
     */
    public static byte[] buildMonoBitmap(BitmapInfoHeader info, DrColor[] palette, DataReader reader, int bitsLength) {
        // Four bytes per colour in blue, green, red order; the fourth byte stays 0 from the
        // array's initialisation.
        byte[] table = new byte[palette.length * 4];
        for (int i = 0; i < palette.length; i++) {
            table[i * 4] = (byte) palette[i].blue();
            table[i * 4 + 1] = (byte) palette[i].green();
            table[i * 4 + 2] = (byte) palette[i].red();
        }
        // The header's colour count is set to the palette length, which changes the caller's info
        // object.
        info.colorsUsed = palette.length;
        return assembleFileWithPadding(info, table, reader, bitsLength);
    }

    /**
     * The colour table is taken only when it fits within dataSize, and whatever is left of
     * dataSize is copied as pixel data.
     */
    public static byte[] buildPaddedBitmap(DataReader reader, int dataSize) {
        long startOffset = reader.stream.getPosition();
        BitmapInfoHeader bitmapInfo = BitmapInfoHeader.read(reader);
        byte[] pixelData = readBitmapPixels(reader, bitmapInfo, dataSize, startOffset);
        // Bytes still to copy are dataSize minus what the header and table consumed. Example:
        // dataSize 1000 with a 40-byte header and an 8-byte table leaves 952.
        int remaining = dataSize - ((int) (reader.stream.getPosition() - startOffset));
        return assembleFileWithPadding(bitmapInfo, pixelData, reader, remaining);
    }

    /**
     * Works like buildBitmapFile, but writes a TimestampRecord, accepted where
     * assembleFileWithPadding expects a BitmapInfoHeader. It carries the source's size, planes and
     * resolution, with 32 bits per pixel and compression 3, followed by the colour table read from
     * the source.
     */
    public static byte[] buildBitfieldsBitmap(DataReader reader, int offset, int remainingBytes) {
        int structStart = (int) reader.stream.getPosition();
        BitmapInfoHeader bitmapInfoHeader = BitmapInfoHeader.read(reader);
        byte[] infoData = reader.readBytes(bitmapInfoHeader.getColorTableSize());
        reader.stream.setPosition(structStart + offset);
        TimestampRecord infoHeader = new TimestampRecord();
        infoHeader.width = bitmapInfoHeader.width;
        infoHeader.height = bitmapInfoHeader.height;
        infoHeader.planes = bitmapInfoHeader.planes;
        infoHeader.imageSize = bitmapInfoHeader.imageSize;
        infoHeader.xPelsPerMeter = bitmapInfoHeader.xPelsPerMeter;
        infoHeader.yPelsPerMeter = bitmapInfoHeader.yPelsPerMeter;
        infoHeader.colorsUsed = bitmapInfoHeader.colorsUsed;
        infoHeader.colorsImportant = bitmapInfoHeader.colorsImportant;
        infoHeader.bitCount = 32;
        infoHeader.compression = 3;
        infoHeader.flags = 1466527264;
        // The last four fields set here hold 0x00FF0000, 0x0000FF00, 0x000000FF and 0xFF000000,
        // each with a single byte set.
        infoHeader.creationTime = 16711680L;
        infoHeader.modificationTime = 65280L;
        infoHeader.accessTime = 255L;
        infoHeader.lastSavedTime = 4278190080L;
        return assembleFileWithPadding(infoHeader, infoData, reader, remainingBytes);
    }

    /**
     * Reads a header, replaces its width and height, then proceeds as buildPaddedBitmap. The
     * offset is both the limit for the colour table and the total from which the copy length is
     * derived.
     */
    public static byte[] buildResizedBitmap(DataReader reader, int offset, int newWidth, int newHeight) {
        long startPosition = reader.stream.getPosition();
        BitmapInfoHeader bitmapInfo = BitmapInfoHeader.read(reader);
        bitmapInfo.width = newWidth;
        bitmapInfo.height = newHeight;
        byte[] pixelData = readBitmapPixels(reader, bitmapInfo, offset, startPosition);
        int remainingBytes = offset - ((int) (reader.stream.getPosition() - startPosition));
        return assembleFileWithPadding(bitmapInfo, pixelData, reader, remainingBytes);
    }

    /**
     * Returns the colour table bytes when the bytes consumed since bitmapDataStart plus the table
     * stay below remainingBytes. Otherwise it returns an empty array without moving the position.
     * Example: 40 consumed and a 1024-byte table against 1000 gives an empty array.
     */
    public static byte[] readBitmapPixels(DataReader reader, BitmapInfoHeader bitmapInfo, int remainingBytes, long bitmapDataStart) {
        byte[] pixelData = new byte[0];
        if (reader.stream.getPosition() - bitmapDataStart + bitmapInfo.getColorTableSize() < remainingBytes) {
            pixelData = reader.readBytes(bitmapInfo.getColorTableSize());
        }
        return pixelData;
    }

    /**
     * Uses exactly the first two colours: fewer than two throws ArrayIndexOutOfBoundsException and
     * extra ones are ignored. Unlike buildMonoBitmap, it leaves the header's colour count
     * unchanged.
     */
    public static byte[] buildPaletteBitmap(BitmapInfoHeader infoHeader, DrColor[] colors, DataReader dataReader, int dataSize) {
        byte[] paletteBytes = new byte[8];
        for (int i = 0; i < 2; i++) {
            int paletteIndex = i * 4;
            paletteBytes[paletteIndex] = (byte) colors[i].getBlue();
            paletteBytes[paletteIndex + 1] = (byte) colors[i].getGreen();
            paletteBytes[paletteIndex + 2] = (byte) colors[i].getRed();
            paletteBytes[paletteIndex + 3] = 0;
        }
        return assembleFileWithPadding(infoHeader, paletteBytes, dataReader, dataSize);
    }

    public static int getFormatCodeFromName(String str) {
        // The extension, as FilePaths.extension extracts it from the name, is mapped through
        // FormatRegistry.
        return FormatRegistry.getIdByExtension(FilePaths.extension(str));
    }

    public static boolean isQuickTimeBytes(byte[] bytes) {
        ByteBuffer2 byteBuffer = new ByteBuffer2(bytes);
        try {
            return isQuickTimeStream(byteBuffer);
        } finally {
            byteBuffer.close();
        }
    }

    public static boolean isSvgBytes(byte[] bytes) {
        ByteBuffer2 byteArrayStream = new ByteBuffer2(bytes);
        try {
            return isWrappedSvgStream(byteArrayStream);
        } finally {
            byteArrayStream.close();
        }
    }

    public static boolean hasRasterFormat(byte[] bytes) {
        // True only for codes 2 and 3, so null or unrecognised bytes (code 0) give false.
        return isRasterType(identifyFormatBytes(bytes));
    }

    public static boolean isPlaceableWmfBytes(byte[] bytes) {
        ByteBuffer2 byteArrayStream = new ByteBuffer2(bytes);
        try {
            return isPlaceableWmfStream(byteArrayStream);
        } finally {
            byteArrayStream.close();
        }
    }

    public static boolean isIconHeaderBytes(byte[] bytes) {
        ByteBuffer2 byteArrayStream = new ByteBuffer2(bytes);
        try {
            return isIconHeaderStream(byteArrayStream);
        } finally {
            byteArrayStream.close();
        }
    }

    public static boolean isBmpInfoHeaderBytes(byte[] bytes) {
        ByteBuffer2 byteArrayStream = new ByteBuffer2(bytes);
        try {
            // Only the first 16-bit value is checked against 40; no other header field is read.
            return (new DataReader(byteArrayStream).readUInt16() & 65535 & 4294967295L) == 40;
        } finally {
            byteArrayStream.close();
        }
    }

    public static boolean isTiffBytes(byte[] bytes) {
        // Data of 524 bytes or fewer is rejected. Longer data is probed from offset 512, past a
        // 512-byte prefix.
        if (bytes.length > 524) {
            ByteBuffer2 tempStream = new ByteBuffer2(bytes);
            try {
                tempStream.setPosition(512L);
                return isTiffStream(tempStream);
            } finally {
                tempStream.close();
            }
        }
        return false;
    }

    public static boolean isGifBytes(byte[] bytes) {
        ByteBuffer2 tempStream = new ByteBuffer2(bytes);
        try {
            return isGifStream(tempStream);
        } finally {
            tempStream.close();
        }
    }

    public static boolean isPngBytes(byte[] bytes) {
        ByteBuffer2 tempStream = new ByteBuffer2(bytes);
        try {
            return isPngStream(tempStream);
        } finally {
            tempStream.close();
        }
    }

    public static boolean isJpegBytes(byte[] bytes) {
        ByteBuffer2 tempStream = new ByteBuffer2(bytes);
        try {
            return isJpegStream(tempStream);
        } finally {
            tempStream.close();
        }
    }

    public static boolean isLargeImage(int width, int height) {
        // The limit is 20 × 1024 × 1024 = 20,971,520 pixels, so 5000 × 5000 = 25,000,000 exceeds
        // it and 4000 × 4000 = 16,000,000 does not.
        return width * height > 20971520;
    }

    public static PageBox decodeImageBytes(byte[] bytes) {
        // Unrecognised data gets code 0, which takes decodeImageByType's default of 100 by 100 at
        // 96 dpi.
        return decodeWithType(bytes, identifyFormatBytes(bytes));
    }

    // The callers reach identifyFormatBytes under these names too.

    public static int detectFormat(byte[] bytes) {
        return identifyFormatBytes(bytes);
    }

    public static int detectType(byte[] bytes) {
        return identifyFormatBytes(bytes);
    }

    public static int formatCodeOf(byte[] bytes) {
        return identifyFormatBytes(bytes);
    }

    public static int detectFormatFromBytes(byte[] bytes) {
        return identifyFormatBytes(bytes);
    }

    public static int identifyFormatBytes(byte[] bytes) {
        // Null or empty input gives 0 without creating a stream.
        if (bytes == null || bytes.length == 0) {
            return 0;
        }
        ByteBuffer2 byteArrayStream = new ByteBuffer2(bytes);
        try {
            return identifyFormat(byteArrayStream);
        } finally {
            byteArrayStream.close();
        }
    }

    /**
     * Skips the first word, then reads four byte-swapped 16-bit values in the order top, left,
     * bottom, right. Each resolution comes from extentToDpi of the width or the height.
     */
    public static PageBox readPlaceableWmfSize(OutputSink inputStream) {
        DataReader dataReader = new DataReader(inputStream);
        dataReader.readUInt16();
        short top = Strings.reverseInt16(dataReader.readInt16());
        short left = Strings.reverseInt16(dataReader.readInt16());
        short bottom = Strings.reverseInt16(dataReader.readInt16());
        short right = Strings.reverseInt16(dataReader.readInt16());
        return PageBox.fromEmu(left, top, right, bottom, DateParseHelper.extentToDpi(right - left), DateParseHelper.extentToDpi(bottom - top));
    }

    public static boolean isQuickTimeStream(OutputSink inputStream) {
        // Needs 16 readable bytes from the current position. It compares bytes 4 to 9 as ASCII
        // with ftypqt, then moves back 16 so the caller's position is unchanged.
        if (inputStream.getPosition() + 16 > inputStream.getLength()) {
            return false;
        }
        DataReader dataReader = new DataReader(inputStream);
        String str = CodePageEncoding.getAsciiEncoding().getString(dataReader.readBytes(16), 4, 6);
        inputStream.setPosition(inputStream.getPosition() - 16);
        return "ftypqt".equals(str);
    }

    public static boolean hasAlphaData(byte[] bytes) {
        return RasterImage.hasAlphaData(bytes);
    }

    public static boolean isNoImage(byte[] bytes) {
        byte[] noImgBytes = loadNoImage();
        // Matches only the placeholder resource exactly: equal length and equal bytes.
        return bytes.length == noImgBytes.length && ArrayUtils.prefixEquals(bytes, noImgBytes, bytes.length);
    }

    public static byte[] stripPlaceableHeader(byte[] bytes) {
        // When the test fails, the same array is returned, not a copy. Otherwise the first 22
        // bytes, the size of the prefix wrapWithMetadata writes, are dropped.
        if (!isPlaceableWmfBytes(bytes)) {
            return bytes;
        }
        byte[] stripped = new byte[bytes.length - 22];
        System.arraycopy(bytes, 22, stripped, 0, stripped.length);
        return stripped;
    }

    public static boolean isPlaceableWmfStream(OutputSink inputStream) {
        DataReader dataReader = new DataReader(inputStream);
        // A fixed 32-bit key must be followed by a zero 16-bit value; on success the position has
        // moved 6 bytes.
        if ((dataReader.readUInt32() & 4294967295L) != 2596720087L) {
            return false;
        }
        return dataReader.readInt16() == 0;
    }

    public static boolean isIconHeaderStream(OutputSink inputStream) {
        // Needs 18 bytes: a first word of 0 or 1 and a second of 9. It then skips 12 bytes and
        // requires the word at offset 16 to be 0.
        if (inputStream.getLength() < 18) {
            return false;
        }
        DataReader dataReader = new DataReader(inputStream);
        short imageType = dataReader.readInt16();
        if (imageType != 0 && imageType != 1) {
            return false;
        }
        if (dataReader.readInt16() != 9) {
            return false;
        }
        dataReader.readInt16();
        dataReader.readInt32();
        dataReader.readInt16();
        dataReader.readInt32();
        return dataReader.readInt16() == 0;
    }

    public static boolean isIcoFileStream(OutputSink inputStream) {
        // Requires words 0 and 1 and a positive count, then checks every 16-byte directory entry.
        // In each entry the fourth byte must be 0 and the word after it 0 or 1.
        DataReader dataReader = new DataReader(inputStream);
        int distance = dataReader.readUInt16() & 65535;
        if (distance != 0) {
            return false;
        }
        int distanceX = dataReader.readUInt16() & 65535;
        if (distanceX != 1) {
            return false;
        }
        int distance2 = dataReader.readUInt16() & 65535;
        if (distance2 <= 0) {
            return false;
        }
        for (int ifd = 0; ifd < distance2; ifd++) {
            dataReader.readByte();
            dataReader.readByte();
            dataReader.readByte();
            if ((dataReader.readByte() & 255) != 0) {
                return false;
            }
            int tagData = dataReader.readUInt16() & 65535;
            if (tagData != 0 && tagData != 1) {
                return false;
            }
            dataReader.readUInt16();
            dataReader.readUInt32();
            dataReader.readUInt32();
        }
        return true;
    }

    public static boolean isTiffStream(OutputSink inputStream) {
        // Skips five 16-bit words and byte-swaps the sixth. 273 leads to five more skipped words
        // and two bytes that must be 17 and 1; 17 leads to one more swapped word that must be 767;
        // anything else fails. Only the 273 branch turns a read exception into false.
        DataReader dataReader = new DataReader(inputStream);
        dataReader.readUInt16();
        dataReader.readUInt16();
        dataReader.readUInt16();
        dataReader.readUInt16();
        dataReader.readUInt16();
        boolean matches = false;
        int distance = Strings.reverseUInt16(dataReader.readUInt16()) & 65535;
        if (distance == 273) {
            try {
                dataReader.readUInt16();
                dataReader.readUInt16();
                dataReader.readUInt16();
                dataReader.readUInt16();
                dataReader.readUInt16();
                if (dataReader.readByte() != 17) {
                    return false;
                }
                if (dataReader.readByte() == 1) {
                    matches = true;
                }
                return matches;
            } catch (Exception e) {
                return false;
            }
        }
        if (distance == 17) {
            if ((Strings.reverseUInt16(dataReader.readUInt16()) & 65535) == 767) {
                matches = true;
            }
            return matches;
        }
        return false;
    }

    public static boolean isGifStream(OutputSink inputStream) {
        DataReader dataReader = new DataReader(inputStream);
        // Requires 4 readable bytes, then compares only the low 24 bits of the 32-bit value; the
        // top 8 bits are ignored.
        if (!Strings.canRead(dataReader, 4)) {
            return false;
        }
        return (dataReader.readInt32() & 16777215) == 4606279;
    }

    public static boolean isPngStream(OutputSink inputStream) {
        DataReader dataReader = new DataReader(inputStream);
        // Both 32-bit values must match, so the first 8 bytes are checked.
        if ((dataReader.readUInt32() & 4294967295L) != 1196314761) {
            return false;
        }
        return (dataReader.readUInt32() & 4294967295L) == 169478669;
    }

    public static boolean isJpegStream(OutputSink inputStream) {
        // Only the first 16-bit word is tested.
        return (new DataReader(inputStream).readUInt16() & 65535 & 4294967295L) == 55551;
    }

    public static byte[] loadNoImage() {
        // Reads the whole placeholder resource and closes its stream, whereas openNoImageStream
        // leaves closing to the caller.
        OutputSink iMStream = FontLoader.loadResource("Aspose.Resources.NoImage.png");
        try {
            return Strings.readAllBytes(iMStream);
        } finally {
            iMStream.close();
        }
    }

    public static OutputSink openNoImageStream() {
        return FontLoader.loadResource("Aspose.Resources.NoImage.png");
    }

    public static PageBox decodeWithType(byte[] bytes, int format) {
        // The ByteBuffer2 is not closed here; decodeImageByType leaves it at its starting position
        // on success.
        return decodeImageByType(new ByteBuffer2(bytes), format);
    }

    /**
     * Returns 0xFF00 ORed with the byte after the lead 0xFF. Example: FF 00 FF FF D8 discards the
     * 00, treats the second FF as a new lead byte and returns 0xFFD8.
     */
    public static int readJpegMarker(ByteSource byteSource) {
        boolean found = false;
        short marker = 0;
        short previous = 0;
        // skip to the next 0xFF followed by a byte that is neither 0x00 nor 0xFF
        while (!found) {
            while (previous != 255) {
                previous = byteSource.readByte();
            }
            marker = byteSource.readByte();
            if (marker != 0 && marker != 255) {
                found = true;
                continue;
            }
            // A 0xFF second byte becomes the new lead byte, so a run of 0xFF is skipped without
            // losing the marker after it.
            previous = marker;
            marker = 0;
        }
        return 0xff00 | marker & 0xff;
    }

    /** PNG, GIF, JPEG, BMP or icon data; each test starts at the stream's current position. */
    public static boolean isBitmapImage(ByteBuffer2 stream) {
        // Each probe restarts at the saved position, and the first success skips the remaining
        // probes.
        long position = stream.getPosition();
        boolean found = isPngStream(stream);
        stream.setPosition(position);
        if (!found) {
            found = isGifStream(stream);
            stream.setPosition(position);
        }
        if (!found) {
            found = isJpegStream(stream);
            stream.setPosition(position);
        }
        // The two-byte guard keeps the read from running past the end of tiny data.
        if (!found && stream.getLength() - position >= 2) {
            // "BM"
            found = (new DataReader(stream).readUInt16() & 65535) == 19778;
            stream.setPosition(position);
        }
        if (!found) {
            found = isIcoFileStream(stream);
            stream.setPosition(position);
        }
        return found;
    }

    /** SVG markup. */
    public static boolean isVectorImage(ByteBuffer2 stream) {
        return isWrappedSvgStream(stream);
    }

    /** An enhanced metafile, or a windows metafile with or without its placeable header. */
    public static boolean isMetafileImage(ByteBuffer2 stream) {
        long position = stream.getPosition();
        boolean found = isEmfStream(stream);
        stream.setPosition(position);
        if (!found) {
            found = isPlaceableWmfStream(stream);
            stream.setPosition(position);
        }
        if (!found) {
            found = isIconHeaderStream(stream);
            stream.setPosition(position);
        }
        return found;
    }

    /** A gzip-compressed image (the .emz and .wmz metafiles): it starts with 1F 8B. */
    public static boolean isCompressedImage(ByteBuffer2 stream) {
        long position = stream.getPosition();
        if (stream.getLength() - position < 2) {
            return false;
        }
        // 35615 is 0x8B1F.
        boolean found = (new DataReader(stream).readUInt16() & 65535) == 35615;
        stream.setPosition(position);
        return found;
    }

    /** Whether the bytes hold a gzip-compressed image (see isCompressedImage). */
    public static boolean isCompressed(byte[] bytes) {
        // Null gives false.
        return bytes != null && isCompressedImage(new ByteBuffer2(bytes));
    }

    /** Reads count bytes of gzip data from the reader and returns them inflated. */
    public static byte[] decompress(DataReader reader, int count) {
        // Exactly count bytes are taken from the reader first, so the reader moves past the
        // compressed block even though inflating works on a copy.
        byte[] data = reader.readBytes(count);
        try (java.util.zip.GZIPInputStream in = new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(data))) {
            // The output buffer starts at four times the input size, at least 64 bytes, and grows
            // as needed.
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(Math.max(64, data.length * 4));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("The compressed image data cannot be read.", e);
        }
    }

    /** Data of any format identifyFormat tells. */
    public static boolean isRecognizedImage(byte[] bytes) {
        // Null or empty bytes give false. Codes 31, 35 and 40 also count as recognised.
        return identifyFormatBytes(bytes) != 0;
    }

    /** The metafile formats, 2 (EMF) and 3 (WMF), which are drawn as vector content. */
    public static boolean isRasterType(int format) {
        // identifyFormat gives 3 for the 18-byte header and placeable tests and 2 for isEmfStream,
        // so only such data passes hasRasterFormat.
        return format == 3 || format == 2;
    }

    /**
     * The image of a two-colour pattern fill: an 8x8 PNG tile, the first colour on the even cells
     * of a checker and the second on the odd ones.
     */
    public static byte[] createImage(DrColor foreColor, DrColor backColor) {
        // 8 × 8 pixels at 96 dpi. The parity of x + y picks the colour, so (0,0) and (1,1) take
        // foreColor and (1,0) takes backColor.
        RasterImage tile = new RasterImage(8, 8, 96.0F, 96.0F);
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                tile.bitmap.setPixel(x, y, ((x + y) % 2 == 0 ? foreColor : backColor).toAndroidColor());
            }
        }
        ByteBuffer2 buffer = new ByteBuffer2(0);
        // 6 is also the code identifyFormat returns when isPngStream matches.
        tile.save(buffer, 6);
        return Strings.readAll(buffer);
    }
}
