package app.render;

/**
 * Holds a name-value pair.
 */
public final class NameValuePair3
{
	/**
	 * Creates a new instance of this class from the specified values.
	 * 
	 * @param pairName
	 *          The name.
	 * @param pairValue
	 *          The value.
	 */
	public NameValuePair3(String pairName, String pairValue)
	{
		// Neither value is checked, so both may be null.
		name = pairName;
		value = pairValue;
	}

	/**
	 * The name of this pair.
	 */
	public String	name;

	/**
	 * The value of this pair.
	 */
	public String	value;
}
