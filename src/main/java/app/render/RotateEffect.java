/*
 * Color filter of type 12 that converts a color to HSL, replaces the hue from duration and keeps
 * the alpha.
 */
package app.render;

import app.core.DrColor;
import app.core.HashUtil;
import app.core.HslColor;

/**
 * Color effect that replaces the hue.
 */
public final class RotateEffect extends AbstractStyleFilter
{
    /**
     * The hue; divided by 360 when applied.
     */
    public Duration duration;


    @Override
    public final BorderStyle unwrap()
    {
        RotateEffect e = new RotateEffect();
        e.duration = duration;
        return e;
    }

    @Override
    public final int getType()
    {
        return 12;
    }

    @Override
    public final DrColor apply(DrColor input)
    {
        HslColor hsl = new HslColor(input);
        // Minutes are used as degrees: 120 gives a hue of 120/360, about 0.333.
        hsl.setHue(duration.getMinutes() / 360d);
        return new DrColor(input.alpha(), hsl.toRgb());
    }


    @Override
    public final int hashCode()
    {
        Duration t1 = duration;
        // The hash mixes 0xc with the duration's millis and falls back to 12 when duration is
        // null.
        return t1 != null ? 0xc ^ HashUtil.hashDouble(t1.millis) : 12;
    }

}
