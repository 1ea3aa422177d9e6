/*
 * Holds a start and an end NumericValue3, built either from their no-argument constructors or from
 * one string each.
 */
package app.render;

public final class PositionRange {

	public NumericValue3 start;

	public NumericValue3 end;

	public PositionRange() {
		super();
		this.start = new NumericValue3();
		this.end = new NumericValue3();
	}

	public PositionRange(final String startS, final String endS) {
		super();
		this.start = new NumericValue3(startS);
		this.end = new NumericValue3(endS);
	}
}
