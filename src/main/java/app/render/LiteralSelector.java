/*
 * Name matcher built on a fixed value that must not be null. It reports that value as its name and
 * delegates each test to MessageFormatter.matches with the candidate name first.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.StringUtil;

public final class LiteralSelector extends NameMatcher2 {
	public String value;

	public LiteralSelector(String value) {
		StringUtil.requireNonNull(value);
		this.value = value;
	}

	@Override
	public final String getName() {
		return value;
	}

	@Override
	public final boolean matches(final String name) {
		return MessageFormatter.matches(name, value);
	}
}
