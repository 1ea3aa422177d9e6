/*
 * Property matcher accepting values of kinds 4 and 5, the shared auto and zero-length values, and
 * kind 3 when level is 2, with static helpers that turn values into pixel numbers.
 */
package app.render;

import app.core.MathUtil;

public abstract class LengthOrPercentMatcher extends CellTypeMatcher {
	
	public LengthOrPercentMatcher(String name,  int level)    {
    	super(name, false, CssValue.zeroLength);
        this.level = level;
    }
	
	@Override
	public final boolean matches(CssValue value)
    {
		int k = value.kind;
    	return k == 4 || k == 5
    				|| (value.isSameAs(CssValue.auto)
    				|| value.isSameAs(CssValue.zeroLength))
    				|| (level == 2 && value.kind == 3);
    }
    
	public int level;
	
    /**
     * A non-percentage value goes through toPixels, and its -Double.MAX_VALUE failure marker
     * becomes 0. A percentage is taken of context, so 50 against 300 gives 150.
     */
    public static double resolveValue(CssValue value, double context) {
        double num = 0.0;
        if (value.kind != 5) {
            num = CssValues.toPixels(value);
            if (MathUtil.isEqualDouble(num, -Double.MAX_VALUE)) {
                num = 0.0;
            }
            return num;
        }
        return ((PercentValue) value).percent * context / 100.0;
    }

    
    /**
     * Uses the same failure handling as resolveValue: the marker becomes 0.0 instead of reaching
     * the caller.
     */
    public static double getNumber(StyleProperty list) {
        double lengthValue = CssValues.getLengthValue(list);
        if (MathUtil.isEqualDouble(lengthValue, -Double.MAX_VALUE)) {
            return 0.0;
        }
        return lengthValue;
    }
}
