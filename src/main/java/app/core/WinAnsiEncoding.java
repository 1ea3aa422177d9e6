package app.core;

/**
 * WinAnsiEncoding maps Unicode characters to the 8-bit codes of the Windows
 * ANSI character set.
 */

public final class WinAnsiEncoding extends AppearanceVisitor {

	/** the mapping from Unicodes to WinAnsi codes */
	public static IntBiMap charMap = new IntBiMap();

	/** fill out the map */
	static {

		/*
		 * Add in all the printable ASCII characters
		 */
		for (int chr = WinAnsiEncoding.getMinCode(); chr <= 0x7E; ++chr) {
			// Up to 0x7E each code equals its Unicode value, and getMinCode sets where this range
			// begins.
			charMap.put(chr, 0xFF & (char) chr);
		}

		/*
		 * Now put in the stuff that is not in ASCII.
		 */
		for (int chr = 0xA1; chr <= 0xFF; ++chr) {
			// 0xAD is left out, so a string holding it is not encodable.
			if (chr != 0xAD) {
				charMap.put(chr, 0xFF & (char) chr);
			}
		}

		/*
		 * Add the last few chars
		 */
		charMap.put(0x20AC, 0x80);
		// Codes 0x81, 0x8D, 0x8F, 0x90 and 0x9D get no character, and U+00A0 gets no code.
		charMap.put(0x201A, 0x82);
		charMap.put(0x0192, 0x83);
		charMap.put(0x201E, 0x84);
		charMap.put(0x2026, 0x85);
		charMap.put(0x2020, 0x86);
		charMap.put(0x2021, 0x87);
		charMap.put(0x02C6, 0x88);
		charMap.put(0x2030, 0x89);
		charMap.put(0x0160, 0x8A);
		charMap.put(0x2039, 0x8B);
		charMap.put(0x0152, 0x8C);
		charMap.put(0x017D, 0x8E);
		charMap.put(0x2018, 0x91);
		charMap.put(0x2019, 0x92);
		charMap.put(0x201C, 0x93);
		charMap.put(0x201D, 0x94);
		charMap.put(0x2022, 0x95);
		charMap.put(0x2013, 0x96);
		charMap.put(0x2014, 0x97);
		charMap.put(0x02DC, 0x98);
		charMap.put(0x2122, 0x99);
		charMap.put(0x0161, 0x9A);
		charMap.put(0x203A, 0x9B);
		charMap.put(0x0153, 0x9C);
		charMap.put(0x017E, 0x9E);
		charMap.put(0x0178, 0x9F);
	}

	/**
	 * Test whether a given text string can be encoded into WinAnsi encoding or
	 * not.
	 * 
	 * @param text
	 *            the string to test
	 * @return true if the {@code text} string can be encoded using this encoding;
	 *         false otherwise.
	 */
	public static boolean isEncodable(final String text) {
		if (text == null) {
			return false;
		}
		final CharIterator iterator = new CharIterator(text);
		while (iterator.hasNext()) {
			// The lookup returns Integer.MIN_VALUE for an absent key. A null text is rejected, but
			// an empty one passes.
			if (IntBiMap.lookup(charMap.forward, (Integer) iterator.next()) == Integer.MIN_VALUE) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Encode the given Unicode character into its 8-bit code. If a
	 * character cannot be encoded then it is replaced by a question mark ('?').
	 */
	@Override
	public final void writeCode(final int chr, final PdfWriter writer) {
		final int encoded = IntBiMap.lookup(charMap.forward, chr);
		final byte bt = encoded != Integer.MIN_VALUE ? (byte) encoded
				: (byte) '?';
		writer.writeEscapedByte(bt);
	}

	public static int getMaxCode() {
		return 0xFF;
	}

	/**
	 * Characters below this code stay unmapped, so they are not encodable and are written as '?'.
	 */
	public static int getMinCode() {
		return 0x20;
	}

	@Override
	public final void writeDictionary(final ObjectWriter win) {
		win.writeNameValue("/Encoding", "/WinAnsiEncoding");
	}

	@Override
	public final void end(final PdfWriter writer) {
		writer.writeRaw(")");
	}

	@Override
	public final void begin(final PdfWriter writer) {
		writer.writeRaw("(");
	}
}
