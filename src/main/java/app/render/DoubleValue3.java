/*
 * Holds a plain double as a CSS value of kind 3, reports it as its own minimum, and writes it with
 * two decimals.
 */
package app.render;

import app.core.FormatUtils;

// Simple double.
public class DoubleValue3 extends CssValue
{
	 public DoubleValue3(double value)
	   {
	        super(3, value);
	        this.value4 = value;
	   }
	    public double value4;
	   
	    @Override
	    public final double minimum()
	   {
	        return this.value4;
	   }
	   
	    @Override
	    public final void appendTo(StringBuilder builder)
	   {
	        String strValue = FormatUtils.formatTwoDecimals(this.value4);
	        // Nothing is appended when formatting gives null.
	        if (strValue != null) { builder.append(strValue); }
	   }
}
