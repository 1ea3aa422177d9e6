/*
 * Mutable pair of a key string and a value string.
 */
package app.render;

public class XmlNamePair {
	public String key;

	public String value;
}
