/*
 * Validates values for the max-height property. none is always accepted. Otherwise the value must
 * be of kind 5 or 4, or equal zeroLength, with mode 2 also allowing kind 3, and its minimum must
 * not be negative.
 */
package app.render;

public final class MaxHeightCondition extends CellTypeMatcher
{
    public int mode;

    @Override
    public final boolean matches(CssValue value)
    {
        if (value.isSameAs(CssValue.none))
            return true;

        switch (mode)
        {
            case 2:
                if (value.kind != 5 && value.kind != 4 && !value.isSameAs(CssValue.zeroLength) && value.kind != 3)
                    return false;
                break;

            default:
                if (value.kind != 5 && value.kind != 4 && !value.isSameAs(CssValue.zeroLength))
                    return false;
                break;
        }

        // Rejects negative values; for example, a length whose minimum is -1 fails even when its
        // kind is allowed.
        return (value.minimum() >= 0.0);
    }

    /**
     * The argument only selects the mode; mode 2 is the only value treated differently.
     */
    public MaxHeightCondition(int propertyPos)
    {
        super("max-height", false, CssValue.none);
        mode = propertyPos;
    }
}
