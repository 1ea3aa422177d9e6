/*
 * Replaces a color's green channel with value times 255, keeping alpha, red and blue, so value 1
 * gives 255.
 */
package app.render;

import app.core.DrColor;
import app.core.MathUtil;

public final class OpacityFilter2 extends NumericNode {
	@Override
	public final DrColor apply(DrColor color) {
		return new DrColor(color.alpha(), color.red(), MathUtil.toInt(value * 255d), color.blue());
	}

	@Override
	public final int getType() {
		return 9;
	}

	@Override
	public final NumericNode newInstance() {
		return new OpacityFilter2();
	}
}
