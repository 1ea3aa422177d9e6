package app.render;

/**
 * Holds an attribute name and value with the texts written for true and false, defaulting to
 * "true" and "false".
 */
public final class BooleanAttribute
{

	public BooleanAttribute()
	{
	}

	/**
	 * Text used for a true value.
	 */
	public String	trueValue	= "true";

	/**
	 * Text used for a false value.
	 */
	public String	falseValue	= "false";

	public String	attributeName;

	public String	attributeValue;

}
