package app.render;

import app.core.MessageFormatter;
import doc.util.Strings;

// Pairs a bookmark start with its bookmark end.
public class BookmarkRange {
	public NamedNode start;

	// Looked up lazily by resolveEnd() when not given.
	public NamedElement end;

	public BookmarkRange(NamedNode start, NamedElement end) {
		Strings.checkNotNull(start, "bookmarkStart");
		this.start = start;
		Strings.checkNotNull(end, "bookmarkEnd");
		this.end = end;
	}

	// Computes the range covered by the given bookmark start and end.
	public static ElementRange rangeBetween(NamedNode bookmarkStart, NamedElement bookmarkEnd) {
		// When the end sits in a type 8 parent inside a story body, the range end moves up to that
		// parent. It keeps climbing while everything before it is markup and not the bookmark
		// start.
		Node2 y = bookmarkEnd;

		// Climb out of parents whose content before the end holds only markup nodes.
		if (bookmarkEnd.getParentNode().getNodeType() == 8
				&& DocumentWriterHelper.isStoryBody(bookmarkEnd.getParentNode().getParentNode())) {
			outer:
			while (true) {
				for (Node2 sibling = y.getParentNode().getFirstChild(); sibling != y; sibling = sibling.getNextSibling()) {
					if (sibling == bookmarkStart || !DocumentWriterHelper.isTextLike(sibling)) {
						break outer;
					}
				}
				y = y.getParentNode();
			}
		}

		// Fallback range, returned when the scan below finds no closing node.
		ElementRange range = new ElementRange(bookmarkStart, false, y, false, bookmarkStart);

		LayoutCursor iterator = new LayoutCursor(range);

		// Nesting depth of node type 22 openings seen so far.
		int commentLevel = 0;

		// The first type 23 node or non-outlined type 24 node at level 0 decides the start. At
		// deeper levels such a node closes one type 22 opening instead.
		while (iterator.hasNext()) {
			Node2 node = iterator.currentMatch();

			boolean include = true;

			switch (node.getNodeType()) {
				case 22:
					commentLevel++;
					include = false;
					break;
				case 23:
					break;
				case 24:
					if (!((FlaggedNode) node).outlined) {
						break;
					}
					include = false;
					break;
				default:
					include = false;
					break;
			}

			if (include) {
				if (commentLevel == 0) {
					// Uses the first inline, non-markup node after the bookmark start if it is of
					// type 22. Otherwise, or when nothing follows, the scanned node starts the
					// range.
					DocCursor flow = DocCursor.createAtStart(bookmarkStart);
					Node2 rangeStart;
					while (true) {
						if (flow.moveSimple(null, false, true, true, false, false)) {
							rangeStart = flow.node;
							if (!DocumentWriterHelper.isInlineLevel(rangeStart)
									|| DocumentWriterHelper.isTextLike(rangeStart)) {
								continue;
							}
							if (rangeStart.getNodeType() == 22) {
								break;
							}
						}
						rangeStart = node;
						break;
					}

					return new ElementRange(rangeStart, true, y, false, bookmarkStart);
				}
				commentLevel--;
			}
		}

		return range;
	}

	// Returns the bookmark end, looking it up in the document if it is not known yet.
	public NamedElement resolveEnd() {
		if (end == null) {
			String name;

			//Find the root node.
			Node2 _root = start;
			// A detached start is searched from its document, otherwise from its topmost ancestor.
			if (_root.getParentNode() == null) {
				_root = _root.getDocument();
			} else {
				while (_root.getParentNode() != null) {
					_root = _root.getParentNode();
				}
			}

			name = this.start.name;
			if (_root == null) {
				throw new NullPointerException("node");
			}

			NameFilter nodeFinder = new NameFilter(name, false);
			_root.accept(nodeFinder);
			NamedElement e = nodeFinder.foundSecond;

			if (e == null) {
				throw new IllegalStateException(
						MessageFormatter.format("Cannot find bookmark '{0}' in the document.", name));
			}

			end = e;
		}
		return end;
	}

	public final ElementRange getRange() {
		return rangeBetween(this.start, this.resolveEnd());
	}

	/**
	 * end stays null until resolveEnd looks it up.
	 */
	public BookmarkRange(NamedNode start) {
		Strings.checkNotNull(start, "bookmarkStart");
		this.start = start;
	}
}
