/*
 * Adds three free string values to an XmlNamePair.
 */
package app.render;

public class ExtraStyleValues extends XmlNamePair
{
	public String valueOne;

	public String valueTwo;

	public String valueThree;
}
