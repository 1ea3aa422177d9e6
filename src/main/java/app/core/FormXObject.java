/*
 * Writes a form XObject as a PDF stream. The dictionary holds the type, form type, bounding box
 * and context resources, and the body comes from the content buffer.
 */
package app.core;

public final class FormXObject extends PdfStreamObject {
	public Rect2 bbox = Rect2.DEFAULT;
	public ByteBuffer2 content;

	public FormXObject(Context2 sourceImage) {
		super(sourceImage);
	}

	@Override
	public final void writeExtra(ObjectWriter writer) {
		writer.writeNameValue("/Type", "/XObject");
		writer.writeNameValue("/Subtype", "/Form");
		writer.writeIntEntry("/FormType", 1);

		writer.writeRect("/BBox", this.bbox);

		context.resources().writeTo(writer, "/Resources");
	}

	@Override
	public final void writeTo(ObjectWriter writer) {
		// The data has to be set from content before the base class writes the stream, so content
		// must be assigned by then.
		setData(this.content.toByteArray(), (int) this.content.length());
		super.writeTo(writer);
	}
}
