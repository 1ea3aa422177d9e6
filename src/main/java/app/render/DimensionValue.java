/*
 * Labelled width and height; copy returns a field-by-field clone and turns
 * CloneNotSupportedException into IllegalStateException.
 */
package app.render;

public final class DimensionValue implements Cloneable {
	public String label;
	public double width;
	public double height;

	public final DimensionValue copy() {
		DimensionValue result;
		try {
			result = (DimensionValue)this.clone();
		} catch (CloneNotSupportedException error) {
			throw new IllegalStateException(error);
		}

		return result;
	}
}
