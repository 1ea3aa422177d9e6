/*
 * A colour operator of type 13 that multiplies the hue by the inherited value through an HSL round
 * trip, keeping the original alpha.
 */
package app.render;

public final class ScaleOperator extends NumericNode
{
    @Override
    public final app.core.DrColor apply(app.core.DrColor c)
    {
        app.core.HslColor hsl = new app.core.HslColor(c);
        hsl.setHue(hsl.hue * value);
        return new app.core.DrColor(c.alpha(), hsl.toRgb());
    }

    @Override
    public final int getType()
    {
        return 13;
    }

    @Override
    public final NumericNode newInstance()
    {
        return new ScaleOperator();
    }

    public ScaleOperator()
    {
    }
}
