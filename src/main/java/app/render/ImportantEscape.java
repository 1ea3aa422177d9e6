/*
 * Field whose name lookup maps a match at position 0 of its two-entry escape pattern set to 1, a
 * match at position 1 to 2, and anything else to 0. Index lookup returns 0 for every input.
 */
package app.render;

import app.core.AttributeSet2;

public class ImportantEscape extends FieldBase implements IndexResolver {

	public ImportantEscape() {
		
	}

	@Override
	@Deprecated
	public int lookupIndex(int index) {
		return 0;
	}

	@Override
	@Deprecated public int indexOfName(String name) {
		int pos = escapePattern.find(name);
		if (pos == 0)
			return 1;
		if (pos == 1) {
			return 2;
		}
		return 0;
	}

	public static final AttributeSet2 escapePattern = new AttributeSet2("\\!", "\\c");
}
