/*
 * Property value standing for null; any NullValue instance matches any other.
 */
package app.style;

public final class NullValue implements PropertyValue {
	@Override
	public final boolean sameAs(PropertyValue e) {
		return e instanceof NullValue;
	}

	@Override
	public final String toString() {
		return "Null()";
	}
}
