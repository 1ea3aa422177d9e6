/*
 * Get and set pairs for a text value and its default.
 */
package app.core;

public interface TextValue {

	public String getValue();

	public void setValue(String value);

	public void setDefaultValue(String defaultValue);

	public String getDefaultValue();
}
