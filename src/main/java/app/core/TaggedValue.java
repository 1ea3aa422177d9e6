/*
 * Pairs a value with a numeric code and a name, all three set by the constructor.
 */
package app.core;

public final class TaggedValue {

	public Object value;

	public int code;

	public String name;

	public TaggedValue(int tagId, String tagName, Object tagValue) {

		this.code = tagId;

		this.name = tagName;

		this.value = tagValue;
	}
}
