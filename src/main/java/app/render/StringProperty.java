/*
 * Holds a string CSS value. Output and getValue use the raw text, while equality and hashing use
 * the normalized form, which is computed once in the constructor.
 */
package app.render;

import app.core.MessageFormatter;

public class StringProperty extends CssValue
{
	public String value2;
	public String normalizedValue;
	
	@Override
	public final void appendTo(StringBuilder builder)
	{
		if(this.value2 != null)
		{
			builder.append(this.value2);	
		}
	}

	@Override
	public final Object getValue()
	{
		return this.value2;
	}

	@Override
	public final boolean valueEquals(CssValue other)
	{
		// Casts the other value, so callers must compare with another StringProperty.
		return MessageFormatter.isEqual(this.normalizedValue, ((StringProperty)other).normalizedValue);
	}

	@Override
	public int hashCode()
	{
		// The hash mixes the normalized text with kind, so values that are equal after normalizing
		// hash alike.
		return this.normalizedValue.hashCode() * 397 ^ this.kind;
	}	
	
	public StringProperty(String value2)
	{
		super(0, value2);		
		this.value2 = value2;
		this.normalizedValue = MessageFormatter.normalize(this.value2);
	}
}
