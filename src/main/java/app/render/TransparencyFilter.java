/*
 * Color filter of type 20 that keeps alpha, green and blue and sets the other channel argument to
 * value × 255. For example, value 1.0 gives 255.
 */
package app.render;

import app.core.DrColor;
import app.core.MathUtil;

public final class TransparencyFilter extends NumericNode {

	@Override
	public final DrColor apply(DrColor color) {
		return new DrColor(color.alpha(), MathUtil.toInt(this.value * 255.0D), color.green(), color.blue());
	}

	@Override
	public final int getType() {
		return 20;
	}

	@Override
	public final NumericNode newInstance() {
		return new TransparencyFilter();
	}
}
