/*
 * Packs values into bits, most significant first, and hands complete bytes to a BigEndianWriter.
 * pending holds the byte being built and bitCount counts how many of its bits are filled. writeBit
 * and writeBitsFromByte fill it, and flushIfFull or flushBits send it on when eight bits are used
 * or when padding is requested. Signed fields are a sign bit followed by low bits, with the width
 * chosen by computeBitWidth. writeQuad, writeFloatPair and writeTransform build rectangle,
 * fixed-point pair and transform records on top of these methods. Byte-level writes such as
 * writeShort, writeString or writeBytes go straight to the output, so they belong only where
 * bitCount is zero.
 */
package app.core;

public final class BitWriter {
    public BigEndianWriter output;
    public int bitCount;
    public byte pending;

    public BitWriter(OutputSink output) {
        this.output = new BigEndianWriter(output);
    }

    public final void writeBits(int value1, int size, boolean moveBits) {
        // byteLen is size rounded up to whole bytes, and bitLen is how many bits of the top byte
        // are used. For example, size 13 gives byteLen 2 and bitLen 5.
        int byteLen = size / 8 + (size % 8 > 0 ? 1 : 0);

        int bitLen = size + 8 - byteLen * 8;

        byte[] value = new byte[4];
        ArrayUtils.writeIntLe(value1, value, 0);
        // Starts at index byteLen - 1 and takes only its low bitLen bits, then all eight bits of
        // each lower index. Sizes above 32 would index past the four-byte array.
        for (int i = byteLen - 1; i >= 0; i--) {
            if (i == byteLen - 1)
                writeBitsFromByte(value[i], bitLen);
            else
                writeBitsFromByte(value[i], 8);
        }

        flushIfFull(moveBits);
    }

    public final void writeBit(boolean value, boolean MoveBits) {
        bitCount++;
        if (value) {
            // Bits fill from the top: the first bit of a byte sets 0x80 and the eighth sets 0x01.
            pending = (byte) ((int) pending | (int) ((byte) (1 << (8 - bitCount))));
        }
        flushIfFull(MoveBits);
    }

    public final void writeRgb(DrColor rgb) {
        output.writeByte((byte) rgb.red());
        output.writeByte((byte) rgb.green());
        output.writeByte((byte) rgb.blue());
    }

    public final void flushBits() {
        if (bitCount == 0) {
            return;
        }

        // The unfilled low bits of pending are already zero, so the byte written below holds the
        // filled bits in its top positions.
        if (bitCount != 8) {
            writeBits(0, 8 - bitCount - 1, false);
        }

        output.writeByte(pending);
        // Clearing both fields makes the next bit start a fresh byte.
        pending = 0;
        bitCount = 0;
    }

    public static int bitWidthOf(int... values) {
        return computeBitWidth(null, values);
    }

    public static int computeBitWidth(IntList list, int[] arr) {
        // A non-null list is used and arr is then ignored. Empty input throws
        // IllegalStateException.
        int count = list != null ? list.size() : arr.length;
        if (count == 0) {
            throw new IllegalStateException();
        }

        int maxVal = 0;
        for (int i = 0; i < count; i++) {
            int val = list != null ? list.get(i) : arr[i];
            if (val < 0) {
                val = -val;
            }
            maxVal = Math.max(maxVal, val);
        }

        // The truncated logarithm counts the value's bits above the top one. Adding 2 covers the
        // top bit plus the sign bit used by writeSignedInt. For a maximum of 5, log2 is about
        // 2.32, which truncates to 2, giving 4 (sign plus 101). A maximum of 0 gives 2.
        int result = maxVal != 0 ? (int) MathUtil2.log(maxVal, 2) : 0;
        result += 2;
        return result;
    }

    public final void writeQuad(int x1, int y1, int x2, int y2) {
        // All four coordinates share one width, sent in a 5-bit field. The true flag on the last
        // value pads the record to a byte boundary.
        int quadWidth = computeBitWidth(null, new int[]{x1, y1, x2, y2});
        writeBits(quadWidth, 5, false);
        writeSignedInt(x1, quadWidth, false);
        writeSignedInt(y1, quadWidth, false);
        writeSignedInt(x2, quadWidth, false);
        writeSignedInt(y2, quadWidth, true);
    }

    public final void writeShort(int value) {
        output.writeShort((short) value);
    }

    public final void writeString(String value) {
        byte[] strBytes = CodePageEncoding.toByteArray(CodePageEncoding.getUtf8Encoding().getCharset().encode(value));
        output.sink.write(strBytes, 0, strBytes.length);
        output.writeByte((byte) 0);
    }

    public final void writeTagAndLength(int tag, int length) {
        /**
         16 bits: the tag in the upper 10 bits, 0x3f in the lower 6 bits
         marks that a 32-bit length follows
         */

        int tagValue = 0;
        // A 6-bit length field of all ones (63) means the real length follows as a 32-bit int. For
        // tag 9: 9 << 6 = 576, and 576 | 63 = 639. A tag above 1023 would be cut off by the short
        // cast.
        int lengthBits = 63;
        tagValue = tag << 6;
        tagValue |= 0;
        tagValue |= lengthBits;

        writeShort((short) tagValue);
        output.writeInt(length);
    }

