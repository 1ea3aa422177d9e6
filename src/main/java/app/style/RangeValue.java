/*
 * A range property value made of lower and upper Bound values tied to a SequenceId context,
 * optionally carrying Info.
 */
package app.style;

import app.keygen.SequenceId;

/**
 * A range value with a lower and an upper bound within a context.
 */
public final class RangeValue extends ValueBase {
	/**
	 * Starts false; neither constructor sets it and sameAs does not compare it.
	 */
	public boolean locked = false;
	public SequenceId context;
	public Bound lower;
	public Bound upper;

	public RangeValue(SequenceId context, Bound lower, Bound upper) {
		this.context = context;
		this.lower = lower;
		this.upper = upper;
	}

	public RangeValue(SequenceId context, Bound lower, Bound upper, Info info) {
		this.context = context;
		this.lower = lower;
		this.upper = upper;
		this.info = info;
	}

	/**
	 * Matches only another RangeValue with an equal context whose lower and upper bounds each
	 * match by sameAs; info and locked are not compared.
	 */
	@Override
	public final boolean sameAs(PropertyValue n) {
		if (n instanceof RangeValue) {
			RangeValue interval = (RangeValue)n;
			return
				this.context.equals(interval.context) &&
				this.lower.sameAs(interval.lower) &&
				this.upper.sameAs(interval.upper);
		}
		return false;
	}
}
