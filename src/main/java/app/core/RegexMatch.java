package app.core;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One search of a pattern in a text, kept after the search as .NET's Match: whether it succeeded,
 * where the match starts, its text and its groups. A failed match has index 0, empty text and
 * groups that all failed.
 */
public class RegexMatch {
	public final boolean success;
	public final String input;
	public final RegexGroupCollection groups;

	/**
	 * The first match of pattern in input.
	 */
	public RegexMatch(Pattern pattern, String input) {
		this(pattern.matcher(input), input, 0);
	}

	/**
	 * The first match of the matcher at or after start.
	 */
	public RegexMatch(Matcher matcher, String input, int start) {
		this.input = input;
		this.success = matcher.find(start);
		this.groups = this.success ? new RegexGroupCollection(matcher) : new RegexGroupCollection();
	}

	/**
	 * The match the matcher has just found.
	 */
	public RegexMatch(Matcher matcher, String input) {
		this.input = input;
		this.success = true;
		this.groups = new RegexGroupCollection(matcher);
	}

	public final String getInput() {
		return this.input;
	}

	public final RegexGroupCollection groups() {
		return this.groups;
	}

	public final RegexGroup group(int index) {
		return this.groups.get(index);
	}

	public final int index() {
		return this.groups.get(0).start;
	}

	public final int length() {
		return this.groups.get(0).value.length();
	}

	public final String text() {
		return this.groups.get(0).value;
	}

	/**
	 * Throws when the search found nothing.
	 */
	public final void validate() {
		if (!this.success) {
			throw new IllegalStateException("No match found.");
		}
	}

	@Override
	public String toString() {
		return text();
	}
}
