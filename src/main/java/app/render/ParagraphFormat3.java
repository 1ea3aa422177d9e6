/*
 * Wraps a bag of keyed format properties and a layout box, and exposes typed getters over fixed
 * keys. It also builds list-label and number text from those values. The boolean and integer
 * getters unbox the stored value directly, so their keys must hold values before they are read.
 */
package app.render;

import app.core.HashUtil;

public class ParagraphFormat3 
	implements Cloneable
{

public final void appendListLabel(StringBuilder sb)
{
	
	// An empty builder gets nothing appended, not even the trailing space.
	if (sb.length() == 0) return;
	boolean level8 = styles.getChartType() == 8 || styles.getChartType() == 7;
	// This is true only for chart type 7 or 8 with keep-next and keep-lines set and hidden,
	// page-break-before and widow-control all clear; then a line break replaces the property 6
	// text.
	boolean keep = level8 && isKeepNext() && isKeepLines() && !isHidden() && !
		isPageBreakBefore() && !isWidowControl();
	String text = (keep) ? ControlChars.lineBreakChar : (String) properties.getProperty(6); 
	if (text != null) sb.append(text); 
	sb.append(" ");
}

public final String getNumberText(TextRun5 formatingRun)
{
	FormatName fmt = (FormatName) properties.getProperty(5);
	String pattern = (FormatName) properties.getProperty(5) != null ? fmt.name : "";
	// With keep-lines set, an empty pattern becomes null before isGeneral checks it.
	if (isKeepLines() && app.core.StringUtil.isNullOrEmpty(pattern))
		pattern = null;
	if (!FormatName.isGeneral(pattern))
	{
		// For a non-general pattern, the run's numeric value is formatted, or 0 when there is no
		// run.
		float width = formatingRun != null ? formatingRun.getValue() : 0;
		return HashUtil.formatValue(width, pattern);
	}
	else
		return formatingRun != null ? formatingRun.getText() : "";
}

public final ParagraphFormat3 copy()
{
	ParagraphFormat3 result;
	try
	{
		result = (ParagraphFormat3) clone();
	}
	catch (CloneNotSupportedException ex)
	{
		throw new IllegalStateException(ex);
	}
	// clone() shares the property bag, so the copy gets its own.
	if (properties != null)
		result.properties = properties.copy();
	return result;
}

public ParagraphFormat3(FormatProperties formatProps, LayoutBox layoutBox)
{
	properties = new FormatProperties(formatProps);
	styles = layoutBox;
}

public int getIndex()
{
	return (Integer) properties.getProperty(3);
}

public boolean isHidden()
{
	return (Boolean) properties.getProperty(7);
}

public boolean isKeepNext()
{
	return (Boolean) properties.getProperty(8);
}

public boolean isKeepLines()
{
	return (Boolean) properties.getProperty(10);
}

public boolean isPageBreakBefore()
{
	return (Boolean) properties.getProperty(11);
}

public boolean isWidowControl()
{
	return (Boolean) properties.getProperty(12);
}

public TextNode2 defaultSection;
public final TextNode2 getSection()
{
	TextNode2 section = (TextNode2) properties.getProperty(16);
	// Property 16, when set, takes precedence over defaultSection.
	return section != null ? section : defaultSection;
}

public LayoutBox styles;
public final LayoutMetrics3 getStyle()
{
	return (LayoutMetrics3) properties.getProperty(4);
}

public final int getLevel()
{
	return (Integer) properties.getProperty(2);
}

public final StyleSetCopy getShading()
{
	if (properties.getProperty(17) == null)
	{
		// Creating and storing the shading on first access makes later calls return the same
		// object.
		properties.setProperty(17, new StyleSetCopy());
	}
	return (StyleSetCopy) properties.getProperty(17);
}

public FormatProperties properties;
}
