/*
 * Lays out a leaf text box: in the math font family, unless hidden or plain, characters are first
 * remapped by style weight and size, then the text is cut into runs around mappable glyphs, each
 * glyph padded by one space width. addTextRun splits each run by font, measures it and emits one
 * draw command per piece, growing width and maxAscent, which then set the bounds.
 */
package app.render;

import doc.util.Strings;
import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.Font;
import app.core.FontTableSource;
import app.core.ImageElement;
import app.core.IntTriple;
import app.core.Rect2;
import app.core.ScaledFont;
import app.core.StringUtil;
import app.core.TextRunScanner;

public class TextElement extends LayoutBox3 {

	public String text;
	public int fontWeight, fontSize;
	public boolean hidden, plain;

	public TextElement(Document3 doc, String t, CssStyle st) {
		super(doc, null, st, true);
		this.text = t;
		this.fontWeight = (Integer) st.getOrDefault(730);
		this.fontSize = (Integer) st.getOrDefault(720);
		this.hidden = (Boolean) st.getOrDefault(710);
		this.plain = (Boolean) st.getOrDefault(700);
	}

	public float width;
	public float spaceWidth;
	public float maxAscent;
	/**
	 * Set after a mappable glyph is emitted, so the next run gets one space width before it.
	 */
	public boolean pendingSpace;

	public static float getSpaceWidth(ScaledFont font) {
		return font.font.toEm((font.font.fixedPitch ? font.font.glyphWidths : font.font.glyphOutlines).first, font.size);
	}

	@Override
	public final boolean isEnabled() {
		return false;
	}

	@Override
	public void layoutChildren() {
		if ("Cambria Math".equals(getMeasure().font.family) && !hidden && !plain) {
			StringBuilder mapped = new StringBuilder();
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				mapped.append(GlyphTables.mapChar(c, fontWeight, fontSize));
			}
			text = mapped.toString();
		}

		spaceWidth = getMeasure().getGlyphAdvance(32);

		StringBuilder run = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Split mathematical glyphs that are composed together.
			if (GlyphTables.isMappable(c)) {
				if (run.length() > 0) {
					if (this.pendingSpace)
						this.width += spaceWidth;
					this.addTextRun(getMeasure(), getWrapType(), run.toString());
					this.pendingSpace = false;
					run = new StringBuilder();
				}

				if (!this.pendingSpace)
					this.width += spaceWidth;
				this.addTextRun(getMeasure(), getWrapType(), Character.toString(c));
				this.pendingSpace = true;
			}
			else
				run.append(c);
		}
		if (this.pendingSpace)
			this.width += spaceWidth;
		this.addTextRun(getMeasure(), getWrapType(), run.toString());
		this.pendingSpace = false;
		bounds = new Rect2(bounds.x, bounds.y, width, maxAscent);

		this.halfHeightCache = getSpaceWidth(getMeasure()) / 2f;

		appendBackground();
	}

	public final void addTextRun(ScaledFont currentFont, DrColor wrapType, String segment) {
		if (!StringUtil.hasText(segment))
			return;

		for (TextRunScanner runs = new FontTableSource(segment, currentFont); runs.advance();) {
			ScaledFont font = currentFont;
			if (runs.matched) {
				// Matched tokens look up a fallback by their first character; a null result keeps
				// the current font.
				Font fallback = this.layoutContext.createLayout().getResources().findFont(currentFont.font, runs.currentToken().charAt(0));
				if (fallback != null)
					font = new ScaledFont(currentFont.size, getFontFlags(), fallback);
			}

			String currentText = runs.currentToken();

			final Font ff = font.font;
			IntTriple ot = ff.fixedPitch ? ff.glyphWidths : ff.glyphOutlines;
			// v packs the measured width with the em height of the two font metrics; pv packs the
			// width so far, taken before it grows, which places this piece after the previous
			// ones.
			long v = Strings.packFloats(font.measureWidth(currentText), ff.toEm(ot.first + ot.second, font.size));

			long pv = DateParseHelper.packFloats(width, getSpaceWidth(font));

			width += Float.intBitsToFloat((int)v);
			maxAscent = Math.max(Strings.highFloat(v), maxAscent);

			// Negative padding is treated as zero; other values are divided by 20.
			float y = this.styleProps.getPadding() >= 0 ? this.styleProps.getPadding() / 20f : 0;
			ImageElement element = new ImageElement(font, wrapType, DrColor.transparent, pv, runs.currentToken(), v, y);
			commands.add(element);
		}
	}

	@Override
	public final void addChild(LayoutBox3 e) {
		throw new UnsupportedOperationException("Text element cannot have children.");
	}

}
