/*
 * Tracks progress as completed against total, both by weight and by count. It also holds the page
 * size, taken from Bounds.DEFAULT, and margins copied from that size's edges.
 */
package app.core;

public final class Proportion {

	public int completedWeight;
	public int totalWeight;
	public int completedCount;
	public int totalCount;
	public Bounds pageSize;
	public Rect2 margins;

	public Proportion(){
		final Bounds a4Size = Bounds.DEFAULT;
		this.pageSize = a4Size;
		this.margins = new Rect2(a4Size.left, a4Size.top, a4Size.right, a4Size.bottom);
	}

	public static int percentOf(final double percentage, final double value){
		// percentOf(25, 80) computes 0.25 * 80 = 20.0 and passes it to MathUtil.toInt.
		return MathUtil.toInt(percentage / 100.0 * value);
	}

	public double getWeightRatio(){
		// Uses floating division, so a total of 0 yields NaN or Infinity instead of throwing.
		return (double) this.completedWeight / this.totalWeight;
	}

	public double getCountRatio(){
		return (double) this.completedCount / this.totalCount;
	}
}
