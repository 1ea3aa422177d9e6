package app.render;

import app.core.ReverseStack;
import java.util.Stack;

/**
 * Tree node. Siblings form the parent's ring: nextSibling links forward in child order. Walks in
 * child order advance with getNextSibling, which follows nextSibling and stops at the parent's
 * lastChild; getPreviousSibling follows previousSibling back and stops at the first child.
 */
public abstract class Node2 implements Cloneable {

	public Node2 parent;
	public Node2 previousSibling;
	public Node2 nextSibling;

	/**
	 * A new node starts with the document's currentNode as parent. getParentNode hides that parent
	 * when its type is 36.
	 */
	public Node2(Document3 doc) {
		this.parent = doc != null ? doc.currentNode : null;
	}

	public Node2() {
	}

	public void appendTextTo(StringBuilder builder) {
		String text = this.getText();
		if (text != null)
			builder.append(text);
	}

	public Node2 cloneNode(boolean deep, PairVisitor visitor) {
		Node2 copy = null;

		try {
			// This is a shallow Object.clone copy. The copy is then pointed at the document's
			// currentNode and loses both sibling links, so it is detached from the original's
			// position.
			copy = (Node2) this.clone();
		} catch (CloneNotSupportedException slipwalkcloneandmixer) {
			throw new IllegalStateException(slipwalkcloneandmixer);
		}

		if (this.parent != null)
			copy.parent = this.getDocument().currentNode;

		copy.previousSibling = null;
		copy.nextSibling = null;

		if (visitor != null)
			visitor.visit(this, copy);

		return copy;
	}

	public void removeFromParent() {
		if (this.getParentNode() == null) throw new IllegalStateException("Cannot remove because there is no parent.");

		this.getParentNode().removeChild(this);
	}

	public final void setDocument(Document3 doc) {
		this.parent = doc != null ? doc.currentNode : null;
	}

	/**
	 * Compares the lineages root-first. Returns true when this is a proper ancestor of node, or
	 * when this node's branch is met before node's among the deepest common ancestor's filtered
	 * children. The same node, node above this, or no shared root all give false.
	 */
	public final boolean isDescendantOf(Node2 node) {
		if (node == null) return false;

		Stack ourLineage = new ReverseStack();
		for (Node2 cur = this; cur != null; cur = cur.getParentNode())
			ourLineage.push(cur);

		Stack nodeLineage = new ReverseStack();
		for (Node2 cur = node; cur != null; cur = cur.getParentNode())
			nodeLineage.push(cur);

		// Pop the ancestors shared by both lineages, starting at the root.
		Object lastCommon = null;
		while (ourLineage.peek() == nodeLineage.peek()) {
			lastCommon = ourLineage.pop();
			nodeLineage.pop();
			if (ourLineage.size() == 0 || nodeLineage.size() == 0)
				break;
		}

		Node2 lastCommonNode = (Node2) lastCommon;
		if (lastCommonNode != null) {
			if (ourLineage.size() != 0 && nodeLineage.size() != 0) {
				// The lineages split below the common node; the branch met first among its children decides.
				Object ancestorChild = ourLineage.peek();
				Object parentChild = nodeLineage.peek();

				NodeCollection2 children = ((ParentNode) lastCommonNode).newFilteredIterator();
				NodeIterator iterator = new NodeIterator<>(children);
				Node2 child;
				do {
					if (!iterator.hasNext())
						return false;
					child = iterator.next();
					if (child == ancestorChild)
						return true;
				} while (child != parentChild);
				return false;
			}

			if (nodeLineage.size() > 0)
				return true;
		}

		return false;
	}

	/**
	 * Follows the raw parent field, so unlike getParentNode it also climbs through a type-36
	 * parent. Returns null when no Document3 is reached.
	 */
	public Document3 getDocument() {
		if (this instanceof Document3)
			return (Document3) this;
		else if (this.parent == null) return null;

		return this.parent.getDocument();
	}

