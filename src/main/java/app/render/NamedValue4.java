/*
 * Attribute of kind 4 that holds a numeric value with its unit and a label, which getLabel
 * returns.
 */
package app.render;

import app.core.StringUtil;

public final class NamedValue4 extends Attribute2
{
    public String label;
    public double value;
    public String unit;

    public NamedValue4(String name, String label, double value, String unit)
    {
        super(name, 4);
        StringUtil.notEmpty(unit);
        this.value = value;
        this.unit = unit;
        this.label = label;
    }

    @Override
			public final String getLabel()
    {
        return label;
    }
}
