package app.core;

/**
 * The state of one CCITT fax encoding run (ITU-T T.4 and T.6): the rows to code, the reference
 * row of the 2D modes, and the bits of the coded output waiting to make up a byte. Rows hold one
 * bit a pixel, first pixel in the high bit, 0 white and 1 black.
 */
public final class CcittEncoderState {
	/**
	 * Code and bit length of the white runs 0 to 63, then of the make-up runs 64 to 1728.
	 */
	public static final int[] WHITE_CODES = {
			0x35, 8, 0x7, 6, 0x7, 4, 0x8, 4, 0xB, 4, 0xC, 4, 0xE, 4, 0xF, 4,
			0x13, 5, 0x14, 5, 0x7, 5, 0x8, 5, 0x8, 6, 0x3, 6, 0x34, 6, 0x35, 6,
			0x2A, 6, 0x2B, 6, 0x27, 7, 0xC, 7, 0x8, 7, 0x17, 7, 0x3, 7, 0x4, 7,
			0x28, 7, 0x2B, 7, 0x13, 7, 0x24, 7, 0x18, 7, 0x2, 8, 0x3, 8, 0x1A, 8,
			0x1B, 8, 0x12, 8, 0x13, 8, 0x14, 8, 0x15, 8, 0x16, 8, 0x17, 8, 0x28, 8,
			0x29, 8, 0x2A, 8, 0x2B, 8, 0x2C, 8, 0x2D, 8, 0x4, 8, 0x5, 8, 0xA, 8,
			0xB, 8, 0x52, 8, 0x53, 8, 0x54, 8, 0x55, 8, 0x24, 8, 0x25, 8, 0x58, 8,
			0x59, 8, 0x5A, 8, 0x5B, 8, 0x4A, 8, 0x4B, 8, 0x32, 8, 0x33, 8, 0x34, 8,
			0x1B, 5, 0x12, 5, 0x17, 6, 0x37, 7, 0x36, 8, 0x37, 8, 0x64, 8, 0x65, 8,
			0x68, 8, 0x67, 8, 0xCC, 9, 0xCD, 9, 0xD2, 9, 0xD3, 9, 0xD4, 9, 0xD5, 9,
			0xD6, 9, 0xD7, 9, 0xD8, 9, 0xD9, 9, 0xDA, 9, 0xDB, 9, 0x98, 9, 0x99, 9,
			0x9A, 9, 0x18, 6, 0x9B, 9,
	};
	public static final int[] BLACK_CODES = {
			0x37, 10, 0x2, 3, 0x3, 2, 0x2, 2, 0x3, 3, 0x3, 4, 0x2, 4, 0x3, 5,
			0x5, 6, 0x4, 6, 0x4, 7, 0x5, 7, 0x7, 7, 0x4, 8, 0x7, 8, 0x18, 9,
			0x17, 10, 0x18, 10, 0x8, 10, 0x67, 11, 0x68, 11, 0x6C, 11, 0x37, 11, 0x28, 11,
			0x17, 11, 0x18, 11, 0xCA, 12, 0xCB, 12, 0xCC, 12, 0xCD, 12, 0x68, 12, 0x69, 12,
			0x6A, 12, 0x6B, 12, 0xD2, 12, 0xD3, 12, 0xD4, 12, 0xD5, 12, 0xD6, 12, 0xD7, 12,
			0x6C, 12, 0x6D, 12, 0xDA, 12, 0xDB, 12, 0x54, 12, 0x55, 12, 0x56, 12, 0x57, 12,
			0x64, 12, 0x65, 12, 0x52, 12, 0x53, 12, 0x24, 12, 0x37, 12, 0x38, 12, 0x27, 12,
			0x28, 12, 0x58, 12, 0x59, 12, 0x2B, 12, 0x2C, 12, 0x5A, 12, 0x66, 12, 0x67, 12,
			0xF, 10, 0xC8, 12, 0xC9, 12, 0x5B, 12, 0x33, 12, 0x34, 12, 0x35, 12, 0x6C, 13,
			0x6D, 13, 0x4A, 13, 0x4B, 13, 0x4C, 13, 0x4D, 13, 0x72, 13, 0x73, 13, 0x74, 13,
			0x75, 13, 0x76, 13, 0x77, 13, 0x52, 13, 0x53, 13, 0x54, 13, 0x55, 13, 0x5A, 13,
			0x5B, 13, 0x64, 13, 0x65, 13,
	};
	/**
	 * The make-up runs 1792 to 2560, the same for both colours.
	 */
	public static final int[] EXTENDED_CODES = {
			0x8, 11, 0xC, 11, 0xD, 11, 0x12, 12, 0x13, 12, 0x14, 12, 0x15, 12, 0x16, 12,
			0x17, 12, 0x1C, 12, 0x1D, 12, 0x1E, 12, 0x1F, 12,
	};
	/**
	 * Vertical mode codes for b1 - a1 from -3 to 3 (VR3 ... V0 ... VL3), as code and length.
	 */
	public static final int[] VERTICAL_CODES = { 0x3, 7, 0x3, 6, 0x3, 3, 0x1, 1, 0x2, 3, 0x2, 6, 0x2, 7 };

