package app.core;

/**
 * A link annotation in the structure tree of a tagged PDF: the structure element it belongs to
 * (name), the annotation itself (target), the number of its link region (key) and, once the tree
 * is written, its parent node.
 */
public final class IndexItem {
	public String name;
	public LinkAnnotation target;
	public int key;
	public ParentNode parent;

	public IndexItem(String name, LinkAnnotation target, int key) {
		this.name = name;
		this.target = target;
		this.key = key;
	}
}