    public final void writeByte(int value) {
        output.writeByte((byte) value);
    }

    public final void writeDouble(double num, int bitWidth) {
        // bitWidth includes the 16 fraction bits, so the integer field keeps width bitWidth - 16.
        if (bitWidth < 17) {
            throw new IllegalArgumentException("length cannot be less than 18");
        }

        boolean isNegative = num < 0;

        // A negative value is raised by 2^31 so the truncating cast and the fraction math work on
        // a positive number. Subtracting Integer.MAX_VALUE then leaves the integer part one above
        // the floor, and writeFloatPair's earlier -1.0 offsets that. For example, -1.25 arrives as
        // -2.25, num becomes 2147483645.75, the integer is -2 and the fraction is 0.75 * 65536 =
        // 49152. The result is -2 + 0.75 = -1.25.
        if (isNegative) {
            num = num + Integer.MAX_VALUE + 1.0;
        }

        int numerator = (int) num;
        int denominator = (int) ((num - numerator) * 65536);
        int scaledNumerator = isNegative ? numerator - Integer.MAX_VALUE : numerator;
        writeSignedInt(scaledNumerator, bitWidth - 16, false);
        writeBits(denominator, 16, false);
        flushIfFull(false);
    }

    public final void writeFloatPair(float scaleX, float scaleY) {
        /**
         16.16
         */

        if (scaleX < 0) {
            /**
             Shift negative values down before the int cast, which
             truncates towards zero.
             */
            scaleX -= 1.0f;
        }
        if (scaleY < 0) {
            /**
             see above
             */
            scaleY -= 1.0f;
        }

        int valX = (int) scaleX;
        int valY = (int) scaleY;

        // The width comes from the integer parts alone; 16 fraction bits are added on top before
        // it is sent in 5 bits.
        int bitWidth = computeBitWidth(null, new int[]{valX, valY});
        int width = bitWidth + 16;
        writeBits(width, 5, false);
        writeDouble(scaleX, width);
        writeDouble(scaleY, width);
    }

    public final void writeTransform(AffineTransform tf) {
        // Scale is written only when it differs from 1, and skew only when it is nonzero, each
        // behind a one-bit flag. The skew pair is passed as skewY, then skewX.
        boolean hasScale = tf.scaleX != 1.0f || tf.scaleY != 1.0f;
        boolean hasSkew = tf.skewY != 0.0f || tf.skewX != 0.0f;

        writeBit(hasScale, false);
        if (hasScale) {
            writeFloatPair(tf.scaleX, tf.scaleY);
        }

        writeBit(hasSkew, false);
        if (hasSkew) {
            writeFloatPair(tf.skewY, tf.skewX);
        }

        // Translation is always written. It is rounded to int by MathUtil.toInt and given its own
        // width, and the final true pads the record to a whole byte.
        int translateX = MathUtil.toInt(tf.translateX);
        int translateY = MathUtil.toInt(tf.translateY);
        int translateBitWidth = computeBitWidth(null, new int[]{translateX, translateY});
        writeBits(translateBitWidth, 5, false);
        writeSignedInt(translateX, translateBitWidth, false);
        writeSignedInt(translateY, translateBitWidth, true);
    }

    public final void writeBytes(byte[] bytes) {
        output.sink.write(bytes, 0, bytes.length);
    }

    public final void writeBitsFromByte(byte value, int bitLen) {
        while (bitLen > 0) {
            // Moves the wanted bits to the top of a byte, then right by bitCount so they follow
            // the filled bits. Bits that overflow the byte are cut by the cast and written on the
            // next pass. For example, with bitCount 6, value 0b101 and bitLen 3: (5 << 5) >> 6 =
            // 0b10 fills the last two bits, the byte flushes, and the next pass sets 0x80 from (5
            // << 7).
            pending |= (byte) (((value & 0xff) << (8 - bitLen)) >> bitCount);

            int len = (bitLen < 8 - bitCount ? bitLen : 8 - bitCount);
            bitCount += len;
            bitLen -= len;

            flushIfFull(false);
        }
        flushIfFull(false);
    }

    public final void writeSignedInt(int value, int length, boolean MoveBits) {
        // A sign bit comes first, then length - 1 low bits. Negatives are written in two's
        // complement masked to length - 1 bits: for -3 with length 4, (2^32 - 3) & 7 = 5, so the
        // bits are 1 then 101. A length of 1 or less writes only the sign bit.
        writeBit(value < 0, false);
        if (length <= 1) {
            return;
        }

        int val = value;
        if (value < 0) {
            val = (int) ((value + 4294967295L + 1L) & (4294967295L >> (32 - length + 1)));
        } else {
            val = Math.abs(val);
        }
        writeBits(val, length - 1, MoveBits);
    }

    public final void flushIfFull(boolean moveBits) {
        // Flushes when the byte is full, or when moveBits asks to pad a partly filled byte. An
        // empty pending byte is never written.
        if (moveBits && bitCount != 0 || (bitCount == 8)) {
            flushBits();
        }
    }


}