	/**
	 * After each 1D row: 1 pads the output to a byte, 2 to a 16-bit word; 0 leaves it.
	 */
	public int encodingType;
	public boolean omitRtc;
	public boolean omitEol;
	public OutputSink output;
	public float threshold;
	public int columns;
	public int compression;
	public boolean group4;
	public int bitsPerSample;
	public int bytesPerRow;
	/**
	 * Pixels in a row.
	 */
	public int rowWidth;
	/**
	 * T.4 options: 1 codes rows 2D in groups, 4 pads before each end of line so that it ends on a
	 * byte boundary.
	 */
	public int options;
	public byte[] referenceLine;
	/**
	 * Free bits left in currentByte, 8 when it is empty.
	 */
	public int bitsLeft;
	public int currentByte;
	/**
	 * 0 while the next row of a 2D group is its 1D row.
	 */
	public int lineInGroup;
	public int kFactor;
	public int linesLeft;
	public byte[] outBuffer;
	public int outBufferSize;
	public int outCount;
	/**
	 * Bytes already handed on to output.
	 */
	public int outStart;
	public byte[] input;
	public int inputOffset;

	/**
	 * Back to one bit a pixel, 1D rows and an empty bit buffer; the output settings stay.
	 */
	public void reset() {
		this.bitsPerSample = 1;
		this.options = 0;
		this.group4 = false;
		this.bitsLeft = 8;
		this.currentByte = 0;
	}

	public boolean isTwoDimensional() {
		return (this.options & 1) != 0;
	}

	/**
	 * Appends the low length bits of code, high bit first.
	 */
	public void writeBits(int code, int length) {
		while (length > this.bitsLeft) {
			this.currentByte |= code >>> (length - this.bitsLeft);
			length -= this.bitsLeft;
			this.flushBits();
		}
		this.currentByte |= (code & ((1 << length) - 1)) << (this.bitsLeft - length);
		this.bitsLeft -= length;
		if (this.bitsLeft == 0) {
			this.flushBits();
		}
	}

	/**
	 * Puts the current byte, with its free bits zero, into the output buffer.
	 */
	public void flushBits() {
		if (this.outCount >= this.outBufferSize) {
			this.output.write(this.outBuffer, 0, this.outCount);
			this.outStart += this.outCount;
			this.outCount = 0;
		}
		this.outBuffer[this.outCount++] = (byte) this.currentByte;
		this.currentByte = 0;
		this.bitsLeft = 8;
	}

