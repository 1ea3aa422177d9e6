/*
 * A Type1 font written by its base font name. The constructor chooses SymbolEncoding for the name
 * Symbol and WinAnsiEncoding for any other name.
 */
package app.core;

import java.util.HashMap;

public final class StandardFont extends PdfFont
{
	/**
	 * Lookup table from common Windows font names and styles to standard PDF Type1 base font
	 * names, for example Arial Bold to Helvetica-Bold.
	 */
	public static HashMap STANDARD_NAMES;
	public String name;
	
	static
	{
		StandardFont.STANDARD_NAMES = new HashMap();
		StandardFont.STANDARD_NAMES.put("Arial", "Helvetica");
		StandardFont.STANDARD_NAMES.put("Arial Italic", "Helvetica-Oblique");
		StandardFont.STANDARD_NAMES.put("Arial Bold", "Helvetica-Bold");
		StandardFont.STANDARD_NAMES.put("Arial Bold Italic", "Helvetica-BoldOblique");
		StandardFont.STANDARD_NAMES.put("Courier New", "Courier");
		StandardFont.STANDARD_NAMES.put("Courier New Italic", "Courier-Oblique");
		StandardFont.STANDARD_NAMES.put("Courier New Bold", "Courier-Bold");
		StandardFont.STANDARD_NAMES.put("Courier New Bold Italic", "Courier-BoldOblique");
		StandardFont.STANDARD_NAMES.put("Times New Roman", "Times-Roman");
		StandardFont.STANDARD_NAMES.put("Times New Roman Italic", "Times-Italic");
		StandardFont.STANDARD_NAMES.put("Times New Roman Bold", "Times-Bold");
		StandardFont.STANDARD_NAMES.put("Times New Roman Bold Italic", "Times-BoldItalic");
		StandardFont.STANDARD_NAMES.put("Symbol", "Symbol");
	}
	
	public StandardFont(Context2 context, boolean unicode, boolean isUnicode, FrequencyReport report, String name)
	{
		// Only the exact string Symbol selects SymbolEncoding; a null name also gets
		// WinAnsiEncoding, because equals is called on the literal.
		super(context, unicode, isUnicode, !"Symbol".equals(name) ? new WinAnsiEncoding() : new SymbolEncoding(), report);
		this.name = name;
	}
	
	@Override
	public final void writeTo(ObjectWriter writer)
	{
		writer.writeObjectHeader(this);
		writer.writeRaw("<<");
		writer.writeNameValue("/Type", "/Font");
		writer.writeNameValue("/Subtype", "/Type1");
		// Writes the name as given with a leading slash, so Helvetica becomes /Helvetica; the
		// encoder then adds its own entries, none for SymbolEncoding.
		writer.writeNameValue("/BaseFont", MessageFormatter.format("/{0}", this.name));
		this.encoder.writeDictionary(writer);
		writer.writeRaw(">>");
		writer.writeObjectFooter();
	}

}
