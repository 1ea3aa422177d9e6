/*
 * Wraps one boolean as a property value; of hands back the shared TRUE or FALSE instance instead
 * of allocating a new one.
 */
package app.style;

public class BooleanValue implements PropertyValue {
	public boolean value;

	public static final BooleanValue FALSE = new BooleanValue(false);
	public static final BooleanValue TRUE = new BooleanValue(true);

	public BooleanValue(boolean value) {
		this.value = value;
	}

	public static BooleanValue of(boolean value) { return value ? TRUE : FALSE; }
	
	/**
	 * Compares by content, so new BooleanValue(true) matches TRUE even though they are different
	 * objects.
	 */
	@Override
	public final boolean sameAs(PropertyValue n) {
		// Returns false for any other value type.
		return n instanceof BooleanValue && this.value == ((BooleanValue)n).value;
	}

	@Override
	public String toString() {
		return this.value ? "TRUE" : "FALSE";
	}
}
