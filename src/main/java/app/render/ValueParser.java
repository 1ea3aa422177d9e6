/*
 * Evaluates a string with the PropertyBag and converts it with pointsToPixels; a result that
 * isNegLargest accepts returns as the lowest double, unconverted.
 */
package app.render;

public final class ValueParser
{
    public PropertyBag evaluator;

    public final double parseValue(String value)
    {
        double d = evaluator.getValue(value);
        if (app.core.MathUtil.isNegLargest(d))
        {
            return -1.7976931348623157E+308D;
        } else
        {
            return app.core.DateParseHelper.pointsToPixels(d);
        }
    }

    public ValueParser(PropertyBag parser)
    {
        evaluator = parser;
    }
}
