/*
 * Filter that matches values against a target through MessageFormatter.matches and labels names
 * with an optional prefix joined by a vertical bar.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.StringUtil;

public final class ScopedSelector extends ValueFilter {

	public String prefix;

	public String target;

	public ScopedSelector(String prefix, String value) {
		StringUtil.hasText(value);

		this.prefix = prefix;
		this.target = value;
	}

	@Override
	public final boolean isSupported(String value) {
		return MessageFormatter.matches(this.target, value);
	}

	@Override
	public final String getLabel(String name) {
		// With prefix "svg" the name "rect" becomes "svg|rect"; without prefix text, the name is
		// returned unchanged.
		return StringUtil.hasText(this.prefix) ? this.prefix + "|" + name : name;
	}
}
