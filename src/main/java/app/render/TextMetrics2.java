/*
 * Stores a length in points snapped to whole twips, plus two ints taken from a LengthMeasure; the
 * raw-number constructor zeroes them and marks the size as fixed.
 */
package app.render;

import app.core.DateParseHelper;
import app.core.MathUtil2;

public class TextMetrics2 {

	public double points;
	public int leftIndent;
	public int rightIndent;
	public boolean hasFixedSize;

	public TextMetrics2(final LengthMeasure measure) {
		double value = measure.getPoints();
		this.points = twipsToPoints(value);
		this.leftIndent = measure.kind;
		this.rightIndent = measure.flags;
		this.hasFixedSize = false;
	}

	public TextMetrics2(final double value) {
		this.points = twipsToPoints(value);
		this.leftIndent = 0;
		this.rightIndent = 0;
		this.hasFixedSize = true;
	}

	/**
	 * Passes the value through pointsToTwips, rounds it and narrows it to a short, then divides by
	 * 20, so results are multiples of 1/20 and twip counts outside -32768 to 32767 wrap.
	 */
	public static double twipsToPoints(final double twips) {
		short twip = (short) MathUtil2.round(DateParseHelper.pointsToTwips(twips));
		return twip / 20d;
	}
}
