/*
 * Field whose name lookup gives 2 when its single escape pattern matches at position 0, and 0
 * otherwise. Index lookup returns 0 for every input.
 */
package app.render;

import app.core.AttributeSet2;

public class PercentEscapeCheck extends FieldBase implements IndexResolver {

	public PercentEscapeCheck() {
		
	}

	@Override
	@Deprecated
	public int lookupIndex(int index) {
		return 0;
	}

	@Override
	@Deprecated public int indexOfName(String name) {
		return (escapePattern.find(name) == 0) ? 2 : 0;
	}

	public static final AttributeSet2 escapePattern = new AttributeSet2("\\p");
}
