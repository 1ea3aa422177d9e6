/*
 * Formats drawing values into short strings and packs image data into a compressed stream. Lengths
 * arrive as EMU (12700 per point, 36000 per millimetre), as points or as 16.16 fixed-point
 * integers. The format methods turn them into text with "in", "pt", "mm", "%", "f" or "fd"
 * suffixes, and usually write zero as a bare "0". buildOfficeStream writes a fixed record ahead of
 * the image bytes and hands it to prependHeader, which deflates it behind GZIP_HEADER;
 * decompressIfGzip undoes that by skipping the header and inflating. computeCrc is a
 * self-contained table-driven CRC over encoded text.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.ByteBuffer2;
import app.core.CodePageEncoding;
import app.core.CrcGenerator;
import app.core.FormatUtils;
import app.core.ImageFormats;
import app.core.IntHashMap2;
import app.core.MathUtil;
import app.core.MathUtil2;
import app.core.MessageFormatter;
import app.core.PageBox;
import app.core.StringUtil;
import doc.util.Strings;

public final class OfficeFormatUtils {

	/**
	 * Ten bytes that prependHeader writes in front of deflated data; decompressIfGzip compares
	 * only the first four of them and then skips all ten.
	 */
	public static byte[] GZIP_HEADER = { 31, (byte) 139, 8, 0, 0, 0, 0, 0, 2, 11 };

	/**
	 * Strips leading '#' characters and encodes the rest with the Unicode encoding. Width, initial
	 * value, reflection flags and masks all come from a fresh CrcGenerator, so the result depends
	 * only on the text.
	 */
	public static int computeCrc(String text) {
		byte[] bytes = CodePageEncoding.getUnicodeEncoding().getBytes(MessageFormatter.trimStart(text, '#'));
		CrcGenerator crc = new CrcGenerator();
		long value = crc.initialValue;
		// Reflected input is processed low bit first, so the initial value is bit-reversed over
		// the CRC width to match.
		if (crc.reflectIn != 0) {
			value = CrcGenerator.reverseBits(value, crc.width);
		}

		// table-driven CRC, shifting left or right depending on input reflection
		int index = 0;
		// Non-reflected input feeds the register's top byte into the table and shifts left. Bits
		// pushed above the width are ignored by the shifted 0xff extraction and cleared by the
		// final mask.
		if (crc.reflectIn == 0) {
			for (; index < bytes.length; ++index) {
				value = crc.table[(int) (((value >> (crc.width - 8)) & 0xffL) ^ (bytes[index] & 0xff))] ^ value << 8;
			}
		} else {
			for (; index < bytes.length; ++index) {
				value = crc.table[(int) ((value & 0xffL) ^ (bytes[index] & 0xff))] ^ value >> 8;
			}
		}

		// The register is reversed again only when output and input reflection differ. It is then
		// XORed with outputMask and cut to width bits before narrowing to int.
		return (int) ((((crc.reflectOut ^ crc.reflectIn) != 0 ? CrcGenerator.reverseBits(value, crc.width) : value)
				^ crc.outputMask) & crc.mask);
	}

	public static String formatInset(IntHashMap2 values) {
		StringBuilder builder = new StringBuilder();

		// Keys 129 to 132 each fill one comma-terminated slot, read as EMU and written through
		// formatPoints. A missing key leaves its slot empty, so later values keep their position:
		// with only 130 set to 25400, the first slot is empty, the second holds formatPoints(2.0)
		// with "pt", and the trailing commas are trimmed while the leading one stays.
		for (int key = 129; key <= 132; ++key) {
			Object value = values.get(key);
			if (value != null) {
				// A present value must be an Integer, or the cast throws.
				int emu = (Integer) value;
				String text = formatPoints((double) emu / 12700.0D);
				if (text != null) {
					builder.append(text);
				}
			}

			builder.append(',');
		}

		return MessageFormatter.trimEnd(builder.toString(), ',');
	}

	public static String formatStyle(CssBuilder css) {
		// An empty builder yields an empty string; otherwise the spaces after semicolons are
		// dropped.
		return (css.getCount() != 0 ? css.toCss() : "").replace("; ", ";");
	}

	public static String formatRelation(TaggedInt tagged) {
		return tagged.relative ? "@" + FormatUtils.formatPlainIntAlt(tagged.value)
				: FormatUtils.formatPlainIntAlt(tagged.value);
	}

	/**
	 * Writes x, pairSeparator, y and itemSeparator for each point, then deletes the last
	 * character. points therefore needs at least one element so that there is a trailing separator
	 * to remove.
	 */
	public static String joinPairs(PositionPoint[] points, char pairSeparator, char itemSeparator) {
		StringBuilder builder = new StringBuilder();

		for (int index = 0; index < points.length; ++index) {
			PositionPoint point = points[index];
			String text = formatRelation(point.x);
			if (text != null) {
				builder.append(text);
			}

			builder.append(pairSeparator);
			text = formatRelation(point.y);
			if (text != null) {
				builder.append(text);
			}

			builder.append(itemSeparator);
		}

		builder.delete(builder.length() - 1, builder.length());
		return builder.toString();
	}

	/**
	 * Writes the 11 ASCII bytes of "MSOFFICE9.0" and the data length. Next come the box that
	 * readPlaceableWmfBytesSize reads from the data (x, y, right, bottom, rounded width and
	 * height), a zero int, a fixed short and 467 zero bytes, then the unchanged data. The whole
	 * record is then deflated and prefixed by prependHeader.
	 */
	public static byte[] buildOfficeStream(byte[] data) {
		ByteBuffer2 buffer = new ByteBuffer2(0);
		BigEndianWriter writer = new BigEndianWriter(buffer);

		int index;
		for (index = 0; index < 11; ++index) {
			writer.writeByte((byte) "MSOFFICE9.0".charAt(index));
		}

		writer.writeInt((int) (long) data.length);
		PageBox box = ImageFormats.readPlaceableWmfBytesSize(data);
		writer.writeInt(box.x);
		writer.writeInt(box.y);
		writer.writeInt(box.getRight());
		writer.writeInt(box.getBottom());
		writer.writeInt(box.getRoundedWidth());
		writer.writeInt(box.getRoundedHeight());
		writer.writeInt((int) 0L);
		writer.writeShort((short) -512);

		// zero padding before the image data
		for (index = 0; index < 467; ++index) {
			writer.writeByte((byte) 0);
		}

		writer.buffer.write(data, 0, data.length);
		return prependHeader(buffer.toByteArray());
	}

	public static String formatBorderColor(BorderFormat border) {
		// Returns an empty string, not null, when there is no border or it has no style.
		return border != null && border.hasStyle() ? ColorParser.toWordMlExport(border.getColorValue()) : "";
	}

	/**
	 * Splits on commas and rounds each parsed part, so "1.6" becomes 2; the array has one entry
	 * per part.
	 */
	public static int[] parseIntList(String text) {
		String[] parts = MessageFormatter.split(text, ',');
		int[] values = new int[parts.length];

		for (int index = 0; index < parts.length; ++index) {
			values[index] = (int) MathUtil2.round(FormatUtils.parseDoubleOrZero(parts[index]));
		}

		return values;
	}

	public static String formatPosition(double value, boolean inPoints) {
		return inPoints ? formatPoints(value) : FormatUtils.formatPlainIntAlt(MathUtil.toInt(value));
	}

	/**
	 * Null passes through as null; any other value must be a Double.
	 */
	public static String formatWrapDistance(Object value, boolean inPoints) {
		return value == null ? null : formatPosition((Double) value, inPoints);
	}

	/**
	 * Zero is "0". Whole multiples of 72 points are written in inches, so 144 gives 2 with "in",
	 * while 36 stays 36 with "pt".
	 */
	public static String formatPoints(double points) {
		if (points == 0.0D) {
			return "0";
		} else if (points % 72.0D == 0.0D) {
			return FormatUtils.formatTwoDecimals(points / 72.0D) + "in";
		} else {
			return FormatUtils.formatTwoDecimals(points) + "pt";
		}
	}

	public static String formatPoint(double first, double second, boolean inPoints) {
		return MessageFormatter.format("{0},{1}", formatPosition(first, inPoints), formatPosition(second, inPoints));
	}

	public static String formatBooleanFlag(Object value, boolean defaultValue) {
		boolean flag = (Boolean) value;
		// Returns null when the flag equals defaultValue, so only non-default flags produce "t" or
		// "f". value must be a non-null Boolean.
		return flag != defaultValue ? (flag ? "t" : "f") : null;
	}

	// Inflates the data when it starts with the gzip header, otherwise returns it unchanged.
	public static byte[] decompressIfGzip(byte[] data) {
		boolean gzipped = true;

		int index;
		// data must hold at least four bytes for this check. A match skips exactly
		// GZIP_HEADER.length bytes before inflating, mirroring prependHeader.
		for (index = 0; index < 4; ++index) {
			if (data[index] != GZIP_HEADER[index]) {
				gzipped = false;
				break;
			}
		}

		if (gzipped) {
			ByteBuffer2 buffer = new ByteBuffer2(data, 10, data.length - 10);
			return Strings.inflate(buffer.toArray(), 0, 0);
		} else {
			return data;
		}
	}

	/**
	 * Deflates the data and copies it in after a ten-byte gap, then fills the gap with
	 * GZIP_HEADER, which is the layout decompressIfGzip expects.
	 */
	public static byte[] prependHeader(byte[] data) {
		byte[] compressed = Strings.deflate(data, 0);
		byte[] result = new byte[compressed.length + GZIP_HEADER.length];
		System.arraycopy(compressed, 0, result, GZIP_HEADER.length, compressed.length);

		for (int index = 0; index < GZIP_HEADER.length; ++index) {
			result[index] = GZIP_HEADER[index];
		}

		return result;
	}

	/**
	 * Reads value as 16.16 fixed point. Zero is "0", and multiples of 16384 (quarter units) are
	 * written as decimals, so 32768 becomes 0.5. Anything else stays raw, with "f" appended when
	 * withSuffix is set, so 1000 becomes "1000f".
	 */
	public static String formatFixedPoint(int value, boolean withSuffix) {
		if (value == 0) {
			return "0";
		} else if (value % 16384 == 0) {
			return FormatUtils.formatTwoDecimals((double) value / 65536.0D);
		} else {
			return withSuffix ? Integer.toString(value) + "f" : Integer.toString(value);
		}
	}

	public static String formatBoolean(Object value) {
		return value == null ? null : (Boolean) value ? "t" : "f";
	}

	public static String formatInteger(Object value) {
		return value == null ? null : formatFixedPoint((Integer) value, true);
	}

	public static String getShapeId(DrawingElement frame) {
		// A non-empty frame name is used as is; otherwise an id is generated from the frame.
		return StringUtil.isNotEmpty(frame.getName()) ? frame.getName() : encodeName(frame);
	}

	public static String encodeName(DrawingElement frame) {
		// Joins "_x0000_", then "i" for inline frames or "s" otherwise, then the formatted shape
		// id.
		return MessageFormatter.format("_x0000_{0}{1}", frame.isInline() ? "i" : "s",
				FormatUtils.formatInteger(frame.getShapeId()));
	}

	public static String formatPercent(int value) {
		return value == 0 ? "0" : FormatUtils.formatPlainIntAlt(value) + "%";
	}

	public static String formatFixed(int value) {
		double scaled = (double) value / 65536.0D;
		// Whole multiples of 65536 print as the integer quotient, so 131072 gives 2. Any other
		// value prints raw with "fd", so 32768 gives 32768fd.
		return scaled == MathUtil2.round(scaled)
			? FormatUtils.formatPlainIntAlt((int) scaled)
			: FormatUtils.formatPlainIntAlt(value) + "fd";
	}

	public static String formatFraction(int value) {
		return formatFixedPoint(value, true);
	}

	public static String formatDistance(int emu) {
		// Converts EMU to millimetres and writes nine decimals with "mm"; zero gives "0".
		double millimetres = (double) emu / 36000.00000000001D;
		return millimetres == 0.0D ? "0" : FormatUtils.formatNineDecimals(millimetres) + "mm";
	}

	public static String formatEmu(int emu) {
		return formatPoints((double) emu / 12700.0D);
	}
}
