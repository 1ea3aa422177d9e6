package app.render;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a list of page layout nodes.
 */
public final class PageListLayout extends AbstractLayoutNode
{
	/**
	 * Initializes a new instance of the PageListLayout class.
	 */
	public PageListLayout(FrameContext layout)
	{
		super(layout);

		pageSequence = new IndexedList();
	}

	@Override
	public final int getElementKind()
	{
		return 1;
	}

	@Override
	public final void onFirstNodeChanged(LayoutNode node)
	{
		firstChild = node;
	}

	@Override
	public final ParentNode2 getAdapter(LayoutNode node)
	{
		return null;
	}

	@Override
	public final ArrayList collectChildren(LayoutNode node)
	{
		// Always throws; pages are kept in pageSequence, not collected here.
		throw new IllegalStateException("Use GetPages instead.");
	}

	@Override
	public final boolean needsSectionCopy()
	{
		return true;
	}

	@Override
	public final void onLastNodeChanged(LayoutNode node)
	{
		lastChild = node;
	}

	@Override
	public final LayoutNode getFirstChild()
	{
		return firstChild;
	}

	@Override
	public final LayoutNode getLastChild()
	{
		return lastChild;
	}

	@Override
	public final void insertNode(LayoutNode container, LayoutNode anchor, LayoutNode node, boolean flag)
	{
		node.resetLayout();
		node.getParent2();
		LayoutNode page = node;

		// The page becomes firstChild when the list is empty or its nextSibling is the current
		// firstChild; unlink moves firstChild along nextSibling the same way.
		if (firstChild == null || page.nextSibling == firstChild)
			firstChild = page;

		if (lastChild == null || page.prevSibling == lastChild)
			lastChild = page;

		// Put the page into the sequence next to its neighbour.
		if (page.nextSibling != null)
		{
			// Once moveTo positions the cursor, the page is inserted at the cursor index and the
			// index advanced, so it points at the same item as before the insert.
			pageSequence.moveTo(page.nextSibling);
			if (pageSequence.items.size() == 0)
				pageSequence.insert(page);
			else
			{
				pageSequence.checkIndex();
				pageSequence.items.add(pageSequence.index, page);
				pageSequence.index++;
			}
		}
		else
		{
			if (page.prevSibling != null)
				pageSequence.moveTo(page.prevSibling);
			pageSequence.insert(page);
		}

		markDirty();
	}

	@Override
	public final void unlink(LayoutNode node)
	{
		// An unlinked first or last node is replaced by its neighbour in the same direction used
		// by insertNode.
		if (firstChild == node)
			firstChild = firstChild.nextSibling;

		if (lastChild == node)
			lastChild = lastChild.prevSibling;

		if (pageSequence.moveTo(node))
		{
			pageSequence.checkIndex();
			Object item = pageSequence.items.get(pageSequence.index);
			pageSequence.items.remove(item);
			// An index past the end is pulled back by one; removing the only item leaves it at -1.
			if (pageSequence.index > pageSequence.items.size() - 1)
				pageSequence.index--;
		}

		markDirty();
	}

	@Override
	public final void onChildAttached(LayoutNode5 child)
	{
		PageGridRow row = (PageGridRow) child;
		if ((PageGridRow) row.leftChild != null)
		{
			((PageGridRow) row.leftChild).markDirty();
			if (((PageGridRow) row.leftChild).firstContainer != null)
				((PageGridRow) row.leftChild).firstContainer.markDirty(3);
		}
		// An empty first container is detached; otherwise the first child's items take the row's
		// left child.
		ParentNode2 container = (ParentNode2) row.firstContainer;
		if (container != null)
			if (container.isEmpty())
				row.firstContainer.detach();
			else
				((PageNode) container).owner = (PageGridRow) row.leftChild;
		super.onChildAttached(child);
	}


	/**
	 * Stores page layout nodes in it according to the sequence of actual pages in the document.
	 */
	public IndexedList	pageSequence;

	/**
	 * Gets the first node in this List.
	 */
	public LayoutNode					firstChild;

	/**
	 * Gets the last node in this List.
	 */
	public LayoutNode					lastChild;
}