	public boolean isComposite() {
		return false;
	}

	public final void setParentNode(Node2 node) {
		// A null argument reattaches the node to the document's currentNode, which requires a
		// reachable document.
		if (node == null)
			node = this.getDocument().currentNode;

		this.parent = node;
	}

	/** Creates a copy of the Node2. */
	public Node2 copy(boolean isTopLevel) {
		return this.cloneNode(isTopLevel, null);
	}

	public String exportAs(int format) {
		LabelProvider exporter;

		switch (format) {
			case 70:
				exporter = new TextExtractor();
				break;
			case 50:
				exporter = new TextExtractor2();
				break;
			default:
				throw new IllegalStateException("Exporting fragments of a document in this format is not supported.");
		}

		return exporter.labelOf(this);
	}

	/**
	 * Tests ancestors only, from the parent upward; this node's own type is never checked. Returns
	 * the nearest match or null.
	 */
	public Node2 findAncestorOfType(int node) {
		Node2 cur = this.getParentNode();

		while (cur != null) {
			if (cur.getNodeType() == node)
				return cur;
			else
				cur = cur.getParentNode();
		}

		return null;
	}

	/**
	 * Same ancestor walk, but matching by assignable class, so subclasses of type also match.
	 */
	public Node2 findAncestorOfClass(Class type) {
		Node2 cur = this.getParentNode();

		while (cur != null) {
			if (type.isAssignableFrom(cur.getClass()))
				return cur;
			else
				cur = cur.getParentNode();
		}

		return null;
	}

	public abstract int getNodeType();

	public abstract boolean accept(NodeVisitor4 visitor);

	public ParentNode getParentNode() {
		if (this.parent == null)
			return null;
		// Node type 36 (Null) marks a node that has no real parent.
		else if (this.parent.getNodeType() == 36)
			return null;
		else
			return (ParentNode) this.parent;
	}

	/** The parent node, as getParentNode gives it. */
	public final ParentNode getRootContainer() {
		return this.getParentNode();
	}

	/** The nearest ancestor of the given node type, or null; see findAncestorOfType. */
	public final Node2 getAncestor(int nodeType) {
		return this.findAncestorOfType(nodeType);
	}

	public final Node2 findAncestor(int nodeType) {
		return getAncestor(nodeType);
	}

	/** The story (body, header or footer) that holds this node: its nearest FrameContainer2 ancestor, or null. */
	public final FrameContainer2 getStory() {
		return (FrameContainer2) this.findAncestorOfClass(FrameContainer2.class);
	}

	/**
	 * True when other is this very node. The field searches of the ODF writer stop when they meet
	 * the node they started from.
	 */
	public final boolean isPairedWith(Node2 other) {
		return this == other;
	}

	/** Only a ParentNode can hold children. */
	public boolean hasChildren() {
		return false;
	}

	/**
	 * Only ancestors are tested, so a node of type 1 with no type-1 ancestor also yields true.
	 */
	public final boolean hasNoDocumentChild() {
		// 1 is the Document node type.
		return this.findAncestorOfType(1) == null;
	}

	public String getText() {
		return "";
	}

	public int getTextLength() {
		return this.getText().length();
	}

	/**
	 * Pre-order step in the getNextSibling direction: the first child if there is one,
	 * otherwise the nearest getNextSibling of this node or an ancestor. Returns null instead
	 * of root.
	 */
	public Node2 getNextNode(Node2 root) {
		Node2 next = null;

		if (this.isComposite())
			next = ((ParentNode) this).getFirstChild();

		if (next == null) {
			// Is this is a leaf node, or empty composite node?
			next = this;
			while (next != null && next != root && next.getNextSibling() == null)
				next = next.getParentNode();
			if (next != null && next != root)
				next = next.getNextSibling();
		}

		// If the next node is the root stop here.
		if (next == root) return null;

		return next;
	}

