package app.render;

/**
 * Style element holding a set of layout properties.
 */
public final class PropertyElement extends StyleBase {
	public LayoutArrays properties;


	/**
	 * Creates a new PropertyElement
	 */
	public PropertyElement() {
		this.properties = new LayoutArrays();
	}


	@Override
	public final void applyStyle(LinkBuilder ds1) {
		// The computed result replaces last.result rather than merging into it.
		ds1.last.result = ds1.context.resolver.compute(this.properties,
				ds1.parentRule);
	}

	@Override
	public final int styleIndex() {
		return 8;
	}
}
