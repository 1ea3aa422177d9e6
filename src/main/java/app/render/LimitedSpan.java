/*
 * Values come from computeLimit. clampedValue caps it by bounds.measure(); resolvedValue gives 0
 * when there is no safe limit and no clamps, or when the limit is infinite.
 */
package app.render;

public final class LimitedSpan extends ScalarProperty {

	@Override
	public final float clampedValue() {
		float length = computeLimit();
		return Math.min(length, this.bounds.measure());
	}

	public Measurable bounds;

	@Override
	public final float resolvedValue() {
		if (this.safeLimit != null || this.clampList.size() != 0) {
			float h = computeLimit();
			if (!Float.isInfinite(h))
				return h;
			return 0.0F;
		}
		return 0.0F;
	}

	public LimitedSpan(int i, Measurable d) {
		super(i);
		this.bounds = d;
	}
}
