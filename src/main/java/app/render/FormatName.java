/*
 * Holds a number-format name with author and visibility flag, and offers static helpers that
 * recognise and simplify format strings.
 */
package app.render;

import doc.util.Strings;
import app.core.RegexPattern;
import app.core.StringUtil;

public final class FormatName implements Cloneable {

	public String name;
	public String author;
	public boolean visible = true;

	/**
	 * Null or text-free strings count as general as well.
	 */
	public static boolean isGeneral(final String s) {
		return !StringUtil.hasText(s) || Strings.equalsIgnoreCase(s, "general");
	}

	public static String normalizeName(final String name) {
		if (!StringUtil.hasText(name)) {
			return name;
		}

		// All three spellings collapse to general, ignoring case.
		if (Strings.equalsIgnoreCase(name, "general") || Strings.equalsIgnoreCase(name, "standard")
				|| Strings.equalsIgnoreCase(name, "standaard")) {
			return "general";
		}

		// Strips colour names, [Color n] and [#n] tags, keeps only the single character of
		// [$x-digits] tags, turns ? into #, and removes each * or _ with the character after it;
		// for example [Red]0.00_) becomes 0.00.
		String str = RegexPattern.replaceAll(name, "\\[([Bb]lack|[Ww]hite|[Rr]ed|[Gg]reen|[Bb]lue|[Yy]ellow|[Mm]agenta|[Cc]yan)\\]",
				"");
		str = RegexPattern.replaceAll(str, "\\[([Cc]olor \\d+)\\]", "");
		str = RegexPattern.replaceAll(str, "\\[(\\#\\d+)\\]", "");
		str = RegexPattern.replaceAll(str, "\\[\\$(\\S{1})-\\d+\\]", "$1");
		str = str.replace("?", "#");
		str = RegexPattern.replaceAll(str, "\\*.", "");
		str = RegexPattern.replaceAll(str, "_.", "");
		return str;
	}

}
