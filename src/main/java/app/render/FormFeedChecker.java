/*
 * Resolves index names for a field. indexOfName gives 1 when FORM_FEED_PATTERN.match returns 0 for
 * the key and 0 otherwise, while lookupIndex always gives 0.
 */
package app.render;

import app.core.AttributeSet2;

public class FormFeedChecker extends FieldBase implements IndexResolver
{
	public final static AttributeSet2 FORM_FEED_PATTERN = new AttributeSet2("\\f");

	@Deprecated
	@Override
	public int indexOfName(String key)
	{
		return FORM_FEED_PATTERN.match(key) == 0 ? 1 : 0;
	}

	@Deprecated
	@Override
	public int lookupIndex(int index)
	{
		return 0;
	}

}
