/*
 * Handles the font-weight property, with normal as its default. matches accepts the keywords
 * normal, bold, bolder and lighter, or one of the numbers 100 to 900 in steps of 100. onCell turns
 * the first value of a rule into a bold flag on the target style.
 */
package app.render;

public final class FontWeightRule extends CellTypeMatcher
{
    public FontWeightRule()
    {
        super("font-weight", true, CssValue.normal);
    }
    
    /**
     * Keywords count as bold only for bold and bolder, so normal and lighter clear the flag. A
     * number counts only when its kind is 3 and it is at least 600: 700 sets bold, and 500 does
     * not. The result goes into flag 60. Flag 250 is then filled from target.isBold(), so it must
     * come after flag 60 is written.
     */
    @Override
    public final void onCell(StyleProperty rule, StyleWrapper target)
    {
        rule.size();
        CssValue value = rule.first();
        int valueType = value.kind;
        boolean bold;
        if (valueType != 0)
        {
            // Kind 3 is the only numeric kind accepted, and its value is read through the
            // DoubleValue3 cast.
            bold = (valueType == 3 && ((DoubleValue3)value).value4 >= 600.0);
        }
        else
        {
            bold = (value.isSameAs(CssValue.bold) || value.isSameAs(CssValue.bolder));
        }
        target.setFlagProp(60, bold);
        boolean defaultValue = target.isBold();
        target.setFlagProp(250, defaultValue);
    }
    
    /**
     * Each number is compared by building a new value, so any other number fails, including 650 or
     * 1000.
     */
    @Override
    public final boolean matches(CssValue property)
    {
        return (property.isSameAs(CssValue.normal) || property.isSameAs(CssValue.bold) || property
                .isSameAs(CssValue.bolder) || property.isSameAs(CssValue.lighter)
                || property.isSameAs(CssValueParser.makeDouble((double)100)) ||
                property.isSameAs(new DoubleValue3((double)200))
                || property.isSameAs(new DoubleValue3((double)300)) ||
                property.isSameAs(new DoubleValue3((double)400)) || property
                .isSameAs(new DoubleValue3((double)500)) || property
                .isSameAs(new DoubleValue3((double)600))
                || property.isSameAs(new DoubleValue3((double)700)) ||
                property.isSameAs(new DoubleValue3((double)800)) || property
                .isSameAs(new DoubleValue3((double)900)));
    }
}
