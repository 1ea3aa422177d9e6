package app.core;

/**
 * Callbacks for writing an appearance: dictionary, content bracketing, and indexed entries.
 */
public abstract class AppearanceVisitor {
	public abstract void writeDictionary(ObjectWriter writer);

	public abstract void beginContent(PdfWriter writer);

	public abstract void endContent(PdfWriter writer);

	public abstract void writeEntry(int index, PdfWriter writer);
}
