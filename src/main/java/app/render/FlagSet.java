/*
 * Holds five independent public boolean flags; copy returns a field-by-field duplicate made by
 * Object.clone.
 */
package app.render;

public final class FlagSet implements Cloneable {
	public final FlagSet copy() {
		try {
			return (FlagSet) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public boolean flagOne;
	public boolean flagTwo;
	public boolean flagThree;
	public boolean flagFour;
	public boolean flagFive;
}
