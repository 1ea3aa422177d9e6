/*
 * Builds an outline tree of TreeNode2 entries from items that carry a level. headNode is a depth-0
 * root and currentNode is the last node added, so each new node is hung under the nearest earlier
 * node with a smaller depth. Levels come from one of two sources: nameMap, filled from the
 * settings' style levels with whitespace-normalised keys, or an object's generation.
 */
package app.core;

import doc.util.Strings;
import java.util.Iterator;
import java.util.Map;

public final class HeadingIndex {
	public TreeNode2 headNode;
	public TreeNode2 currentNode;
	public OutlineDocument context;
	public OrderedCollection nameMap;

	public HeadingIndex(OutlineDocument settings) {
		this.nameMap = new OrderedCollection(false);
		this.context = settings;
		this.headNode = new TreeNode2();
		this.headNode.depth = 0;
		this.headNode.index = 0;
		this.currentNode = this.headNode;
		Iterator iterator = this.context.styleLevels.iterator();
		while (iterator.hasNext()) {
			Object entry = iterator.next();
			String key = PdfName.replaceWhitespace(((String) ((Map.Entry) entry).getKey()));
			this.nameMap.put(key, ((Map.Entry) entry).getValue());
		}

	}

	public final void addNode(TreeNode2 node) {
		if (node.depth > this.headNode.depth) {
			// Example: openLevel 2 opens nodes at depth 1 and 2 and leaves depth 3 closed.
			boolean open = node.depth <= this.context.openLevel;
			node.visited = open;
			// The walk up from currentNode ends at the root at the latest, since this branch only
			// runs when the node is deeper than the root.
			do {
				if (node.depth > this.currentNode.depth) {
					break;
				}

				this.currentNode = this.currentNode.parent;
			}
			while (true);

			if (this.context.fillGaps) {
				// insert intermediate nodes for skipped levels
				while (node.depth > this.currentNode.index + 1) {
					// Example: the current node is the root (index 0) and the new node has depth
					// 3, so gap nodes at index 1 and 2 are added and the node gets index 3.
					TreeNode2 gapNode = new TreeNode2();
					TreeNode2 parent = this.currentNode;
					if (parent == null) {
						// throw null raises a NullPointerException if the walk left no current
						// node.
						throw null;
					}

					gapNode.parent = parent;
					gapNode.index = parent.index + 1;
					Strings.append(parent.children, gapNode);
					int level = gapNode.index;
					gapNode.depth = level;
					gapNode.visited = level <= this.context.openLevel;
					this.currentNode = gapNode;
				}
			}

			TreeNode2 parent = this.currentNode;
			if (parent == null) {
				throw null;
			}

			node.parent = parent;
			// Without gap filling, index counts real tree levels and can be below depth: a depth-3
			// node placed directly under the root gets index 1.
			node.index = parent.index + 1;
			Strings.append(parent.children, node);
			this.currentNode = node;
		} else {
			node.parent = null;
		}
	}

	public final boolean addNamedEntry(PdfName name, Object value) {
		// Stored levels must be Integer. A level of 0, or a name starting with an underscore,
		// skips the entry and returns false.
		int level = nameMap.containsKey(name.encodedName)
				? (Integer) nameMap.get(name.encodedName) : this.context.defaultLevel;

		if (level != 0 && !name.encodedName.startsWith("_")) {
			TreeNode2 entryNode = new TreeNode2();
			entryNode.depth = level;
			entryNode.value = value;
			this.addNode(entryNode);
			return true;
		}

		return false;
	}

	public final boolean addLevelEntry(ObjectRef property, Object value) {
		// Example: maxLevel 3 accepts generations 0 to 2 as depths 1 to 3 and rejects generation
		// 3.
		if (property.generation >= context.maxLevel) {
			return false;
		}

		TreeNode2 entryNode = new TreeNode2();
		entryNode.depth = property.generation + 1;
		entryNode.value = value;
		addNode(entryNode);
		return true;
	}
}