	public Node2 getPreviousNode(Node2 root) {
		// Starts at getPreviousSibling and descends through lastChild links as deep as they go.
		// Without such a sibling, the parent is used. Returns null instead of root.
		Node2 prev = this.getPreviousSibling();
		while (prev != null) {
			Node2 lastChild = prev.isComposite()
					? ((ParentNode) prev).lastChild
					: null;
			if (lastChild == null)
				break;
			else
				prev = lastChild;
		}

		if (prev == null)
			prev = this.getParentNode();

		if (prev == root) return null;

		return prev;
	}

	public final Node2 getNextLogicalNode() {
		Node2 nextNode = DocumentWriterHelper.findFirstChild(this.getNextSibling());

		// If nothing is found and the parent is a group node, the search continues from the
		// parent, stepping out of the group.
		if (nextNode == null && DocumentWriterHelper.isGroupNode(this.getParentNode()))
			return this.getParentNode().getNextLogicalNode();

		return nextNode;
	}

	public final Node2 getPreviousLogicalNode() {
		Node2 lastChild = DocumentWriterHelper.findFirstLeaf(this.getPreviousSibling());

		if (lastChild == null && DocumentWriterHelper.isGroupNode(this.getParentNode()))
			return this.getParentNode().getPreviousLogicalNode();

		return lastChild;
	}

	public final Node2 getAdjacentSibling(boolean isForward) {
		return isForward ? this.getNextSibling() : this.getPreviousSibling();
	}

	public final boolean isChildOf(Node2 node) {
		if (node == null) throw new NullPointerException("node");

		Node2 cur = this.getParentNode();
		while (cur != null) {
			// The walk gives false if it reaches this node again, which stops a parent chain that
			// cycles through this node. Any ancestor counts, not only the direct parent.
			if (cur == this)
				return false;
			else if (cur == node)
				return true;
			else
				cur = cur.getParentNode();
		}
		return false;
	}

	/**
	 * A node without a real parent counts as both first and last child.
	 */
	public final boolean isFirstChild() {
		return this.getParentNode() == null || this == this.getParentNode().getFirstChild();
	}

	public final boolean isLastChild() {
		return this.getParentNode() == null || this == this.getParentNode().lastChild;
	}

	/** Returns the first sibling in the getNextSibling direction with the given type, or null. */
	public final Node2 findNextOfType(int nodeType) {
		Node2 cur = this.getNextSibling();
		while (cur != null)
		{
			if (nodeType == cur.getNodeType())
				return cur;
			else
				cur = cur.getNextSibling();
		}

		return null;
	}

	/** The nearest following sibling of this node's own type, or null. */
	public final Node2 getNextOfSameType() {
		return findNextOfType(getNodeType());
	}

	/** Returns the first sibling in the getPreviousSibling direction with the given type, or null. */
	public final Node2 findPreviousOfType(int nodeType) {
		Node2 cur = this.getPreviousSibling();
		while (cur != null) {
			if (nodeType == cur.getNodeType())
				return cur;
			else
				cur = cur.getPreviousSibling();
		}

		return null;
	}

	public final boolean precedingSiblingsAllMatch() {
		Node2 node = this.getPreviousSibling();
		while (node != null) {
			if (!DocumentWriterHelper.isTextLike(node)) return false;

			node = node.getPreviousSibling();
		}
		return true;
	}

	public Node2 getPreviousSibling() {
		ParentNode parent = this.getParentNode();
		if (parent == null || this == parent.getFirstChild()) return null;

		return this.previousSibling;
	}

	public Node2 getNextSibling() {
		ParentNode parent = this.getParentNode();
		if (parent == null || this == parent.lastChild) return null;

		return this.nextSibling;
	}

	public final Document2 getMainDocument() {
		Document3 doc = this.getDocument();
		if (doc instanceof Document2)
			return (Document2) doc;

		// A document that is not a Document2 must be a SheetObject, or the cast throws.
		return ((SheetObject) doc).document;
	}

