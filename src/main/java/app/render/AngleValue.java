/*
 * Stores an angle in degrees as a CSS value of kind 10, renders it as a number followed by "deg",
 * and compares angles within a small tolerance instead of exactly.
 */
package app.render;

import doc.util.Strings;
import app.core.FormatUtils;
import app.core.MathUtil;

/**
 * A numeric angle value in degrees.
 *
 */
public final class AngleValue extends CssValue
{
    /**
     * Creates a new instance.
     *
     * @param value the numeric value
     */
    public AngleValue(double value)
    {
        super(10, value);
        this.degrees = value;
    }

    public double degrees;

    @Override
    public final void appendTo(StringBuilder text)
    {
        Strings.appendFormat(text, "{0}deg", FormatUtils.formatTwoDecimals(this.degrees));
    }

    @Override
    public final boolean valueEquals(CssValue value)
    {
        if (!(value instanceof AngleValue))
        {
            return false;
        }

        AngleValue length = (AngleValue)value;
        // Any value that is not an AngleValue is unequal; angles go through isNear with a
        // tolerance of 0.005, so 10.001 and 10.004 can match while 10.0 and 10.01 cannot.
        return MathUtil.isNear(this.degrees, length.degrees, 0.005);
    }

    @Override
    public final double minimum()
    {
        // The degree count itself is the minimum.
        return this.degrees;
    }
}
