/*
 * Writes a composite PDF font of subtype Type0. The font dictionary refers to a descendant CID
 * font and a ToUnicode stream by reference. The descendant font object follows the dictionary,
 * then the ToUnicode stream, whose CMap is built from the font's encoding.
 */
package app.core;

public final class CompositeFontWriter extends PdfFont {
	public BaseTableAdapter encoding;
	public ToUnicodeCMap cidMap;
	public CidFontWriter descendants;
	public StreamObject unicodeMap;

	public CompositeFontWriter(Context2 context, boolean isEmbedded, boolean useXmlCid, SimpleFontResource font) {
		super(context, isEmbedded, useXmlCid,
		        new EncodingWriter(font.encoding), font);
		encoding = font.encoding;
		// The CMap and the descendant font are both built from this font's encoding and context,
		// so they stay tied to the same glyph set.
		cidMap = new ToUnicodeCMap(encoding);
		descendants = new CidFontWriter(context, this);
		unicodeMap = new StreamObject(context);
	}

	@Override
	public final void writeTo(ObjectWriter writer) {
		writer.writeObjectHeader(this);
		writer.writeRaw("<<");
		writer.writeNameValue("/Type", "/Font");
		writer.writeNameValue("/Subtype", "/Type0");
		encoder.writeDictionary(writer);
		writer.writeNameValue("/BaseFont", MessageFormatter.format("/{0}", baseFontName));
		writer.writeNameValue("/DescendantFonts", MessageFormatter.format("[{0}]", descendants.getReference()));
		writer.writeNameValue("/ToUnicode", unicodeMap.getReference());
		writer.writeRaw(">>");
		writer.writeObjectFooter();
		// The referenced objects are written only after the dictionary is closed with its footer.
		descendants.writeTo(writer);
		// Fills the ToUnicode stream's content before writeTo emits that stream.
		cidMap.writeHeader(unicodeMap.writer, "Adobe-Identity-UCS");
		unicodeMap.writeTo(writer);
	}
}
