package app.render;

import common.Color;
import app.core.MathUtil;

/**
 * Colour filter whose numeric value is scaled by 255 before use. It is identified by type code 20.
 */
public final class TransparencyFilter extends NumericNode {

	@Override
	public final Color transformColor(Color color) {
		return new Color(color.getAlpha(), MathUtil.toInt(this.value * 255.0D), color.getGreen(), color.getBlue());
	}

	@Override
	public final int getTypeCode() {
		return 20;
	}

	@Override
	public final NumericNode createInstance() {
		return new TransparencyFilter();
	}
}
