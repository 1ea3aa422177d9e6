package app.core;

/**
 * One entry of a tagged PDF's parent tree for an object that is a structure element's content by
 * itself: the object's StructParent key and the element it belongs to.
 */
public final class ResolvedEntry implements NumberTreeEntry {
	public final ObjectSource element;
	public final int key;

	public ResolvedEntry(ObjectSource element, int key) {
		this.element = element;
		this.key = key;
	}

	/**
	 * The key, then the reference of the element.
	 */
	@Override
	public final void write(ObjectWriter writer) {
		writer.writeRaw(this.key + " " + this.element.getReference());
	}
}
