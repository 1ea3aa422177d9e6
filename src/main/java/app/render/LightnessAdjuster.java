package app.render;

import app.core.DrColor;
import app.core.HslColor;

/**
 * Adjust lightness in HSL color space.
 * Converts color to HSL, sets lightness, converts back to RGB.
 */
public final class LightnessAdjuster extends NumericNode
{
	@Override
	public final DrColor apply(DrColor color)
	{
		HslColor hsl = new HslColor(color);
		hsl.setLightness(value);
		// Alpha is kept from the input; only the RGB part comes from the HSL result.
		return new DrColor(color.alpha(), hsl.toRgb());
	}

	@Override
	public final int getType()
	{
		return 17;
	}

	@Override
	public final NumericNode newInstance()
	{
		return new LightnessAdjuster();
	}
}
