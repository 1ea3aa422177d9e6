/*
 * A span with no characters that is tied to a source node and to a partner PictureNode.
 * onChildAdded records the partner that getPartner returns, and getDescription reads the name of
 * the source.
 */
package app.render;

public final class PictureNode extends LevelNode2 {
	public PictureNode linkedNode;
	public Node2 source;

	@Override
	public final int getMinWidth() {
		// 2 when the source is a NamedNode, 3 otherwise.
		return this.getImageFrame() != null ? 2 : 3;
	}

	@Override
	public final Span3 copyNode() {
		PictureNode copy = new PictureNode(this.source);
		this.copyPropertiesTo(copy);
		return copy;
	}

	public final boolean hasPartner() {
		return true;
	}

	public final NamedNode getImageFrame() {
		Node2 node2 = this.source;
		return node2 instanceof NamedNode ? (NamedNode)node2 : null;
	}

	@Override
	public final Span3 getPartner() {
		return this.linkedNode;
	}

	@Override
	public final int getChildCount() {
		return 0;
	}

	/**
	 * A bookmark mark holds no characters (getChildCount), so it takes no room on its line.
	 */
	@Override
	public final String getText() {
		return "";
	}

	public PictureNode(Node2 source) {
		super(0);
		this.source = source;
	}

	@Override
	public final void onChildAdded(Span3 partner) {
		// The cast requires the partner to be a PictureNode.
		this.linkedNode = (PictureNode)partner;
	}

	public final String getDescription() {
		if (this.getImageFrame() != null) {
			return this.getImageFrame().name;
		} else {
			Node2 node2 = this.source;
			return (node2 instanceof NamedElement ? (NamedElement)node2 : null).name;
		}
	}
}
