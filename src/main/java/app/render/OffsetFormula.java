/*
 * Shifts a color's HSL lightness by the node's value, keeping the original alpha; getType reports
 * 19 and newInstance returns an empty copy.
 */
package app.render;

import app.core.DrColor;
import app.core.HslColor;

public final class OffsetFormula extends NumericNode
{
	@Override
	public final int getType()
	{
		return 19;
	}

	@Override
	public final DrColor apply(DrColor original)
	{
    HslColor hsl = new HslColor(original);
    hsl.setLightness(hsl.lightness + this.value);
    return new DrColor(original.alpha(), hsl.toRgb());
	}

	@Override
	public final NumericNode newInstance()
	{
		return new OffsetFormula();
	}
}
