package app.core;

/**
 * Type0 font whose glyphs come from a descendant CID font, with a ToUnicode stream built from the
 * encoding.
 */
public final class CompositeFontWriter extends Font {
	public BaseTableAdapter encoding;
	public ToUnicodeCMap cidMap;
	public CidFontWriter descendants;
	public StreamObject unicodeMap;

	public CompositeFontWriter(Context2 context, boolean isEmbedded, boolean useXmlCid, SimpleFontResource font) {
		super(context, isEmbedded, useXmlCid,
		        new EncodingWriter(font.encoding), font);
		encoding = font.encoding;
		cidMap = new ToUnicodeCMap(encoding);
		descendants = new CidFontWriter(context, this);
		unicodeMap = new StreamObject(context);
	}

	/**
	 * The dictionary refers to the descendant and ToUnicode objects by reference and is written
	 * first. The CMap must be filled into unicodeMap's data before that stream is written.
	 */
	@Override
	public final void writeTo(ObjectWriter writer) {
		writer.writeObjectHeader(this);
		writer.write("<<");
		writer.writeEntry("/Type", "/Font");
		writer.writeEntry("/Subtype", "/Type0");
		encodingWriter.write(writer);
		writer.writeEntry("/BaseFont", MessageFormatter.format("/{0}", baseFontName));
		writer.writeEntry("/DescendantFonts", MessageFormatter.format("[{0}]", descendants.getReference()));
		writer.writeEntry("/ToUnicode", unicodeMap.getReference());
		writer.write(">>");
		writer.endObject();
		descendants.writeTo(writer);
		cidMap.writeHeader(unicodeMap.writer, "Adobe-Identity-UCS");
		unicodeMap.writeTo(writer);
	}
}
