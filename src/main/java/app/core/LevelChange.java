package app.core;

/**
 * The place in a tagged page's structure where the marked content numbered level belongs; what
 * is tagged inside it follows as its children.
 */
public final class LevelChange extends ContentElement {
	public int level;

	public LevelChange(int level) {
		this.level = level;
	}

	/**
	 * The marked content filed under this level on a page becomes a kid (/MCR) of the element
	 * open on the stack, and the page's parent-tree array maps its MCID to that element.
	 */
	@Override
	public void accept(TagStack stack) {
		Buffers table = stack.handler.buffers;
		PageMarker marker = (PageMarker) table.first.get(this.level);
		if (marker != null) {
			for (Object o : table.entries) {
				IndexEntry page = (IndexEntry) o;
				if (page.depth == marker.pageNumber) {
					ParentNode parent = stack.peekNode();
					parent.kids.add(new MarkedContentRef(marker.id, page.name));
					if (parent instanceof ObjectSource) {
						page.items.add(new MarkedItem(marker.id, (ObjectSource) parent));
					}
					break;
				}
			}
		}
		super.accept(stack);
	}
}
