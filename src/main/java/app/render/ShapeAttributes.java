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
        int alignment = DateParseHelper.toMilliseconds(0.0);
        style.checkNotCached();
        style.alignment = alignment;
        style = defaultStyle;
        int spacingBefore = DateParseHelper.toMilliseconds(0.0);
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

    /** The float settings of the shape (see getStyle). */
    public final ParagraphProps getGroup()
    {
        return getStyle();
    }

    /** The float settings of the shape, as the drawing reads them (see getStyle). */
    public final ParagraphProps getStyleLayer()
    {
        return getStyle();
    }

    /** The float settings of the shape (borderType = wrap type, 3 for none), as the text box layout reads them. */
    public final ParagraphProps getPageInfo()
    {
        return getStyle();
    }

    /** The float settings of the shape, as getGroup gives them. */
    public final ParagraphProps getCellStyle()
    {
        return getStyle();
    }

    /**
     * The frame settings a shape span lays out with, read from the shape: z-order (4097, 4154,
     * behind text 954), layout in cell (944), 136, horizontal rule (948), and as float settings the
     * wrap type (4097), the position relative to (912, 914) and aligned (911, 913), the offsets
     * (4129, 4130), the wrap distances (900 to 903) and overlap (950). Any other node, such as a
     * math object, stands in the line.
     */
    public static ShapeAttributes forNode(Node2 node)
    {
        Document3 document = node.getDocument();
        Document2 owner = document instanceof Document2 ? (Document2) document : null;
        ShapeAttributes result = new ShapeAttributes(owner);
        result.style = null;
        ParagraphProps style = result.getStyle();
        if (!(node instanceof DrawingElement))
        {
            style.borderType = 0;
            return result;
        }
        DrawingElement shape = (DrawingElement) node;
        // An unset flag reads as its default: layout in cell on, behind text and rule off.
        int wrapType = Strings.toInt(shape.getPropertyValue(4097));
        result.width = computeSize(wrapType, Strings.toInt(shape.getPropertyValue(4154)),
                Boolean.TRUE.equals(shape.getPropertyValue(954)));
        result.visible = !Boolean.FALSE.equals(shape.getPropertyValue(944));
        result.spacing = Strings.toInt(shape.getPropertyValue(136));
        result.hidden = Boolean.TRUE.equals(shape.getPropertyValue(948));
        style.borderType = wrapType;
        style.outlineLevel = Strings.toInt(shape.getPropertyValue(912));
        style.pageBreakBefore = Strings.toInt(shape.getPropertyValue(914));
        style.tabStop = Strings.toInt(shape.getPropertyValue(911));
        style.widowControl = Strings.toInt(shape.getPropertyValue(913));
        Object x = shape.getPropertyValue(4129);
        Object y = shape.getPropertyValue(4130);
        style.alignment = x instanceof Number ? DateParseHelper.toMilliseconds(((Number) x).doubleValue()) : 0;
        style.spacingBefore = y instanceof Number ? DateParseHelper.toMilliseconds(((Number) y).doubleValue()) : 0;
        // Wrap distances in the order Rect2.expand takes them: left, top, right, bottom. They
        // are stored in EMU, 12700 to the point.
        style.indentRight = DateParseHelper.toMilliseconds(Strings.toInt(shape.getPropertyValue(900)) / 12700.0);
        style.indentFirst = DateParseHelper.toMilliseconds(Strings.toInt(shape.getPropertyValue(901)) / 12700.0);
        style.keepNext = DateParseHelper.toMilliseconds(Strings.toInt(shape.getPropertyValue(902)) / 12700.0);
        style.keepLines = DateParseHelper.toMilliseconds(Strings.toInt(shape.getPropertyValue(903)) / 12700.0);
        // Overlap is allowed unless the shape forbids it.
        style.flagBool = !Boolean.FALSE.equals(shape.getPropertyValue(950));
        return result;
    }
}
