/*
 * A name and value pair whose copy is a shallow clone. The value goes through
 * Strings.checkNotNull, while the name is stored as given.
 */
package app.render;

import doc.util.Strings;

public class NameValuePair implements Cloneable
{
	public String name, value;

	public final NameValuePair copy()
	{
		try {
			return (NameValuePair) clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
	public NameValuePair(String name, String value)
	{
		this.name = name;
		Strings.checkNotNull(value, "value");
		this.value = value;
	}
}
