/*
 * Builds a field result from a date-pattern formula and a mode number chosen by which switch is
 * set. With \h, the mode also depends on the locale of the current context and of the field. The
 * document's default calendar value is replaced with the current time while it still equals the
 * default.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.CalendarSource;
import app.core.DateTimeUtils;
import app.core.FontLoader;
import app.core.FormatUtils;

public class EscapeSequenceRule extends FieldBase implements IndexResolver
{
	public static final AttributeSet2 ESCAPE_TOKENS = new AttributeSet2("\\h", "\\l", "\\s", "\\u");

	@Override
	@Deprecated
	public int indexOfName(final String text) {
		final int index = EscapeSequenceRule.ESCAPE_TOKENS.indexOf(text);
		// Only the four escape tokens, at indices 0 to 3, give 1; any other text gives 0.
		if (index != 0 && index != 1 && index != 2 && index != 3) {
			return 0;
		}
		return 1;
	}

	@Override
	@Deprecated
	public int lookupIndex(final int n) {
		return 0;
	}

	@Override
	public final String getFormula() {
		return FormatUtils.getDatePattern();
	}

	@Override
	public final DocumentTask createFieldResult() {
		int n = 1;
		final SwitchEntry hSwitch = this.ensureState().findSwitch("\\h");
		if (hSwitch != null) {
			if (context.startMarker.requireMainDocument().getSettings() == null) {
				throw new NullPointerException();
			}
			final int localeId = FontLoader.getCurrentContext().getLocaleId();
			final int stateLanguage = context.startMarker.getLayoutCache().getLocaleId();
			// The result depends on the primary language of the current locale and of the field.
			if (!ChartWriter.sameLowByte(localeId, 1)) {
				if (!ChartWriter.sameLowByte(localeId, 13)) {
					if (!ChartWriter.sameLowByte(localeId, 1033)) {
						n = 0;
					}
					else if (!ChartWriter.sameLowByte(stateLanguage, 1)) {
						if (!ChartWriter.sameLowByte(stateLanguage, 13)) {
							n = 0;
						}
						else {
							n = 2;
						}
					}
				}
				else {
					n = 2;
				}
			}
		}
		else if (this.ensureState().getSwitch("\\s") != null) {
			n = 3;
		}
		else if (this.ensureState().getSwitch("\\u") != null) {
			n = 4;
		}
		else {
			n = 0;
		}
		Document2 document = context.startMarker.requireMainDocument();
		// The value is written back into the document, so later fields reuse it instead of taking
		// a fresh time.
		if (CalendarSource.isSame(document.defaultLanguage, CalendarSource.DEFAULT)) {
			document.defaultLanguage = DateTimeUtils.now();
		}
		FontNameSpec fs = new FontNameSpec(document.defaultLanguage, n);
		return new TextLineBuilder(this, fs);
	}
}
