package app.core;

/**
 * One entry of a tagged PDF's parent tree: the page's key, and the structure elements of its
 * marked content by their marked-content number.
 */
public final class KeyedArray implements NumberTreeEntry {
	public int key;
	public EncodingTable items = new EncodingTable();

	public KeyedArray(int key) {
		this.key = key;
	}

	/**
	 * The key, then the array of the elements by marked-content number; a number without one is
	 * null.
	 */
	@Override
	public final void write(ObjectWriter writer) {
		writer.writeRaw(this.key + " [");
		int last = this.items.size == 0 ? -1 : this.items.keyAt(this.items.size - 1);
		for (int i = 0; i <= last; i++) {
			Object element = this.items.get(i);
			writer.writeRaw(i == 0 ? "" : " ");
			writer.writeRaw(element == null ? "null" : ((PdfObject) element).getReference());
		}
		writer.writeRaw("]");
	}
}
