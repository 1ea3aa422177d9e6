package app.core;

/**
 * One character of a bidirectional paragraph: the character, its embedding level (start) and
 * its bidi class (end).
 */
public final class CharSpan {
	public char symbol;
	public int start;
	public int end;
}
