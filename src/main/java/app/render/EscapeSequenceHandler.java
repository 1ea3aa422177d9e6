/*
 * Builds a field result that formats text with a FontNameSpec made from the main document's
 * normalized property set. The static factory builds the same spec from a Document2 directly, with
 * no field context. The two deprecated index lookups return fixed results.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.CalendarSource;
import app.core.DateTimeUtils;

public class EscapeSequenceHandler extends FieldBase implements IndexResolver {
	public static final AttributeSet2 escapeMatcher = new AttributeSet2(new String[] {"\\h", "\\s", "\\u"});

	@Override
	@Deprecated
	public int lookupIndex(int value) {
		// Always returns 0, whatever the argument.
		return 0;
	}

	@Override
	public final DocumentTask createFieldResult() {
		// The start marker must lead to a main document; its properties pass through
		// DateTimeUtils.normalize before the spec is built.
		Document2 document = context.startMarker.requireMainDocument();
		CalendarSource props = document.documentInfo.getProperties();
		CalendarSource charsetName = DateTimeUtils.normalize(props);
		FontNameSpec format = new FontNameSpec(charsetName);
		return new TextLineBuilder(this, format);
	}

	@Override
	@Deprecated
	public int indexOfName(String name) {
		int index = escapeMatcher.indexOf(name);
		return index == 0 || index == 1 || index == 2 ? 1 : 0;
	}

	public static LayoutFactory2 factory = new LayoutFactory();

	public static final class LayoutFactory implements LayoutFactory2 {
		@Override
		public final FormulaValue create(Document2 document2, StringLookup lookup) {
			CalendarSource props = document2.documentInfo.getProperties();
			CalendarSource charsetName = DateTimeUtils.normalize(props);
			return new FontNameSpec(charsetName);
		}
	}
}
