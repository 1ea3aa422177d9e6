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
		// Zero when no run is attached.
		return this.getRun() != null ? this.getRun().getLength() : 0;
	}
}
