/*
 * Wraps a color value so it can carry Info; two wrappers match when their wrapped colors match by
 * sameAs, and Info is ignored.
 */
package app.style;

public final class ColorWrapper extends ValueBase {
	public ColorValue color;

	public ColorWrapper(ColorValue color) {
		this.color = color;
	}

	public ColorWrapper(ColorValue color, Info info) {
		this.color = color;
		this.info = info;
	}

	@Override
	public final boolean sameAs(PropertyValue n) {
		return n instanceof ColorWrapper && ((ColorWrapper)n).color.sameAs(this.color);
	}
}
