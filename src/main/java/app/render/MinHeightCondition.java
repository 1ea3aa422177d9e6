/*
 * CSS min-height property whose matcher accepts only non-negative lengths, and accepts kind 3
 * values only in mode 2.
 */
package app.render;

public final class MinHeightCondition extends CellTypeMatcher {
	public int mode;

	public MinHeightCondition(int mode) {
		super("min-height", false, CssValue.zeroLength);
		this.mode = mode;
	}

	@Override
	public final boolean matches(CssValue value) {
		return (value.kind == 5 || value.kind == 4 || value.isSameAs(CssValue.zeroLength)
				|| this.mode == 2 && value.kind == 3) && value.minimum() >= 0.0;
	}
}
