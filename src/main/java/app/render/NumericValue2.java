/*
 * Holds a text with an x and y position, both NaN until assigned.
 */
package app.render;

public final class NumericValue2 extends ChartReference {
	public String text;
	public double xPos = Double.NaN, yPos = Double.NaN;

	/**
	 * @param entry
	 */
	public NumericValue2(EntryIndex entry) {
		super(entry);
	}
}
