/*
 * Fills a font variant's width cache for a code point and for the alternate code points a shared
 * static table lists for it. The constructor takes the variant from createVariant, and
 * applyFeature measures the source character first, then handles each alternate: it measures the
 * alternate when the cmap has a glyph for it and otherwise copies the source width into
 * widthCache.
 */
package app.core;

import doc.util.Strings;

public final class CharFormMapper {
	/**
	 * Maps a code point to its alternate code points; entries hold one or three values, and an
	 * unlisted code point gets no alternates.
	 */
	public static EncodingTable glyphTable;
	static {
		glyphTable = new EncodingTable();

		glyphTable.put(0x0E48, new int[] { 0xF70A, 0xF705, 0xF713 });
		glyphTable.put(0x0E49, new int[] { 0xF70B, 0xF706, 0xF714 });
		glyphTable.put(0x0E4A, new int[] { 0xF70C, 0xF707, 0xF715 });
		glyphTable.put(0x0E4B, new int[] { 0xF70D, 0xF708, 0xF716 });
		glyphTable.put(0x0E4C, new int[] { 0xF70E, 0xF709, 0xF717 });
		glyphTable.put(0x0E31, new int[] { 0xF710 });
		glyphTable.put(0x0E34, new int[] { 0xF701 });
		glyphTable.put(0x0E35, new int[] { 0xF702 });
		glyphTable.put(0x0E36, new int[] { 0xF703 });
		glyphTable.put(0x0E37, new int[] { 0xF704 });
		glyphTable.put(0x0E47, new int[] { 0xF712 });
		glyphTable.put(0x0E4D, new int[] { 0xF711 });
		glyphTable.put(0x0E38, new int[] { 0xF718 });
		glyphTable.put(0x0E39, new int[] { 0xF719 });
		glyphTable.put(0x0E3A, new int[] { 0xF71A });
		glyphTable.put(0x0E0D, new int[] { 0xF70F });
		glyphTable.put(0x0E10, new int[] { 0xF700 });
	}

	public GlyphWidthProvider backend;

	public CharFormMapper(Font fontData) {
		this.backend = fontData.createVariant(false, false, true);
	}

	public final void applyFeature(int codePoint, boolean applyOther) {
		// Composite vowels also process their component characters first.
		if (codePoint == 3635) {
			applyFeature(3661, applyOther);
			applyFeature(3634, applyOther);
		} else if (codePoint == 3763) {
			applyFeature(3789, applyOther);
			applyFeature(3762, applyOther);
		}
		// Only code points that fit in a char can go through Strings.mapChar; larger ones keep
		// their value.
		if (applyOther && codePoint <= 65535) {
			codePoint = Strings.mapChar((char) codePoint);
		}
		// The width is measured after mapping, so alternates the font lacks get the width of the
		// mapped character.
		int sourceWidth = this.backend.widthOf(codePoint);
		int[] derivedGlyphs = (int[]) glyphTable.get(codePoint);
		if (derivedGlyphs != null) {
			for (int i = 0; i < derivedGlyphs.length; i++) {
				int derivedCodePoint = derivedGlyphs[i];
				if (this.backend.context.cmap.findGlyph(derivedCodePoint) != null) {
					this.backend.widthOf(derivedCodePoint);
				} else {
					// An alternate with no glyph in the cmap gets the source width directly
					// instead of being measured.
					this.backend.widthCache.put(derivedCodePoint, sourceWidth);
				}
			}
		}
	}
}
