package app.render;

public final class ChildCountNode extends EmptyRun {
	@Override
	public final Span3 copyNode() {
		ChildCountNode copy = new ChildCountNode();
		this.copyPropertiesTo(copy);
		return copy;
	}

	public ChildCountNode() {
		super(9245);
	}

	@Override
	public final int getCachedExtent() {
		// The width of the line it stands in; zero when it stands in none.
		return this.getParent2() != null ? this.getParent2().getWidth() : 0;
	}
}
