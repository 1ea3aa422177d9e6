/*
 * Wraps the bookmark nodes below a document node and hands them out as BookmarkRange objects,
 * either by name lookup or by iteration. The constructor picks the node collection once, and both
 * findBookmark and the nested iterator read that same collection. The iterator's hasNext does the
 * advancing and caches the node it found, so each next call only wraps the node cached by the
 * latest hasNext.
 */
package app.render;

import doc.util.Strings;
import java.util.Iterator;

public class Bookmarks implements Iterable<BookmarkRange>
{
	public NodeCollection2 elements;
	
	public Bookmarks(Node2 node)
	{
		if (node.isComposite())
		{
			ParentNode parent = (ParentNode) node;
			// A composite node gets a new collection over its children; any other node falls back
			// to the shared StyleDefaults.styles collection.
			this.elements = new NodeCollection2<>(parent, 9, true);
		}
		else
		{
			this.elements = StyleDefaults.styles; 
		}
	}
	
	public BookmarkRange findBookmark(String bookmarkName)
	{
		// A null name is rejected up front; otherwise the scan returns a range for the first node
		// whose name matches, or null when none does.
		Strings.checkNotNull(bookmarkName, "bookmarkName");
		for (NamedNode bookmark: (NodeCollection2<NamedNode>) this.elements)
		{
			if (Strings.isSame(bookmarkName, bookmark.name))
			{
				return new BookmarkRange(bookmark);
			}
		} 

		return null;
	}	
	
	@Override
	public Iterator<BookmarkRange> iterator()
	{ 
		return new BookmarkIterator(this.elements);
	}	
	
	/**
	 Provides an iterator to walk through bookmarks.
	 */
	public static final class BookmarkIterator implements Iterator
	{
		public BookmarkIterator(NodeCollection2 elements)
		{
			this.elements = elements;
			this.index = -1;
			this.current = null;
		}

		@Override
		public final boolean hasNext()
		{
			// Peeks at position index + 1; a null element ends the walk, otherwise the position
			// moves forward and the node is cached for next.
			Node2 nextElement = elements.get(this.index + 1);

			if (nextElement == null)
			{
				return false;
			}

			index++;
			this.current = (NamedNode) nextElement;
			return true;
		}

		@Override
		public final Object next()
		{
			// Throws when no hasNext call has found a node yet.
			if (this.current == null)
			{
				throw null;
			}

			return new BookmarkRange(this.current);
		}

		/**
		 * Unsupported operation.
		 */
		@Override
		public final void remove()
		{
			throw new UnsupportedOperationException();
		}

		public NodeCollection2 elements;
		public int index;
		public NamedNode current;
	}	
	
}
