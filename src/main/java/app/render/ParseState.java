/*
 * Pairs a name with an int value; the no-argument constructor leaves every field at its default,
 * including the style sheet, selector and declaration references.
 */
package app.render;

public final class ParseState {
	public String name;
	public int value;

	public ParseState(final String name, final int value) {
		this.name = name;
		this.value = value;
	}

	public final int getValue() {
		return this.value;
	}

    public ElementProperties styleSheet;
    public ShadowProps selector;
    public PathList2 declarations;

    public ParseState() {
    }
}
