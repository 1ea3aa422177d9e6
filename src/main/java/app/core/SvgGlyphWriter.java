/*
 * Writes SVG glyph markup for one font resource. For each cached character code, it emits either a
 * path element whose id is built from the font name and the code, or a glyph element with the
 * character and its horizontal advance. Either way, the element also carries the outline in d. The
 * boolean flag chooses the path form and skips the missing-glyph element, which draws the glyph
 * cached under key 0.
 */
package app.core;

import doc.util.Strings;
public final class SvgGlyphWriter extends AbstractContext {

	public MarkupWriter writer;

	public SvgGlyphWriter(SvgDocumentWriter docWriter) {
		super(docWriter);
		writer = docWriter.writer;
	}

	public final void writeGlyphs(GlyphWidthProvider fontResource, boolean isBold) {

		Font provider = fontResource.context;
		IntHashMap2 glyphCache = fontResource.createNode(context.resourceMap);
		PathWriter2 pathWriter = new PathWriter2();
		String fontName = context.formatFont(provider);
		if (!isBold) {

			PixelScaleHolder baseGlyph = (PixelScaleHolder) glyphCache.get(0);
			writer.startElement("missing-glyph");
			writer.writeOptionalAttribute("d", pathWriter.toPathString(PathBuilder2.buildPath(baseGlyph, false)));
			writer.endElement(false);
		}
		int index = 0;
		while (index < fontResource.widthCache.size) {
			int code = fontResource.widthCache.keyAt(index);
			// Each character code maps through widthCache to a key in glyphCache, and that key
			// fetches the outline.
			PixelScaleHolder glyph = (PixelScaleHolder) glyphCache.get((Integer) fontResource.widthCache.valueAt(index));
			String attributeName;
			String attributeValue;
			if (isBold) {
				writer.startElement("path");
				attributeValue = MessageFormatter.format("{0}c{1}", fontName, code);
				attributeName = "id";
			} else {
				writer.startElement("glyph");
				writer.writeOptionalAttribute("unicode", Strings.codePointToString(code));
				attributeValue = Integer.toString(
				        SvgGlyphWriter.toSvgUnits(provider.cmap.getGlyph(code).advanceWidth, provider));
				attributeName = "horiz-adv-x";
			}
			writer.writeOptionalAttribute(attributeName, attributeValue);
			// Code 32 gets a fixed bare move path instead of its outline.
			String path = code != 32 ? pathWriter.toPathString(PathBuilder2.buildPath(glyph, isBold))
			        : "M0,0";
			writer.writeOptionalAttribute("d", path);
			writer.endElement(false);
			++index;
		}
	}

	public static int toFontUnits(int fontUnits, Font provider) {
		return toSvgUnits(fontUnits, provider);
	}

	public static int toSvgUnits(int fontUnits, Font provider) {
		// Scales font units to a 1024-unit em before pointsToTwips; for example, 500 units at 2048
		// per em give 250 before that call.
		return DateParseHelper.pointsToTwips(((float) fontUnits) * 1024 / ((float) provider.unitsPerEm));
	}
}
