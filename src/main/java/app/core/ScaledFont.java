/*
 * A font at a given size whose metrics come from a strike built lazily on first use: a TableStyle
 * when useAlternate is set, otherwise a GlyphWidthSource. Every metric casts the strike to
 * TextBoxLayout and reads startX and middleX as the two height parts. Widths are scaled by 1.007
 * for CJK fonts, and integer results come from DateParseHelper.toMilliseconds.
 */
package app.core;

import doc.util.Strings;

public final class ScaledFont {
	public Marker2 strike;
	public Font font;
	public float size;
	public int flags;
	public boolean useAlternate;
	public boolean subpixel;

	public ScaledFont(float size, int flags, Font f, boolean host, boolean allowAntialiasing) {
		if (f == null)
			throw new NullPointerException("trueTypeFont");

		font = f;
		this.size = size;
		this.flags = flags;
		useAlternate = host;
		subpixel = allowAntialiasing;
		// scale builds the strike first, so the strike is made at the unscaled size and then its
		// extents and size are multiplied.
		if (f.symbolic)
			scale(FontRegistry.getScale(f.style));

	}

	public final float getScaleX() {
		return ((TextBoxLayout) getStrike()).startX;
	}

	public final float getScaleY() {
		return ((TextBoxLayout) getStrike()).middleX;
	}

	/** The part of getHeight() above the baseline. */
	public final float getAscent() {
		return getScaleX();
	}

	/** The part of getHeight() below the baseline. */
	public final float getDepth() {
		return getScaleY();
	}

	public final void scale(float scale) {
		((TextBoxLayout) getStrike()).startX *= scale;
		((TextBoxLayout) getStrike()).middleX *= scale;
		((TextBoxLayout) getStrike()).endX *= scale;
		size *= scale;
	}

	public final boolean isSyntheticBold() {
		// Bold is synthesized only when flag bit 1 is set, the font's weightClass bit 1 is clear
		// and font.active is set.
		return ((flags & 1) != 0 && (font.weightClass & 1) == 0 && font.active);
	}

	public final int getRoundedScaleSum() {
		return DateParseHelper.toMilliseconds(getScaleX()) + DateParseHelper.toMilliseconds(getScaleY());
	}

	public final int getEmWidth() {
		// Uses half of unitsPerEm with integer division, so 1000 units gives 500.
		return DateParseHelper.toMilliseconds(font.toEm(font.unitsPerEm / 2, size));
	}

	public final boolean isSyntheticItalic() {
		// Italic needs flag bit 2 with weightClass bit 2 clear; font.active is not checked here.
		return ((flags & 2) != 0 && (font.weightClass & 2) == 0);
	}

	public final float getGlyphAdvance(int character) {
		TextBoxLayout layout = (TextBoxLayout) getStrike();
		return layout.measureChar(character, size) * (layout.cjkFont ? 1.007F : 1);
	}

	public final int getGlyphAdvanceInt(int character) {
		return DateParseHelper.toMilliseconds(getGlyphAdvance(character));
	}

	public final float measureWidth(String text) {
		Marker2 strike = getStrike();
		float fontSize = size;
		TextBoxLayout atom = (TextBoxLayout) strike;
		if (atom == null) {
			throw null;
		} else {
			float glyphWidth = 0.0F;

			int character;
			float charWidth;
			for (CharIterator iterator = new CharIterator(text); iterator.hasNext();
					glyphWidth += charWidth * (atom.cjkFont ? 1.007F : 1)) {
				character = (Integer) iterator.next();
				charWidth = atom.measureChar(character, fontSize);
			}

			return glyphWidth;
		}
	}

	public ScaledFont(float size, int flags, Font font) {
		this(size, flags, font, false, true);
	}

	public final Marker2 getStrike() {
		if (strike == null) {
			// The strike is cached, so later changes to size or flags do not rebuild it.
			strike = useAlternate
					? new TableStyle(font, size, isSyntheticBold(), subpixel)
					: new GlyphWidthSource(font, size, isSyntheticBold(), subpixel);
		}
		return strike;
	}

	public final float getHeight() {
		float scaleX = getScaleX();
		float scaleY = getScaleY();
		return scaleX + scaleY;
	}

	public final int getStringWidthInt(String text) {
		return DateParseHelper.toMilliseconds(measureWidth(text));
	}

	/**
	 * Width and height are packed into one long by Strings.packFloats.
	 */
	public final long getStringWidthScaled(String text) {
		float width = measureWidth(text);
		float height = getHeight();
		return Strings.packFloats(width, height);
	}
}
