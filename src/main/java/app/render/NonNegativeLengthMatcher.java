/*
 * Property matcher for non-negative lengths: zero length is accepted at once, while kinds 4 and 5,
 * and kind 3 at level 2, also need a minimum of at least zero. The static helpers convert a value
 * to pixels and apply it as a spacing.
 */
package app.render;

import app.core.MathUtil;

public abstract class NonNegativeLengthMatcher extends CellTypeMatcher {
	
	public NonNegativeLengthMatcher(String name, int level)	{
    	super(name, false, CssValue.zeroLength);
    	this.level = level;
    }
	
	@Override
	public final boolean matches(CssValue value)
    {
    	if (value.isSameAs(CssValue.zeroLength))
    	{
    		return true;
    	}
    	// Example: a kind-4 value with minimum -1 fails, and the same value with minimum 0 passes.
    	return ((value.kind == 4) 
    			|| value.kind == 5
				|| value.isSameAs(CssValue.zeroLength) 
    			|| (this.level == 2 
    			&& value.kind == 3))
    			&& value.minimum() >= 0;
    }
	
	public int level;
	/**
	 * Returns the pixel value through retValue[0], which needs room for one element; on the
	 * -Double.MAX_VALUE marker it stores 0.0 and returns false.
	 */
	public static boolean tryEvaluate(CssValue value, double[] retValue) {
        double num = CssValues.toPixels(value);
        if (!MathUtil.isEqualDouble(num, -Double.MAX_VALUE)) {
            retValue[0] = num;
            return true;
        }
        retValue[0] = 0.0;
        return false;
    }
    
    /**
     * The slot is left unchanged when the value cannot be converted.
     */
    public static void apply(CssValue value, BorderFormat slot) {
         double[] dArray = new double[1];
         double num;
         boolean res = tryEvaluate(value, dArray);
         num = dArray[0];
         if (res)
         {
              slot.setSpacing(num, false);
         }
    }

}
