/*
 * Value that reports itself empty and matches only itself by reference.
 */
package app.style;

public final class EmptyValue extends ValueBase {
	@Override
	public final boolean isEmpty() {
		return true;
	}

	@Override
	public final boolean sameAs(PropertyValue n) {
		return n == this;
	}
}
