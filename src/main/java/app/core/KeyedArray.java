package app.core;

/**
 * One entry of a tagged PDF's parent tree: the page's key, and the structure elements of its
 * marked content by their marked-content number.
 */
public final class KeyedArray {
	public int key;
	public EncodingTable items = new EncodingTable();

	public KeyedArray(int key) {
		this.key = key;
	}
}
