/*
 * Maps names from TOKEN_TYPES to a category: the first eight entries return 1, "\f" returns 2, and
 * any other name returns 0. lookupIndex returns 0 unconditionally.
 */
package app.render;

import app.core.AttributeSet2;

public class TokenTypeMapper extends FieldBase implements IndexResolver
{
	public static final AttributeSet2 TOKEN_TYPES = new AttributeSet2("\\a", "\\b", "\\d", "\\h", "\\p", "\\r", "\\t", "\\u", "\\f");

	@Override
	@Deprecated
	public int lookupIndex(int arg)
	{
		return 0;
	}

	@Override
	@Deprecated
	public int indexOfName(String name)
	{
		switch (TOKEN_TYPES.indexOf(name))
		{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				return 1;

			case 8:
				return 2;

			default:
				return 0;
		}
	}
}
