/*
 * Pairs a character with either a style or a marker. Each constructor sets one reference and
 * leaves the other null.
 */
package app.render;

public final class SymbolEntry2
{
	public char symbol;
	public CssStyle objectRef;
	public Marker4 valueRef;

	public SymbolEntry2(char s, CssStyle value)
	{
		symbol = s;
		objectRef = value;
	}

	public SymbolEntry2(char s, Marker4 value)
	{
		symbol = s;
		valueRef = value;
	}

}
