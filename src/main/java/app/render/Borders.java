/*
 * Groups fifteen IntPair4 slots for a box's edges, diagonals, start, end, shadow, spacing, margin,
 * padding and an extra slot; the constructor allocates every slot, so none starts out null.
 */
package app.render;

public final class Borders {

	public IntPair4 top;
	public IntPair4 bottom;
	public IntPair4 left;
	public IntPair4 right;
	public IntPair4 vertical;
	public IntPair4 horizontal;
	public IntPair4 diagonalUp;
	public IntPair4 diagonalDown;
	public IntPair4 start;
	public IntPair4 end;
	public IntPair4 shadow;
	public IntPair4 spacing;
	public IntPair4 margin;
	public IntPair4 padding;
	public IntPair4 extra;


	public Borders() {

		this.top = new IntPair4();
		this.bottom = new IntPair4();
		this.left = new IntPair4();
		this.right = new IntPair4();
		this.horizontal = new IntPair4();
		this.vertical = new IntPair4();
		this.diagonalDown = new IntPair4();
		this.diagonalUp = new IntPair4();
		this.start = new IntPair4();
		this.end = new IntPair4();
		this.shadow = new IntPair4();
		this.padding = new IntPair4();
		this.spacing = new IntPair4();
		this.margin = new IntPair4();
		this.extra = new IntPair4();
	}

	/**
	 * Writes only the first component of the existing top pair; the pair object itself is not
	 * replaced.
	 */
	public final void setTop(final int value) {
		this.top.first = value;
	}
}
