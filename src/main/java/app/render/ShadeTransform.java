/*
 * Colour transform of type 3: keeps alpha, red and green and passes MathUtil.toInt(value * 255.0)
 * as the fourth DrColor argument, so value 0.5 yields toInt(127.5).
 */
package app.render;

import app.core.DrColor;
import app.core.MathUtil;

public final class ShadeTransform extends NumericNode {
	@Override
	public final DrColor apply(DrColor color) {
		int i = MathUtil.toInt(value * 255.0);
		return new DrColor(color.alpha(), color.red(), color.green(), i);
	}

	@Override
	public final int getType() {
		return 3;
	}

	@Override
	public final NumericNode newInstance() {
		return new ShadeTransform();
	}
}
