/*
 * Removes the nodes of an ElementRange and then optionally joins the pieces left on either side.
 * execute runs the base traversal, whose hooks collect visited nodes into bookmarks or ranges. The
 * bookmark nodes are detached only after the traversal ends. applyJoinMode then merges each
 * collected range node with its previous sibling in the direction joinMode selects.
 */
package app.render;

import doc.util.Strings;
import java.util.ArrayList;
import java.util.Iterator;

public final class RangeRemover extends BookmarkBase {

	/**
	 * Nodes reported by onModeOne and onModeTwo; execute detaches each of them.
	 */
	public ArrayList bookmarks = new ArrayList();

	/**
	 * Nodes reported by onModeThree; they are not removed here but serve as join points in
	 * applyJoinMode.
	 */
	public ArrayList ranges = new ArrayList();

	public int joinMode;
	
	public static void createRange(Node2 start, boolean includeStart, Node2 end, boolean includeEnd, int joinMode) {
		ElementRange range = new ElementRange(start, includeStart, end, includeEnd);
		RangeRemover traverser = new RangeRemover(range, joinMode);
		traverser.execute();
	}

	public static void transferFields(StyleNode source, StyleNode target) {
		// Fields are first copied into an array. A source field is added only when the target has
		// no field of the same mode or has an idle one, which is removed first; a non-idle target
		// field is kept.
		for (ModeBox sourceField : Strings.toArray(source.getTableHelper().toList(),
				ModeBox.class)) {
			ModeBox targetField = target.getTableHelper().findById(sourceField.getMode());
			if (targetField == null || targetField.isIdle()) {
				if (targetField != null)
					targetField.removeFromParent();

				target.getTableHelper().add(sourceField);
			}
		}
	}

	public final void applyJoinMode(int joinMode) {
		switch (joinMode) {
		case 0:
			break;
		case 1:
			{
				// Mode 1 keeps the previous node: the start node's children move into it and the
				// start node is removed. Nodes already detached, nodes without a previous sibling
				// and nodes whose previous sibling has node type 5 are skipped.
				for (ParentNode startNode : (ArrayList<ParentNode>)ranges) {
					if (startNode.getParentNode() == null)
						continue;
					if (startNode.getPreviousSibling() == null || startNode.getPreviousSibling().getNodeType() == 5)
						continue;

					ParentNode endNode;
					Node2 endNodeBefore;
					// A composite previous sibling receives the children after its last child.
					// Otherwise they go into the previous sibling's parent, after the previous
					// sibling.
					if (startNode.getPreviousSibling().isComposite()) {
						endNode = (ParentNode) startNode.getPreviousSibling();
						endNodeBefore = endNode.lastChild;
					} else {
						endNode = startNode.getPreviousSibling().getParentNode();
						endNodeBefore = startNode.getPreviousSibling();
					}

					if (startNode.getNodeType() == 2) {
						StyleNode startCell = (StyleNode) startNode;
						StyleNode endCell = (StyleNode) endNode;

						ParentNode startTable = startCell.getTable();
						ParentNode endTable = endCell.getTable();

						// Type-2 nodes are handled as cells: the start table's children move after
						// the end table's last child. The start cell's fields then pass to the
						// cell after it, if there is one.
						endTable.moveRange(startTable.getFirstChild(), null,
								endTable.lastChild);

						Node2 endCellBefore = startCell.getNextSibling();
						if (endCellBefore != null)
							transferFields(startCell, (StyleNode) endCellBefore);
					} else {
						endNode.moveRange(startNode.getFirstChild(), null,
								endNodeBefore);
					}

					startNode.removeFromParent();
				}
			}
			break;
		case 2:
			{
				// Mode 2 runs the other way: the previous node's children are inserted at the
				// front of the start node and the previous node is removed. There is no
				// node-type-5 check here.
				for (ParentNode startNode : (ArrayList<ParentNode>)ranges) {
					if (startNode.getParentNode() == null)
						continue;
					if (startNode.getPreviousSibling() == null)
						continue;

					ParentNode endNode;
					if (startNode.getPreviousSibling().isComposite()) {
						endNode = (ParentNode) startNode.getPreviousSibling();
					} else {
						endNode = startNode.getPreviousSibling().getParentNode();
					}

					if (startNode.getNodeType() == 2) {
						StyleNode startCell = (StyleNode) startNode;
						StyleNode endCell = (StyleNode) endNode;

						ParentNode startTable = startCell.getTable();
						ParentNode endTable = endCell.getTable();

						startTable.insertRangeAfter(endTable.getFirstChild(),
								null, startTable.getFirstChild());

						transferFields(endCell, startCell);
					} else {
						startNode.insertRangeAfter(endNode.getFirstChild(),
								null, startNode.getFirstChild());
					}

					endNode.removeFromParent();
				}
			}
			break;
		default:
			throw new IllegalArgumentException("Parameter name: joinMode");
		}
	}

	public RangeRemover(ElementRange nodeRange, int joinMode) {
		super(nodeRange);

		// Ranges for which hasParent is true are rejected before any state is stored.
		if (nodeRange.hasParent())
			throw new IllegalArgumentException(
					"Table column bookmark range removal is not supported.\r\nParameter name: range");

		this.joinMode = joinMode;
	}

	/**
	 * Removes start and each following sibling up to, but not including, end; a null end removes
	 * through the last sibling. The next sibling is read before each removal so the walk goes on
	 * from where the removed node stood.
	 */
	public static void removeNodesBetween(Node2 start, Node2 end) {
		if (end != null && end.getParentNode() != start.getParentNode()) {
			throw new IllegalArgumentException(
					"Start and end nodes must have the same parent.");
		}

		Node2 curNode = start;
		while (curNode != end) {
			Node2 nextNode = curNode.getNextSibling();
			curNode.removeFromParent();

			curNode = nextNode;
		}
	}

	@Override
	public final void onModeOne() {
		Strings.add(bookmarks, getCurrentNode());
	}

	@Override
	public final void onModeTwo() {
		Strings.add(bookmarks, getCurrentNode());
	}

	@Override
	public final void onModeThree() {
		Strings.add(ranges, getCurrentNode());
	}

	public final void execute() {
		runLoop();

		// Removal happens only after runLoop returns, so the tree does not change while the
		// traversal walks it.
		Iterator iterator = bookmarks.iterator();
		while (iterator.hasNext()) {
			Node2 child = (Node2) iterator.next();
			child.removeFromParent();
		}

		applyJoinMode(joinMode);
	}
}
