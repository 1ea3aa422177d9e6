package app.render;

/**
 * Base class that reports warnings through the document's error handler.
 */
public abstract class AttributeWriter2 {
	/** Document whose error handler receives the warnings. */
	public Document2 root;

	public AttributeWriter2(Document2 item) {
		this.root = item;
	}

	/**
	 * Reports a warning to the document's error handler, if one is set.
	 *
	 * @param errCode Warning code.
	 * @param data    Warning message.
	 */
	public final void writeAttribute(int errCode, String data) {
		// Without an error handler the warning is dropped and getIndex is never called. root
		// itself must be non-null.
		ElementHandler h0 = this.root.dataSource;

		// Report warnings if the handler has been set
		if (h0 != null) {
			h0.handle(new IndexedLabel(errCode, this.getIndex(), data));
		}
	}

	/** Gets the index reported with the warnings. */
	public abstract int getIndex();
}
