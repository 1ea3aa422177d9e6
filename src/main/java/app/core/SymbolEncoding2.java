/*
 * A glyph substitution whose shared static table pairs each code from 32 to 255 with its
 * 0xF000-offset code, in both directions.
 */
package app.core;

public final class SymbolEncoding2 extends GlyphSubstitution {

	public static IntHashMap encodingTable = new IntHashMap();

	// Maps codes 32..255 to 0xF000 + code and back.
	static {
		for (int k = 32; k <= 255; ++k) {
			encodingTable.putInternal(k, k + 0xf000, true);
			encodingTable.putInternal(k + 0xf000, k, true);
		}
	}

	public SymbolEncoding2() {
		super(encodingTable);
	}
}
