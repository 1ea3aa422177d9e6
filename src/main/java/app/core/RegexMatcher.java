package app.core;

import java.util.regex.Pattern;

/**
 * Runs one search of a pattern in a text and keeps its outcome: matched tells whether it found
 * anything, getMatch gives the match.
 */
public class RegexMatcher {
	public final boolean matched;
	public final RegexMatch result;

	public RegexMatcher(Pattern pattern, String input) {
		this(pattern, input, 0, (byte) 0);
	}

	/**
	 * Searches from start; a pattern that begins with \G then has to match right at start.
	 */
	public RegexMatcher(Pattern pattern, String input, int start, byte unused) {
		this.result = new RegexMatch(pattern.matcher(input), input, start);
		this.matched = this.result.success;
	}

	public final RegexMatch getMatch() {
		return this.result;
	}

	/**
	 * The matched text, empty when nothing matched.
	 */
	public final String text() {
		return this.result.text();
	}
}
