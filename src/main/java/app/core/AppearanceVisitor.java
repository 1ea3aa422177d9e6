package app.core;

/**
 * The encoding of a PDF font: its /Encoding entry, the brackets of a string of text in a content
 * stream (begin opens it, end closes it), and the code each character is written as.
 */
public abstract class AppearanceVisitor {
	public abstract void writeDictionary(ObjectWriter writer);

	public abstract void end(PdfWriter writer);

	public abstract void begin(PdfWriter writer);

	public abstract void writeCode(int index, PdfWriter writer);
}
