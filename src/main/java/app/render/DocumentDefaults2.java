/*
 * Carries a group of settings (size, bold, italic, font name and object, wrap, depth, count,
 * widths and paragraph style) whose initial values come from class-wide defaults read by integer
 * key from ChartSeriesProperties. The static block fills the shared defaultStyle, and each new
 * instance starts from those defaults. computeHash and equals cover the same ten fields.
 */
package app.render;

/** Settings whose initial values are read from the defaults table. */
public final class DocumentDefaults2 extends app.render.CachedHashable
{
	public static app.render.CssWidth defaultFont = (app.render.CssWidth) app.render.ChartSeriesProperties.getDefault2(4230);
	public static int defaultSize = (java.lang.Integer) app.render.ChartSeriesProperties.getDefault2(4340);
	public static boolean defaultBold = (java.lang.Boolean) app.render.ChartSeriesProperties.getDefault2(4240);
	public static boolean defaultItalic = (java.lang.Boolean) app.render.ChartSeriesProperties.getDefault2(4380);
	public static java.lang.String defaultName = "";
	/**
	 * Assigned in the static block below, which runs after the static initialisers above it; every
	 * instance's style refers to this one object, so changing its fields changes the default for
	 * all.
	 */
	public static app.render.ParagraphProps defaultStyle;
	public int[] widths;
	public int depth;
	public int count;
	public boolean wrap;
	public int size = defaultSize;
	public boolean bold = defaultBold;
	public boolean italic = defaultItalic;
	public String fontName = defaultName;
	public app.render.CssWidth font = defaultFont;
	public app.render.ParagraphProps style = defaultStyle;

	static
	{
		app.render.ParagraphProps props = new app.render.ParagraphProps(null);
		defaultStyle = props;
		boolean flagBool = (java.lang.Boolean) app.render.ChartSeriesProperties.getDefault2(4350);
		// Each default is read, then reset() is called on defaultStyle, then the one field is set,
		// in the order shown.
		props.reset();
		props.flagBool = flagBool;
		props = defaultStyle;
		// Several values are stored multiplied by 50 and the rest as read: a stored 4 becomes 200.
		int alignment = ((java.lang.Integer) app.render.ChartSeriesProperties.getDefault2(4170)).intValue() * 50;
		props.reset();
		props.alignment = alignment;
		props = defaultStyle;
		int spacingBefore = ((java.lang.Integer) app.render.ChartSeriesProperties.getDefault2(4190)).intValue() * 50;
		props.reset();
		props.spacingBefore = spacingBefore;
		props = defaultStyle;
		int outlineLevel = (java.lang.Integer) app.render.ChartSeriesProperties.getDefault2(4150);
		props.reset();
		props.outlineLevel = outlineLevel;
		props = defaultStyle;
		int tabStop = (java.lang.Integer) app.render.ChartSeriesProperties.getDefault2(4180);
		props.reset();
		props.tabStop = tabStop;
		props = defaultStyle;
		int pageBreakBefore = (java.lang.Integer) app.render.ChartSeriesProperties.getDefault2(4160);
		props.reset();
		props.pageBreakBefore = pageBreakBefore;
		props = defaultStyle;
		int widowControl = (java.lang.Integer) app.render.ChartSeriesProperties.getDefault2(4200);
		props.reset();
		props.widowControl = widowControl;
		props = defaultStyle;
		int indentRight = ((java.lang.Integer) app.render.ChartSeriesProperties.getDefault2(4210)).intValue() * 50;
		props.reset();
		props.indentRight = indentRight;
		props = defaultStyle;
		int indentFirst = ((java.lang.Integer) app.render.ChartSeriesProperties.getDefault2(4220)).intValue() * 50;
		props.reset();
		props.indentFirst = indentFirst;
		props = defaultStyle;
		int keepNext = ((java.lang.Integer) app.render.ChartSeriesProperties.getDefault2(4270)).intValue() * 50;
		props.reset();
		props.keepNext = keepNext;
		props = defaultStyle;
		int keepLines = ((java.lang.Integer) app.render.ChartSeriesProperties.getDefault2(4280)).intValue() * 50;
		props.reset();
		props.keepLines = keepLines;
	}

	@Override
	public final void computeHash()
	{
		// The mixing order is fixed; changing it changes every hash value.
		hash(this.size);
		mixBool(this.bold);
		mixBool(this.italic);
		mixObject(this.fontName);
		mixBool(this.wrap);
		hash(this.depth);
		hash(this.count);
		mixObject(this.style);
		mixObject(this.font);
		mixAll(this.widths);
	}

	public DocumentDefaults2(app.render.Document2 context)
	{
		super(context);
	}

	/**
	 * Checks for structural equality.
	 */
	@Override
	public final boolean equals(java.lang.Object obj)
	{
		if (obj == this)
		{
			return true;
		}
		// isEqualTo is the base check done before the cast; only objects passing it are compared
		// field by field.
		if (!isEqualTo(obj))
		{
			return false;
		}
		DocumentDefaults2 other = (DocumentDefaults2) obj;
		// fontName goes through equalsOrEmpty and widths through intArraysEqual rather than
		// reference comparison.
		if (this.size == other.size && this.bold == other.bold && this.italic == other.italic && app.core.MessageFormatter.equalsOrEmpty(this.fontName, other.fontName) && this.wrap == other.wrap && this.depth == other.depth && this.count == other.count && doc.util.Strings.areEqual(this.style, other.style) && doc.util.Strings.areEqual(this.font, other.font) && app.core.ArrayUtils.intArraysEqual(this.widths, other.widths))
		{
			return true;
		}
		return false;
	}

	public final boolean hasStyle()
	{
		// False when style is null; otherwise whatever hasBorder reports.
		app.render.ParagraphProps style = this.style;
		return style != null && style.hasBorder();
	}

	@Override
	public final int hashCode()
	{
		return super.hashCode();
	}
}