	/**
	 * Codes a run: make-up codes for whole multiples of 64, then the terminating code.
	 */
	public void writeRun(int span, int[] codes) {
		while (span >= 2624) {
			this.writeBits(EXTENDED_CODES[24], EXTENDED_CODES[25]);
			span -= 2560;
		}
		if (span >= 64) {
			int m = span >> 6;
			if (m <= 27) {
				this.writeBits(codes[(63 + m) * 2], codes[(63 + m) * 2 + 1]);
			} else {
				this.writeBits(EXTENDED_CODES[(m - 28) * 2], EXTENDED_CODES[(m - 28) * 2 + 1]);
			}
			span -= m << 6;
		}
		this.writeBits(codes[span * 2], codes[span * 2 + 1]);
	}

	public static int pixel(byte[] row, int offset, int index) {
		return row[offset + (index >> 3)] >> (7 - (index & 7)) & 1;
	}

	/**
	 * The first pixel at or after start, before end, whose colour is not color; end when none is.
	 */
	public static int findChange(byte[] row, int offset, int start, int end, int color) {
		int i = start;
		while (i < end && pixel(row, offset, i) == color) {
			i++;
		}
		return i;
	}

	/**
	 * The end of the run that starts at start; end when start is not before it.
	 */
	private static int findRunEnd(byte[] row, int offset, int start, int end) {
		return start < end ? findChange(row, offset, start, end, pixel(row, offset, start)) : end;
	}

	/**
	 * Codes the row at inputOffset as alternating white and black runs (T.4 1D), starting white.
	 */
	public void encodeOneDimensional() {
		int bits = this.rowWidth;
		int pos = 0;
		while (true) {
			int end = findChange(this.input, this.inputOffset, pos, bits, 0);
			this.writeRun(end - pos, WHITE_CODES);
			pos = end;
			if (pos >= bits) {
				break;
			}
			end = findChange(this.input, this.inputOffset, pos, bits, 1);
			this.writeRun(end - pos, BLACK_CODES);
			pos = end;
			if (pos >= bits) {
				break;
			}
		}
		if (this.encodingType == 1 || this.encodingType == 2) {
			if (this.bitsLeft != 8) {
				this.flushBits();
			}
			if (this.encodingType == 2 && ((this.outStart + this.outCount) & 1) != 0) {
				this.flushBits();
			}
		}
	}

	/**
	 * Codes the row at inputOffset against referenceLine with the pass, horizontal and vertical
	 * modes (T.4 2D, T.6).
	 */
	public void encodeTwoDimensional() {
		byte[] bp = this.input;
		int off = this.inputOffset;
		byte[] rp = this.referenceLine;
		int bits = this.rowWidth;
		int a0 = 0;
		int a1 = pixel(bp, off, 0) != 0 ? 0 : findChange(bp, off, 0, bits, 0);
		int b1 = pixel(rp, 0, 0) != 0 ? 0 : findChange(rp, 0, 0, bits, 0);
		while (true) {
			int b2 = findRunEnd(rp, 0, b1, bits);
			if (b2 >= a1) {
				int d = b1 - a1;
				if (d < -3 || d > 3) {
					int a2 = findRunEnd(bp, off, a1, bits);
					this.writeBits(1, 3);
					if (a0 + a1 == 0 || pixel(bp, off, a0) == 0) {
						this.writeRun(a1 - a0, WHITE_CODES);
						this.writeRun(a2 - a1, BLACK_CODES);
					} else {
						this.writeRun(a1 - a0, BLACK_CODES);
						this.writeRun(a2 - a1, WHITE_CODES);
					}
					a0 = a2;
				} else {
					this.writeBits(VERTICAL_CODES[(d + 3) * 2], VERTICAL_CODES[(d + 3) * 2 + 1]);
					a0 = a1;
				}
			} else {
				this.writeBits(1, 4);
				a0 = b2;
			}
			if (a0 >= bits) {
				break;
			}
			int color = pixel(bp, off, a0);
			a1 = findChange(bp, off, a0, bits, color);
			b1 = findChange(rp, 0, a0, bits, color ^ 1);
			b1 = findChange(rp, 0, b1, bits, color);
		}
	}
}
