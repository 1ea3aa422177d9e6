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
		// The selected points replace last.items rather than merging into them.
		ds1.last.items = ds1.context.resolver.select(this.properties,
				ds1.parentRule);
	}

	@Override
	public final int styleIndex() {
		return 8;
	}
}
