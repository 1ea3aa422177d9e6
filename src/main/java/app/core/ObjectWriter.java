package app.core;

/*
 * Writes the pdf objects in document.
 */
public final class ObjectWriter extends PdfWriter {

	/*
	 * Cross reference table: object number to offset.
     */
	public EncodingTable buffer;

	/*
	 * The object whose dictionary is open; each object clears it before its header is written.
	 */
	public PdfObject currentObject;

	/**
	 * Writes the PDF object footer.
	 */
	public final void writeObjectFooter() {
		writeRaw("\r\n");
		writeRaw("endobj");
		writeRaw("\r\n");
	}

	/**
	 * Writes the PDF object header
	 */
	public final void writeObjectHeader(final PdfObject pdfObject) {
		// The offset is taken before the header is written, because the cross reference points at
		// the start of the object.
		buffer.put(pdfObject.objectNumber, (int) out.position());
		writeFormattedLine("{0} 0 obj", FormatUtils.formatPlainInt(pdfObject.objectNumber));
	}

	public ObjectWriter(final OutputSink out) {
		super(out);

		buffer = new EncodingTable(); //Cross reference table
		// Object 0 maps to offset 0 before any real object is recorded.
		buffer.put(0, 0);
	}
}
