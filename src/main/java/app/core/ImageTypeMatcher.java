/*
 * Decides whether image bytes are a form this converter accepts, with the detected type selecting
 * a check for each format. JPEG data passes when one of five listed markers appears before any
 * frame marker. PNG passes when the first chunk is IHDR and the last reachable chunk is IEND. TIFF
 * passes when the directory values read by TiffReader form an accepted combination of photometric
 * value, compression and bit depth.
 */
package app.core;

import doc.util.Strings;

public final class ImageTypeMatcher extends ImageConverter {

	public ImageTypeMatcher(int id, GlyphRequest config) {
		super(id, config, 5);
	}

	public boolean isSupportedType(int type) {
		return type == 5 || type == 6 || type == 8;
	}

	public boolean isSupportedData(byte[] data) {
		int type = ImageFormats.detectType(data);

		switch (type) {
		case 5: // JPEG
			ImageFormats.isJpegBytes(data);
			return supportsJpegData(data);
		case 6: // PNG
			ImageFormats.isPngBytes(data);
			return supportsPngData(data);
		case 8: // TIFF
			return supportsTiffData(data);
		default:
			return false;
		}
	}

	private static boolean supportsJpegData(byte[] data) {
		ByteBuffer2 rab = new ByteBuffer2(data);
		try {
			DataReader reader = new DataReader(rab);
			reader.readInt16(); // skip the start-of-image marker

			// The loop ends only by returning true or false; each pass reads one marker and either
			// decides or skips that segment.
			while (true) {
				// Markers are compared after the byte swap. For example, 0xffc2 masks to 0xffc0
				// and is rejected, while 0xffc4 falls through to the switch and is skipped.
				int marker = Strings.swapUInt16(reader.readInt16());
				int unsignedMarker = marker & 0xffff;
				// A start-of-frame marker (other than DHT and DAC) is not accepted
				if ((0xfff0 & unsignedMarker) == 0xffc0 && unsignedMarker != 0xffc4 && unsignedMarker != 0xffcc) {
					return false;
				}
				switch (marker) {
				case 0xffe0:
				case 0xffe1:
				case 0xffe2:
				case 0xffed:
				case 0xffee:
					return true;
				default:
					// skip the segment; its length includes the two length bytes
					rab.move((Strings.swapUInt16(reader.readInt16()) & 0xffff) - 2, 1);
				}
			}
		} finally {
			rab.close();
		}
	}

	private static boolean supportsPngData(byte[] data) {
		ByteBuffer2 rab = new ByteBuffer2(data);
		
		try {
			DataReader pngReader = new DataReader(rab);

			// Chunks begin right after the 8-byte signature. For example, IHDR's length is read at
			// 8 and its tag at 12, and its 13 data bytes plus the 4-byte CRC move the position
			// from 16 to 33.
			rab.seek(8); // Signature

			String firstTag = "", lastTag = "";
			boolean firstChunk = true;
			// Loops only while a full length and tag still fit. If no chunk header fits, no tag is
			// recorded and the final check fails.
			while (rab.getPosition() <= rab.length() - 8) {
				// Chunk == length (uint) + tag (uint) + data (length bytes) + CRC (uint)
				long length = Strings.swapIntBytes(pngReader.readInt32()) & 0xFFFFFFFFL;

				char[] tag = new char[4];
				for (int i = 0; i < 4; i++)
					tag[i] = (char) (pngReader.readInt8() & 0xFF);
				lastTag = new String(tag);
				if (firstChunk) {
					firstTag = lastTag;
					firstChunk = false;
				}

				// A chunk whose data and CRC run past the end stops the walk; the tag just read
				// still counts as the last one.
				if (rab.getPosition() + length + 4 <= rab.length())
					rab.move(length + 4, 1);
				else
					break;
			}
			return "IHDR".equals(firstTag) && "IEND".equals(lastTag);
		} finally {
			rab.close();
		}
	}

	private static boolean supportsTiffData(byte[] data) {
		ByteBuffer2 probe = new ByteBuffer2(data);
		try {
			TiffReader.isTiff(probe);
		} finally {
			probe.close();
		}
		// Parsing uses a new buffer, because the probe reads the first two bytes and is closed.
		ByteBuffer2 rab = new ByteBuffer2(data);
		TiffInput ra = new TiffInput(rab);
		TiffReader tiffParser = new TiffReader(ra);
		int resolutionUnit = tiffParser.resolutionUnit;
		// resolutionUnit defaults to 2 when the tag is absent, so a missing tag passes this check.
		if (resolutionUnit != 1 && resolutionUnit != 2 && resolutionUnit != 3)
			return false;

		int compression;
		// A missing Photometric tag leaves the value 32767, which matches no case and is rejected.
		switch (tiffParser.photometric) {
		case 0:
		case 1: {
			compression = tiffParser.compression;
			// 0 stands for a missing BitsPerSample tag, whose TIFF default is 1.
			if ((tiffParser.bitsPerSample[0] & 0xffff) <= 1 && (compression == 1 || compression == 2
					|| compression == 3 || compression == 4 || compression == 5 || compression == 32773))
				return true;
			// For example, 8 bits with compression 5 fails the first test because 8 > 1, and fails
			// here because 5 is not one of 1, 2 or 32773.
			int bits = tiffParser.bitsPerSample[0] & 0xffff;
			return (bits == 4 || bits == 8 || bits == 16)
					&& (compression == 1 || compression == 2 || compression == 32773);
		}
		case 2:
			if (tiffParser.planarConfig != 1)
				return false;
			compression = tiffParser.compression;
			if (compression != 1 && compression != 32773 && compression != 5 && compression != 6)
				return false;
			return tiffParser.isValid();
		case 3: {
			int bits = tiffParser.bitsPerSample[0] & 0xffff;
			compression = tiffParser.compression;
			return (bits == 1 || bits == 4 || bits == 8)
					&& (compression == 1 || compression == 5 || compression == 32773);
		}
		case 5:
			if (tiffParser.planarConfig != 1)
				return false;
			compression = tiffParser.compression;
			if (compression != 1 && compression != 32773 && compression != 5 && compression != 6)
				return false;
			// This case also requires inkSet 1 and exactly four inks; both are the reader's
			// defaults when their tags are absent.
			if (tiffParser.inkSet != 1 || tiffParser.numberOfInks != 4)
				return false;
			return tiffParser.isValid();
		default:
			return false;
		}
	}
}
