/*
 * A numeric color transform of type 22 that returns a new color whose red component is raised by
 * value times 255, rounded by MathUtil.toInt, with alpha, green and blue kept.
 */
package app.render;

import app.core.DrColor;
import app.core.MathUtil;

public final class AlphaTransform extends NumericNode
{

	@Override
	public final int getType()
	{
		return 22;
	}

	@Override
	public final DrColor apply(DrColor drColor)
	{
		return new DrColor(drColor.alpha(), drColor.red() + MathUtil.toInt(value * 255.0), drColor.green(), drColor.blue());
	}

    @Override
    public final NumericNode newInstance()
    {
        return new AlphaTransform();
    }
}
