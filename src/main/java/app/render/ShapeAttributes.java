package app.render;

import app.core.DateParseHelper;
import doc.util.Strings;

public final class ShapeAttributes extends CachedHashable
{
    public static boolean useDefaultFlag;
    public static int defaultSpacing;
    public static int defaultWidth;
    public static boolean defaultHidden;
    public static ParagraphProps defaultStyle;

    /**
     * Defaults are read from PropertyBag2 once, when the class loads; every new instance copies
     * them through its field initializers.
     */
    static
    {
        useDefaultFlag = (Boolean) PropertyBag2.lookupValue(944);
        defaultSpacing = (Integer) PropertyBag2.lookupValue(136);
        int widthAtX28 = (Integer) PropertyBag2.lookupValue(4097);
        int heightAtX2A = (Integer) PropertyBag2.lookupValue(4154);
        boolean useHighBit = (Boolean) PropertyBag2.lookupValue(954);
        defaultWidth = computeSize(widthAtX28, heightAtX2A, useHighBit);
        useDefaultFlag = (Boolean) PropertyBag2.lookupValue(944);
        defaultSpacing = (Integer) PropertyBag2.lookupValue(136);
        defaultHidden = (Boolean) PropertyBag2.lookupValue(948);
        defaultStyle = new ParagraphProps(null);
        ParagraphProps style = defaultStyle;
        // Every field write on the shared default style is preceded by checkNotCached(), and getStyle
        // repeats the same pattern when it builds a copy.
        style.checkNotCached();
        style.borderType = 3;
        style = defaultStyle;
        int alignment = DateParseHelper.toEmu(0.0);
        style.checkNotCached();
        style.alignment = alignment;
        style = defaultStyle;
        int spacingBefore = DateParseHelper.toEmu(0.0);
        style.checkNotCached();
        style.spacingBefore = spacingBefore;
        style = defaultStyle;
        style.checkNotCached();
        style.outlineLevel = 2;
        style = defaultStyle;
        style.checkNotCached();
        style.tabStop = 0;
        style = defaultStyle;
        style.checkNotCached();
        style.widowControl = 0;
        style = defaultStyle;
        style.checkNotCached();
        style.pageBreakBefore = 2;
        style = defaultStyle;
        style.checkNotCached();
        style.flagBool = true;
    }

    public int width = defaultWidth;
    public boolean visible = useDefaultFlag;
    public int spacing = defaultSpacing;
    /**
     * New instances share the defaultStyle object, so getStyle builds a separate owner-bound copy
     * only after style has been set to null.
     */
    public ParagraphProps style = defaultStyle;
    public boolean hidden = defaultHidden;

    public ShapeAttributes(Document2 owner)
    {
        super(owner);
    }

    /**
     * A zero width always yields 0. Otherwise a negative height is clamped to 0 and 1 is added,
     * and the sign bit is set when useHighBit is true. For example, height 5 gives 6, or
     * Integer.MIN_VALUE + 6 with the high bit.
     */
    public static int computeSize(int widthAtX28, int heightAtX2A, boolean useHighBit)
    {
        if (widthAtX28 == 0)
        {
            return 0;
        }
        else
        {
            int baseValue = useHighBit ? Integer.MIN_VALUE : 0;
            return Math.max(0, heightAtX2A) + baseValue + 1;
        }
    }

    public final ParagraphProps getStyle()
    {
        if (style == null)
        {
            style = new ParagraphProps(owner);
            style.checkNotCached();
            style.borderType = defaultStyle.borderType;
            style.checkNotCached();
            style.alignment = defaultStyle.alignment;
            style.checkNotCached();
            style.spacingBefore = defaultStyle.spacingBefore;
            style.checkNotCached();
            style.outlineLevel = defaultStyle.outlineLevel;
            style.checkNotCached();
            style.tabStop = defaultStyle.tabStop;
            style.checkNotCached();
            style.widowControl = defaultStyle.widowControl;
            style.checkNotCached();
            style.pageBreakBefore = defaultStyle.pageBreakBefore;
        }

        return style;
    }

    @Override
    public final void computeHash()
    {
        hash(width);
        mixBool(visible);
        hash(spacing);
        mixBool(hidden);
        // Fields are written in this fixed order, so reordering these calls changes the written
        // layout.
        mixObject(getStyle());
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        else if (!isEqualTo(obj))
        {
            return false;
        }
        else
        {
            ShapeAttributes temp = (ShapeAttributes) obj;
            // Styles are compared through getStyle, so a null style is compared as its default
            // copy.
            return width == temp.width && visible == temp.visible && spacing == temp.spacing && hidden == temp.hidden && Strings.areEqual(getStyle(), temp.getStyle());
        }
    }

    @Override
    public final int hashCode()
    {
        return super.hashCode();
    }
}
