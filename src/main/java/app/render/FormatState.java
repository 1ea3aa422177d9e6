/*
 * Mutable holder for an index, count, style rule and fill value.
 */
package app.render;

public final class FormatState {
	public int index;
	public int count;
	public StyleRule context;
	public ValueType fill;
}
