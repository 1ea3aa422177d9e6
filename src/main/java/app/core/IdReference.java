package app.core;

/**
 * A hyperlink on a page: the region that is clicked, where it leads and its title. A reference
 * that starts with '#' names a place in the same document (a bookmark); it is kept without the
 * '#' and isIdRef is set. index is the number that the exporter gives the link, 0 until then.
 */
public final class IdReference {
	public Rect2 type;
	public String reference;
	public boolean isIdRef;
	public String title;
	public int index;

	public IdReference(Rect2 bounds, String reference, String title) {
		this.type = bounds;
		this.isIdRef = reference != null && reference.startsWith("#");
		this.reference = this.isIdRef ? reference.substring(1) : reference;
		this.title = title;
	}
}
