/*
 * Builds a ChartSeriesList from the source box on the first get and returns that same list
 * afterwards; the constructor keeps only source.
 */
package app.render;

public class Holder {
	public LayoutBox source;
	public ChartSeriesList cached;

	public Holder(final ElementStyle model, final LayoutBox source) {
		this.source = source;
	}

	public ChartSeriesList get() {
		if (this.cached == null) {
			this.cached = new ChartSeriesList(this.source);
		}
		return this.cached;
	}
}
