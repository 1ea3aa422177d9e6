/*
 * Table cell that pushes a /TH or /TD tag, depending on isHeader. The base class then visits the
 * cell's contents, and the tag is popped afterwards.
 */
package app.core;

public final class TableCell extends ContentElement {
	public boolean isHeader;

	public TableCell(boolean isHeader) {
		this.isHeader = isHeader;
	}

	@Override
	public final void accept(TagStack stack) {
		stack.pushElement(this.isHeader ? "/TH" : "/TD", "");
		super.accept(stack);
		stack.stack.pop();
	}
}
