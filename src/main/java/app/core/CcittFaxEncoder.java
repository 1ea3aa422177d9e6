/*
 * Compresses the bytes passed to write as fax image rows and sends the result to the inner sink.
 * Each call builds a fresh CcittEncoderState, so no encoder state carries over between calls. The
 * call configures that state from the compression field and works out the row size. It then codes
 * each row one- or two-dimensionally against a reference row, ends the data with terminating
 * codes, and flushes the buffered bytes.
 */
package app.core;

import java.util.Arrays;

/**
 * Encodes the data written to it with a CCITT fax compression scheme.
 */
public final class CcittFaxEncoder extends ReadOnlyDataStream {

	
	/**
	 * Compression scheme.
	 */
	public int compression;

	/**
	 * Value above which a K factor of 4 is used instead of 2.
	 */
	public float threshold;

	/**
	 * Number of columns.
	 */
	public int columns;

	/**
	 * Constructor.
	 *
	 */
	public CcittFaxEncoder(final OutputSink stream, final int compression, final float threshold, final int columns) {
		super(stream);
		this.compression = compression;
		this.threshold = threshold;
		this.columns = columns;
	}

	@Override
	public final void write(final byte[] input, final int offset, final int len) {

		// omitEol and omitRtc start false, so schemes 3 and 4 keep end-of-line and
		// return-to-control codes. Schemes 2 and 32771 switch both off.
		CcittEncoderState decompress = new CcittEncoderState();

		decompress.encodingType = 1;

		decompress.omitRtc = false;
		decompress.omitEol = false;

		int decompressType = this.compression;

		float rasterLineThresh = this.threshold;

		int lineWidth = this.columns;

		decompress.output = inner;
		decompress.threshold = rasterLineThresh;

		decompress.columns = lineWidth;
		decompress.compression = decompressType;

		// Each case resets the state before setting its own flags. Any scheme other than 2, 3, 4
		// or 32771 throws, and then nothing is written.
		switch (decompressType) {
			case 2: {
				decompress.reset();
				decompress.encodingType = 1;
				decompress.omitEol = true;
				decompress.omitRtc = true;
				break;
			}
			case 3: {
				decompress.reset();
				break;
			}
			case 4: {
				decompress.reset();
				decompress.group4 = true;
				break;
			}
			case 32771: {
				decompress.reset();
				decompress.encodingType = 2;
				decompress.omitEol = true;
				decompress.omitRtc = true;
				break;
			}
			default: {
				throw new IllegalStateException("Unexpected CCITT compression scheme.");
			}
		}

		// Bytes needed for one row; zero when the bit count overflows.
		int cols = decompress.columns;
		int bitsPerSample = decompress.bitsPerSample;
		int rowBits = cols * bitsPerSample;
		// When columns times bitsPerSample wraps past int, dividing back no longer gives columns.
		// For example, 1728 columns at one bit per sample gives 1728 bits and 216 bytes; 10
		// columns gives 10 bits and rounds up to 2 bytes.
		if (bitsPerSample != 0 && rowBits / bitsPerSample != cols) {
			rowBits = 0;
		}
		int rowByteCount;
		if ((rowBits & 7) != 0) {
			rowByteCount = (rowBits >> 3) + 1;
		} else {
			rowByteCount = rowBits >> 3;
		}
		int rowWidth = decompress.columns;
		decompress.bytesPerRow = rowByteCount;
		decompress.rowWidth = rowWidth;

		// A reference row is needed for Group 4, or when option bit 1 is set.
		boolean needsReference = (decompress.options & 1) != 0 || decompress.compression == 4;
		// Rounds the width up to whole 32-bit words: 1728 columns is 54 words, or 1728 bits, which
		// is 3456 when doubled.
		long words = (rowWidth + 31L) / 32L;
		int referenceBits = (words > Integer.MAX_VALUE ? 0 : (int) words) * 32;
		boolean sizeOk = true;
		if (needsReference) {
			long doubled = referenceBits * 2L;
			if (doubled > Integer.MAX_VALUE) {
				sizeOk = false;
			} else {
				referenceBits = (int) doubled;
			}
		}
		if (sizeOk && referenceBits != 0 && referenceBits * 2L <= Integer.MAX_VALUE) {
			if (needsReference) {
				// One byte larger than a row, so copying bytesPerRow into it always fits.
				decompress.referenceLine = new byte[rowByteCount + 1];
			} else {
				decompress.referenceLine = null;
			}
		}

		// The bit writer starts on an empty byte with all 8 bits free.
		decompress.bitsLeft = 8;
		decompress.currentByte = 0;
		decompress.lineInGroup = 0;
		byte[] reference = decompress.referenceLine;
		if (reference != null) {
			Arrays.fill(reference, 0, reference.length, (byte) 0);
		}

		if (decompress.isTwoDimensional()) {
			// A threshold of 200 gives K 4, so one one-dimensional row is followed by three
			// two-dimensional rows.
			int k = decompress.threshold > 150.0F ? 4 : 2;
			decompress.kFactor = k;
			decompress.linesLeft = k - 1;
		} else {
			decompress.kFactor = 0;
			decompress.linesLeft = 0;
		}

		decompress.outBuffer = new byte[8192];
		decompress.outBufferSize = 8192;
		decompress.outCount = 0;
		decompress.outStart = 0;

		int eolLength = 13;
		if (decompress.group4) {
			int remaining = len;
			decompress.input = input;
			decompress.inputOffset = offset;
			// Each Group 4 row is coded against the previous row, then copied in as the next
			// reference. The offset moves on by one row per pass.
			while (remaining > 0) {
				decompress.encodeTwoDimensional();
				System.arraycopy(decompress.input, decompress.inputOffset, decompress.referenceLine, 0, decompress.bytesPerRow);
				int rowBytes = decompress.bytesPerRow;
				decompress.inputOffset = decompress.inputOffset + rowBytes;
				remaining -= rowBytes;
			}
		} else {
			int remaining = len;
			decompress.input = input;
			decompress.inputOffset = offset;
			while (remaining > 0) {
				if (!decompress.omitEol) {
					// Pad so that the end of line code ends on a byte boundary.
					if ((decompress.options & 4) != 0) {
						int bits = decompress.bitsLeft;
						if (4 != bits) {
							// Brings bitsLeft to 4. For example, 6 free bits gives 2 zeros, and 2
							// free bits gives 6 zeros, 2 to finish the byte and 4 into the next.
							if (4 > bits) {
								bits += 4;
							} else {
								bits -= 4;
							}
							decompress.writeBits(0, bits);
						}
					}
					int code;
					int length;
					if (decompress.isTwoDimensional()) {
						// The 13-bit code is 3 before a one-dimensional row and 2 before a
						// two-dimensional one.
						code = decompress.lineInGroup == 0 ? 3 : 2;
						length = 13;
					} else {
						code = 1;
						length = 12;
					}
					decompress.writeBits(code, length);
				}
				// A group opens with one one-dimensional row. When linesLeft reaches zero, the
				// next row starts a new group and needs no reference, so the copy is skipped.
				if (decompress.isTwoDimensional()) {
					if (decompress.lineInGroup == 0) {
						decompress.encodeOneDimensional();
						decompress.lineInGroup = 1;
					} else {
						decompress.encodeTwoDimensional();
						decompress.linesLeft--;
					}
					if (decompress.linesLeft == 0) {
						decompress.lineInGroup = 0;
						decompress.linesLeft = decompress.kFactor - 1;
					} else {
						System.arraycopy(decompress.input, decompress.inputOffset, decompress.referenceLine, 0, decompress.bytesPerRow);
					}
				} else {
					decompress.encodeOneDimensional();
				}
				int rowBytes = decompress.bytesPerRow;
				decompress.inputOffset = decompress.inputOffset + rowBytes;
				remaining -= rowBytes;
			}
		}

		if (decompress.group4) {
			// Group 4 ends with two 12-bit code-1 words, then pads out the last byte.
			decompress.writeBits(1, 12);
			decompress.writeBits(1, 12);
			if (decompress.bitsLeft != 8) {
				decompress.flushBits();
			}
		} else if (decompress.bitsLeft != 8) {
			decompress.flushBits();
		}

		// Return to control: six end of line codes.
		if (!decompress.omitRtc) {
			if (!decompress.isTwoDimensional()) {
				// These codes are 13 bits long for two-dimensional coding and 12 for
				// one-dimensional.
				eolLength = 12;
			}
			for (int i = 0; i < 6; i++) {
				decompress.writeBits(1, eolLength);
			}
			decompress.flushBits();
		}

		int count = decompress.outCount;
		if (count > 0) {
			// Only the bytes still held in the 8192-byte buffer are passed to the inner sink here.
			decompress.output.write(decompress.outBuffer, 0, count);
			decompress.outCount = 0;
			decompress.outStart = 0;
		}
	}

}
