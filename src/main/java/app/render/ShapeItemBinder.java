package app.render;

/**
 * Binds the indexed part item to the document of the layout engine's reader.
 */
public final class ShapeItemBinder extends PlcfReader {

	@Override
	public final void handle(DocumentLoader part, int index) {
		// The layout engine must be a DocStoryReader. The document is set before the shape is
		// appended.
		Node2 shape = (Node2) this.cursor.table.items.get(index);
		DocStoryReader reader = (DocStoryReader) part.layoutEngine;
		shape.setDocument(reader.document);
		reader.appendToParent(shape);
	}
}
