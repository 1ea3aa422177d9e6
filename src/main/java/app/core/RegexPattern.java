package app.core;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A compiled regular expression with the calls of .NET's Regex: IsMatch, Match, Matches, Replace
 * and Split. The flags are java.util.regex.Pattern's (2 case-insensitive, 8 multiline, 32 dotall,
 * 64 Unicode case).
 */
public class RegexPattern {
	public final Pattern pattern;

	public RegexPattern(String expression, int flags) {
		this.pattern = Pattern.compile(expression, flags);
	}

	/**
	 * The expression that matches text literally, as .NET's Regex.Escape: the metacharacters and
	 * the space get a backslash, tab, newline, return and form feed become \t, \n, \r and \f.
	 */
	public static String quote(String text) {
		StringBuilder builder = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '\t':
				builder.append("\\t");
				break;
			case '\n':
				builder.append("\\n");
				break;
			case '\r':
				builder.append("\\r");
				break;
			case '\f':
				builder.append("\\f");
				break;
			case '\\': case '*': case '+': case '?': case '|': case '{': case '[': case '(': case ')':
			case '^': case '$': case '.': case '#': case ' ':
				builder.append('\\').append(c);
				break;
			default:
				builder.append(c);
			}
		}
		return builder.toString();
	}

	public static Pattern compile(String expression, int flags) {
		return Pattern.compile(expression, flags);
	}

	/**
	 * Replaces every match of expression in input; $1 in the replacement stands for the first
	 * group.
	 */
	public static String replaceAll(String input, String expression, String replacement) {
		return Pattern.compile(expression).matcher(input).replaceAll(replacement);
	}

	/**
	 * The first match in input; when none, a match whose success is false.
	 */
	public final RegexMatch match(String input) {
		return new RegexMatch(this.pattern, input);
	}

	/**
	 * The first match at or after start; lookbehind and ^ still see the text before start.
	 */
	public final RegexMatch matchFrom(String input, int start) {
		return new RegexMatch(this.pattern.matcher(input), input, start);
	}

	public final RegexMatcher matcher(String input) {
		return new RegexMatcher(this.pattern, input);
	}

	public final boolean isMatch(String input) {
		return this.pattern.matcher(input).find();
	}

	/**
	 * Every match in input from left to right; an empty match moves the search on by one char.
	 */
	public final ArrayList<RegexMatch> matches(String input) {
		ArrayList<RegexMatch> result = new ArrayList<RegexMatch>();
		Matcher matcher = this.pattern.matcher(input);
		while (matcher.find()) {
			result.add(new RegexMatch(matcher, input));
		}
		return result;
	}

	public final MatchList findAll(String input) {
		return new MatchList(matches(input));
	}

	public final String replace(String input, String replacement) {
		return this.pattern.matcher(input).replaceAll(replacement);
	}

	/**
	 * The pieces between the matches; empty pieces at the end are kept, as in .NET.
	 */
	public final String[] split(String input) {
		return this.pattern.split(input, -1);
	}

	@Override
	public String toString() {
		return this.pattern.pattern();
	}
}
