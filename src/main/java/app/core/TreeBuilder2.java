/*
 * Turns a TreeNode2 tree into OutlineItems: each node becomes an item, and its children, built
 * recursively, are chained as a doubly linked list with first, last and parent links. The
 * constructor builds the graph from the document outline, and isEmpty checks whether the graph's
 * head node has any children.
 */
package app.core;

import java.util.Iterator;

public final class TreeBuilder2 {
	public Context2 context;
	public HeadingIndex graph;
	public OutlineItem rootNode;

	public TreeBuilder2(Context2 context) {
		this.context=context;
		this.graph=new HeadingIndex(context.document.outline);
	}

	public boolean isEmpty() {
		return (this.graph.headNode.children.size()==0);
	}

	/**
	 * Children keep their iteration order: the first child sets item.first, and each later child
	 * is linked after the current last. The recursion depth equals the depth of the tree.
	 */
	public OutlineItem buildTree(TreeNode2 n) {
		OutlineItem item=new OutlineItem(context, (NamedFontEntry)n.value, n.visited);
		Iterator iterator=n.children.iterator();
		while (iterator.hasNext()) {
			OutlineItem child=buildTree((TreeNode2)iterator.next());
			if (item.first == null) {
				item.first=child;
			}
			else {
				OutlineItem p=item.last;
				p.next=child;
				child.prev=p;
			}
			item.last=child;
			child.parent=item;
		}
		return item;
	}
}