	public final Document2 requireMainDocument() {
		Document3 doc = this.getDocument();
		if (!(doc instanceof Document2))
			throw new IllegalStateException("This operation requires the node to be inside the main document.");

		return (Document2) doc;
	}

	/** Returns the nearest ancestor reached after skipping group nodes. */
	public final ParentNode getFirstNonGroupAncestor() {
		Node2 node = this;
		boolean isGroup;
		ParentNode ancestor;
		do {
			isGroup = DocumentWriterHelper.isGroupNode(node.getParentNode());
			ancestor = node.getParentNode();
			node = ancestor;
		} while (isGroup);

		return ancestor;
	}

	/**
	 * Types 1, 2, and 3 or 4 map to 0, 1 and 2. Other types are 3 at block level, 4 at inline
	 * level, 5 at cell level, 6 at row level, or else 7.
	 */
	public final int getNodeCategory() {
		switch (this.getNodeType()) {
			case 1:
				return 0;
			case 2:
				return 1;
			case 3:
			case 4:
				return 2;
			default:
				if (DocumentWriterHelper.isBlockLevel(this))
					return 3;
				else if (DocumentWriterHelper.isInlineLevel(this))
					return 4;
				else if (DocumentWriterHelper.isCellLevel(this))
					return 5;
				else if (DocumentWriterHelper.isRowLevel(this))
					return 6;
				else
					return 7;
		}
	}

	/** Maps a visitor action to whether the visit goes on; 2 stops it. */
	public static boolean isValidVisitorAction(int action) {
		// Actions 0 and 1 continue and 2 stops; any other value throws.
		if (action != 0 && action != 1) {
			if (action != 2)
				throw new IllegalStateException("Unknown visitor action.");
			return false;
		}
		return true;
	}

	public static String getNodeTypeName(int docType) {
		switch (docType) {
			case 0:
				return "Any";
			case 1:
				return "Document";
			case 2:
				return "Section";
			case 3:
				return "Body";
			case 4:
				return "HeaderFooter";
			case 5:
				return "Table";
			case 6:
				return "Row";
			case 7:
				return "Cell";
			case 8:
				return "Paragraph";
			case 9:
				return "BookmarkStart";
			case 10:
				return "BookmarkEnd";
			case 11:
				return "EditableRangeStart";
			case 12:
				return "EditableRangeEnd";
			case 13:
				return "MoveFromRangeStart";
			case 14:
				return "MoveFromRangeEnd";
			case 15:
				return "MoveToRangeStart";
			case 16:
				return "MoveToRangeEnd";
			case 17:
				return "GroupShape";
			case 18:
				return "Shape";
			case 19:
				return "Comment";
			case 20:
				return "Footnote";
			case 21:
				return "Run";
			case 22:
				return "FieldStart";
			case 23:
				return "FieldSeparator";
			case 24:
				return "FieldEnd";
			case 25:
				return "FormField";
			case 26:
				return "SpecialChar";
			case 27:
				return "SmartTag";
			case 28:
				return "StructuredDocumentTag";
			case 29:
				return "GlossaryDocument";
			case 30:
				return "BuildingBlock";
			case 31:
				return "CommentRangeStart";
			case 32:
				return "CommentRangeEnd";
			case 33:
				return "OfficeMath";
			case 34:
				return "SubDocument";
			case 35:
				return "System";
			case 36:
				return "Null";
			default:
				return "Unknown node type.";
		}
	}

	public final Node2 findAncestorWithinShape(int nodeType) {
		// Walks ancestors from the parent. A matching type is returned before the shape-container
		// rule is checked.
		Node2 cur = this.getParentNode();
		while (cur != null) {
			if (cur.getNodeType() == nodeType) {
				return cur;
			}
			// The search does not go above a shape (a DrawingElement); type 0 (Any) accepts it.
			if (cur instanceof DrawingElement)
			{
				if (nodeType == 0)
					return cur;
				else
					return null;
			}
			cur = cur.getParentNode();
		}
		return null;
	}

}
