package app.render;

/**
 * Defines tight wrapping.
 */
public final class WrapperNode extends TextSegment {
	/**
	 * Initializes a new instance of the WrapperNode class.
	 */
	public WrapperNode(LayoutNode target) {
		// The base constructor receives null as its second argument.
		super(target, null);
	}

	@Override
	public final void accept(NodeVisitor2 visitor) {
		visitor.visit(this);
	}
}
