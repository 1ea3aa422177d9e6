/*
 * Holds a mode kept to 1, 2 or 3, and copy clones it field for field.
 */
package app.render;

public final class ChildItem implements Cloneable {

	public int mode = 2;

	public final ChildItem copy() {
		try {
			return (ChildItem)this.clone();
		}
		catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public final void setMode(int mode) {
		// Other values, such as 0 or 4, fall back to 2.
		this.mode = mode == 1 || mode == 2 || mode == 3 ? mode : 2;
	}
}
