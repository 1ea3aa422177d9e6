package app.style;

/**
 * Base class for property values.
 */
public abstract class ValueBase implements PropertyValue {
	/**
	 * A single shared empty value; EmptyValue matches only by identity, so use this instance.
	 */
	public static final ValueBase EMPTY2 = new EmptyValue();
	public Info info;

	/**
	 * Checks if the value is the empty value.
	 * @return True if the property value is empty.
	 */
	public boolean isEmpty() { return false; }
	
	/**
	 * Returns true if the provided property value contains the same data as the current property.
	 * @param n The data containing the property
	 * @return Returns true if the contents of the current property equal the provided one, false otherwise
	 */
	@Override
	public boolean sameAs(PropertyValue n) { return false; }
}
