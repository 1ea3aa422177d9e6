/*
 * Collects drawing operations into a tree. contentRoot holds page groups, and each page group
 * stores the clip path it was created with. Inside a page group, element groups each carry a copy
 * of the stream transform. The constructor links the style context and the stream back to this
 * builder, so both must be ready when it runs.
 */
package app.core;

public final class PageBuilder {
	public Element2 pageStream;

	public ClipPath styleContext;

	public CloneableDictionary contentRoot;

	public CloneableDictionary currentPage;

	public CloneableDictionary pendingElement;

	public Rect2 document;

	public PageBuilder(Rect2 rect, ClipPath styleContext2, Element2 stream) {
		this.document = rect;
		this.styleContext = styleContext2;
		styleContext2.pageStream = this;
		this.pageStream = stream;
		stream.owner = this;
		clear(DrColor.opaque);
	}

	public final void ensurePage() {
		if (this.currentPage == null) {
			this.currentPage = new CloneableDictionary();
			this.currentPage.value = this.styleContext.getPath();
			this.contentRoot.add(this.currentPage);
			this.pendingElement = null;
		}
	}

	/**
	 * A color other than opaque adds a background node that covers the document rectangle as the
	 * first child. currentPage is reset so the next draw starts a new group.
	 */
	public final void clear(DrColor color) {
		this.contentRoot = new CloneableDictionary();
		if (!DrColor.sameColor(color, DrColor.opaque)) {
			ContainerNode2 containerNode = ContainerNode2.fromReader(this.document);
			containerNode.attributes = new ValueObject(color);
			this.contentRoot.add(containerNode);
		}
		this.currentPage = null;
	}

	public final void draw(CopyableOperation operation) {
		if (operation == null)
			return;
		if (isCurrentEmpty())
			return;
		ensurePage();
		// Operations go into the open element group until it is reset. Copying the transform keeps
		// later transform changes out of operations already recorded.
		if (this.pendingElement == null) {
			this.pendingElement = new CloneableDictionary();
			this.pendingElement.parent = this.pageStream.getTransform().copy();
			this.currentPage.add(this.pendingElement);
		}
		this.pendingElement.add(operation);
	}

	/**
	 * A null clip path counts as not empty, so only a clip path that exists with no entries
	 * suppresses drawing.
	 */
	public final boolean isCurrentEmpty() {
		ClipPath clipPath = this.styleContext;
		return (clipPath.getPath() == null) ? false : (!(clipPath.getPath().size() != 0));
	}
}
