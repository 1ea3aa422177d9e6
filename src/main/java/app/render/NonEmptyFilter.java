/*
 * A value filter that accepts only non-blank strings and builds a label from "|" and the name. One
 * shared instance is kept in a static field.
 */
package app.render;

import app.core.StringUtil;
import app.util.Helpers;

public final class NonEmptyFilter extends ValueFilter {

	public static NonEmptyFilter instance = new NonEmptyFilter();
	
	@Override
	public final boolean isSupported(String s) {
		return !StringUtil.isBlank(s);
	}

	@Override
	public final String getLabel(String name) {
		return Helpers.concatStrings("|", name);
	}
}
