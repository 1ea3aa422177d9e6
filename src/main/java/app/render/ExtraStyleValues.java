package app.render;

/**
 * Three string values that start as null until assigned.
 */
public class ExtraStyleValues extends XmlNamePair
{
	public String visibility;

	public String font;

	public String encoding;
}
