/*
 * Writes the HTML head for a rendered document and stores its images, fonts and stylesheets.
 * Images are cached per data and matrix pair. Each image is either inlined as a base64 data URI or
 * saved as a numbered resource. beginDocument builds two CSS blocks: @font-face rules for the
 * collected fonts, and positioning and font-class rules. Both use the alignment option as a
 * class-name prefix. These blocks go into one inline style element or two linked files.
 * createSubWriter prepares a nested SVG writer that inherits this writer's settings.
 */
package app.core;

import doc.util.Strings;
import app.util.Helpers;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class HtmlDocumentWriter extends ResourceExporter {
	/**
	 * Maps a font-face Triple to the CSS class name that uses it; beginDocument writes one rule
	 * per entry.
	 */
	public HashMap fontFamilies;

	public HashedValueStore fontCache;

	public HashedValueStore imageCache;

	public ViewerOptions options2;

	public HtmlDocumentWriter(MarkupWriter writer, ViewerOptions options) {
		super(writer, options, 9);

		this.imageCache = new HashedValueStore();
		this.fontCache = new HashedValueStore();
		this.fontFamilies = new HashMap();
		this.options2 = options;
	}

	@Override
	public final String wrapOutput(byte[] data, AffineMatrix matrix) {
		// The cache key is the pair of raw bytes and matrix, so the same image drawn with another
		// matrix is encoded and stored again.
		String ref = (String) this.imageCache.get(data, matrix);
		if (!StringUtil.hasText(ref)) {
			byte[] converted = getEncoder().encodeBytes(data, matrix);
			// With inlining, the MIME type comes from the format detected in the converted bytes.
			// Otherwise the bytes are saved as "image<n>.<ext>", where n comes from nextId.
			if (options.inlineImages) {
				ref = MessageFormatter.format("data:{0};base64,{1}",
						new Object[] { FormatRegistry.getMimeType(ImageFormats.detectFormat(converted)),
								Strings.toBase64(converted) });
			} else {
				int format = ImageFormats.detectFormat(converted);
				ref = saveResource(
						MessageFormatter.format("image{0}.{1}",
								new Object[] { Integer.valueOf(nextId()), FormatRegistry.getExtension(format) }),
						converted, false);
			}
			// The reference is cached whether it is a data URI or a saved-resource path, so
			// repeats reuse it.
			this.imageCache.put(data, matrix, ref);
		}
		return ref;
	}

	/**
	 * Prefixes "div" with the alignment option; an alignment of "p" gives the class "pdiv". The
	 * span, img, svg and page classes below follow the same pattern.
	 */
	public final String pageDivClass() {
		return MessageFormatter.format("{0}div", new Object[] { this.options2.alignment });
	}

	public final void writeStylesheetLink(String href) {
		this.writer.startElement("link");
		this.writer.writeOptionalAttribute("rel", "stylesheet");
		this.writer.writeOptionalAttribute("type", "text/css");
		this.writer.writeOptionalAttribute("href", href);
		this.writer.writeOptionalAttribute("media", "all");
		this.writer.endElement(false);
	}

	public static Triple makeFontFace(String family, int weightClass) {
		// The family is wrapped in single quotes so names with spaces stay valid in CSS.
		String quotedFamily = Helpers.concatThreeStrings("'", family, "'");
		String style = Strings.fontStyleName(weightClass);
		String weight = Strings.fontWeightName(weightClass);
		return new Triple(quotedFamily, style, weight);
	}

	@Override
	public final ImageConverter createEncoder() {
		return new SpecialCharFilter(options.charset, this.resourceMap);
	}

	@Override
	public final String formatFont(Font font) {
		return font.getPostScriptName();
	}

	@Override
	public final void beginDocument() {
		this.writer.startElement("head");
		this.writer.startElement("meta");
		this.writer.writeOptionalAttribute("http-equiv", "Content-Type");
		this.writer.writeOptionalAttribute("content",
				MessageFormatter.format("text/html; charset={0}",
						new Object[] { this.options2.format.encodingId.webName }));
		this.writer.endElement(false);
		this.writer.startElement("title");
		this.writer.writeText(this.options2.title);
		this.writer.endElement(true);

		CssWriter cssWriter = new CssWriter(this.options2.compact);
		BinaryFilter binaryFilter;
		// The rotation option selects the font encoding: 0 means WOFF and 1 means TrueType.
		switch (this.options2.rotation) {
		case 0:
			binaryFilter = new WoffFormat();
			break;
		case 1:
			binaryFilter = new TtfFormat();
			break;
		default:
			MessageFormatter.format("Unknown font format: {0}",
					new Object[] { Integer.valueOf(this.options2.rotation) });
			binaryFilter = null;
			break;
		}
		for (GlyphWidthProvider glyphWidthProvider : collectItems()) {
			cssWriter.openRule("@font-face");
			Font fontFile = glyphWidthProvider.context;
			Triple triple = makeFontFace(fontFile.family, fontFile.weightClass);
			cssWriter.property("font-family", triple.first);
			cssWriter.property("font-style", triple.second);
			cssWriter.property("font-weight", triple.third);
			byte[] fontBytes = binaryFilter.encode(glyphWidthProvider);
			// In printable mode the encoded font is embedded as a base64 data URI. Otherwise it is
			// saved as "font<n>.<description>". The third saveResource argument is the negation of
			// autoSize.
			cssWriter.property("src",
					MessageFormatter.format("local('\u263a'), url('{0}') format('{1}')",
							new Object[] {
									this.options2.printable ? MessageFormatter.format("data:application/{0};base64,{1}",
											new Object[] { binaryFilter.getName(),
													Strings.toBase64(fontBytes) })
											: saveResource(MessageFormatter.format("font{0}.{1}",
													new Object[] { Integer.valueOf(nextId()),
															binaryFilter.getDescription() }),
													fontBytes, !this.options2.autoSize),
									binaryFilter.getAlgorithmId() }));
			cssWriter.closeRule();
		}
		String fontFaceCss = cssWriter.toString();
		// A fresh writer is used so the font-face CSS and the class rules stay separate; without
		// autoSize they are saved to two different files.
		cssWriter = new CssWriter(this.options2.compact);
		cssWriter.openRule("." + pageDivClass());
		cssWriter.property("position", "absolute");
		cssWriter.closeRule();
		cssWriter.openRule(
				"." + MessageFormatter.format("{0}span", new Object[] { this.options2.alignment }));
		cssWriter.property("position", "absolute");
		cssWriter.property("white-space", "pre");
		cssWriter.property("color", "#000000");
		cssWriter.property("font-size", "12pt");
		cssWriter.closeRule();
		cssWriter.openRule(
				"." + MessageFormatter.format("{0}img", new Object[] { this.options2.alignment }));
		cssWriter.property("position", "absolute");
		cssWriter.closeRule();
		cssWriter.openRule(
				"." + MessageFormatter.format("{0}svg", new Object[] { this.options2.alignment }));
		cssWriter.property("position", "absolute");
		cssWriter.closeRule();
		cssWriter.openRule(
				"." + MessageFormatter.format("{0}page", new Object[] { this.options2.alignment }));
		cssWriter.property("position", "relative");
		if (options.showBorders)
			cssWriter.property("border", "solid 1pt black");
		String marginValue = CssWriter.formatLength(this.options2.tolerance, "pt");
		String margin = "";
		// The scale option chooses the page margin. 0 gives a fixed top, bottom and left margin
		// with an auto right margin, only when tolerance is nonzero. 1 centers the page
		// horizontally. 2 pushes it right. If formatLength gives "10pt", case 1 yields "10pt auto
		// 10pt auto".
		switch (this.options2.scale) {
		case 0:
			if (!MathUtil.isZero(this.options2.tolerance))
				margin = MessageFormatter.format("{0} auto {0} {0}", new Object[] { marginValue });
			break;
		case 1:
			margin = MessageFormatter.format("{0} auto {0} auto", new Object[] { marginValue });
			break;
		case 2:
			margin = MessageFormatter.format("{0} {0} {0} auto", new Object[] { marginValue });
			break;
		}
		if (!MessageFormatter.equalsText(margin, ""))
			cssWriter.property("margin", margin);
		cssWriter.property("overflow", "hidden");
		cssWriter.closeRule();

		// The map is inverted so each class name is the key. The class rules are then written in
		// the collection's order instead of HashMap order.
		OrderedCollection orderedCollection = new OrderedCollection(true);
		for (Map.Entry entry : (Set<Map.Entry>) this.fontFamilies.entrySet())
			orderedCollection.insert(entry.getValue(), entry.getKey());

		for (Iterator<Map.Entry> iterator = orderedCollection.iterator(); iterator.hasNext();) {
			Map.Entry entry = iterator.next();
			String className = (String) entry.getKey();
			Triple fontFace = (Triple) entry.getValue();
			cssWriter.openRule("." + className);
			cssWriter.property("font-family", fontFace.first);
			cssWriter.property("font-style", fontFace.second);
			cssWriter.property("font-weight", fontFace.third);
			cssWriter.closeRule();
		}
		String stylesCss = cssWriter.toString();
		// autoSize puts both CSS blocks into one inline style element. Otherwise each block is
		// saved as a UTF-8 file and linked.
		if (this.options2.autoSize) {
			this.writer.startElement("style");
			this.writer.writeOptionalAttribute("type", "text/css");
			if (StringUtil.hasText(fontFaceCss)) {
				this.writer.writeChunk(fontFaceCss, true);
				if (!this.options2.compact)
					this.writer.writeChunk(" ", false);
			}
			this.writer.writeChunk(stylesCss, true);
			this.writer.endElement(false);
		} else {
			writeStylesheetLink(saveResource("fontFaces.css", CodePageEncoding.getUtf8Encoding().getBytes(fontFaceCss), false));
			writeStylesheetLink(
					saveResource("styles.css", CodePageEncoding.getUtf8Encoding().getBytes(stylesCss), false));
		}
		// Closes the head element opened at the start of the method.
		this.writer.endElement(false);
	}

	public final SaveTask createSubWriter(OutputSink stream) {
		// The nested SVG writer starts from a copy of this writer's state. It is marked inline and
		// unclipped, and gets this writer's color mode and visibility setting.
		ExtendedState state = new ExtendedState(options2.state);
		state.colorMode = options.colorMode;
		state.inline = true;
		state.clipped = false;
		state.hasFill = options2.visible;
		SaveTask subTask = new SaveTask(stream, state);
		subTask.exporter.parent = this;
		((SvgDocumentWriter) subTask.exporter).flagged = true;
		// The child starts from this writer's current id counter, so its generated ids follow on
		// from the parent's.
		subTask.exporter.idCounter = idCounter;
		return subTask;
	}
}
