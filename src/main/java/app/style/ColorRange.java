/*
 * Stores a start color, an end color and a pattern type kept as the axis, exactly as passed in.
 */
package app.style;

import document.enums.PatternType;

public class ColorRange extends ValueBase {
	public ColorValue start;
	public ColorValue end;
    public PatternType axis;

    public ColorRange(PatternType type, ColorValue start, ColorValue end)
    {
        this.axis = type;
        this.start = start;
        this.end = end;
    }
}
