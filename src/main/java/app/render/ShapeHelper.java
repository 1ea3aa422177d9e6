/*
 * Helpers that turn style data into shape and chart settings, plus an error reporter bound to an
 * ElementHandler. fillProperties copies font, flags, depth, colors and line spacing from a
 * CssStyle to a node. setFillProperties builds a border's fill and line from a frame's style,
 * falling back to createDefaultFill.
 */
package app.render;

import app.core.DrColor;
import app.util.Helpers;

public final class ShapeHelper
{
    public ElementHandler context;

    public ShapeHelper(ElementHandler context)
    {
        this.context = context;
    }

    /**
     * Returns null when the parent's dictionary has no entry for shapeId. Otherwise the stored
     * Integer is the index passed to the parent frame's getPoint.
     */
    public static ChartAxis getShapeById(LayoutBox parent, int shapeId)
    {
        Object found = parent.properties.dictionary.get(shapeId);
        if (found != null)
        {
            int foundId = ((Integer)parent.properties.dictionary.get(shapeId)).intValue();
            Object factory = parent.parentFrame.getPoint(foundId);
            return (ChartAxis)factory;
        }
        return null;
    }

    /**
     * Does nothing when either argument is null.
     */
    public static void fillProperties(CssStyle source, StyledNode4 target)
    {
        if (source == null)
            return;
        if (target == null)
            return;
        // A new TextProperty is set under key 22, and then getShadow is called to set the font
        // name as its label.
        target.setProp(22, new TextProperty());
        TextProperty textProp = target.getShadow();
        textProp.label = source.getFontName();
        target.setEnabled(source.getBorderTop().booleanValue());
        target.setWrap(source.getBorderBottom().booleanValue());
        target.setDepth((Integer)source.getOrDefault(140));
        DrColor colorValue = source.getColorValue();
        FillStyle fillStyle = FillStyle.fromColor(colorValue);
        target.setProp(21, fillStyle);
        colorValue = source.getSecondaryColor();
        fillStyle = FillStyle.fromColor(colorValue);
        ModelNode borderNode = new ModelNode(fillStyle);
        target.setProp(19, borderNode);
        int lineSpacing = source.getLineSpacing();
        // Line spacing is multiplied by 50, so a spacing of 2 gives Percentage(100).
        target.setProp(17, new Percentage(lineSpacing * 50));
    }

    /**
     * Does nothing without a context; otherwise the message is queued with the given severity and
     * the fixed value 16.
     */
    public final void reportError(int severity, String message)
    {
        if (context == null)
            return;
        Helpers.enqueueRequest(severity, 16, message, context);
    }

    /**
     * Does nothing for a null frame. The fill comes from the color under key 385 when getOwn finds
     * one, and is null otherwise. The line is built from keys 448, 459 and 461 only when key 508
     * is true and a listed line key is present. In every other case the line is the default.
     */
    public static void setFillProperties(FrameShape frame, Border borderProp)
    {
        if (frame == null)
            return;
        PropertyBag2 props = frame.style;
        ModelNode fillAttr = null;
        if (props != null)
        {
            DrColor colorValue = (DrColor)props.getOwn(385);
            if (colorValue != null)
            {
                FillStyle filledProp = FillStyle.fromColor(colorValue);
                fillAttr = new ModelNode(filledProp);
            }
        }
        borderProp.fill = fillAttr;
        props = frame.style;
        // When there are no style properties or key 508 is false, the default line is used and the
        // method returns.
        if (props == null || !(Boolean)props.getOrDefault(508))
        {
            borderProp.line = createDefaultFill();
            return;
        }
        props = frame.style;
        boolean found = false;
        if (props != null)
        {
            // The last id appears twice, so the loop bound of 6 matches the array length.
            int[] lineAttrIds = {459, 448, 449, 462, 471, 471};
            int i;
            // Walk up to the first properties object that is not an inherited link.
            for (; props.getParentKind() == 2; props = (PropertyBag2) props.parent.path)
                ;
            // With no values on that object, found stays false and the default line is used.
            if (props.values != null)
            {
                i = 0;
                while (i < 6)
                {
                    if (props.hasAttribute(lineAttrIds[i]))
                    {
                        found = true;
                        break;
                    }
                    ++i;
                }
            }
        }
        if (found)
        {
            ChartStyle chartStyle = new ChartStyle();
            DrColor lineColor = (DrColor)frame.style.getOrDefault(448);
            FillStyle lineFillStyle = FillStyle.fromColor(lineColor);
            ModelNode lineNode = new ModelNode(lineFillStyle);
            chartStyle.setProperty(9, lineNode);
            // Width and style are read through getOrDefault, not only from the object checked
            // above.
            int lineWidth = (Integer)frame.style.getOrDefault(459);
            chartStyle.setLineWidth(lineWidth);
            int lineStyle = (Integer)frame.style.getOrDefault(461);
            chartStyle.setProperty(2, lineStyle);
            borderProp.line = chartStyle;
            return;
        }
        borderProp.line = createDefaultFill();
    }

    /**
     * Builds a ChartStyle whose key 9 holds a PassThroughFilter; it serves as the line whenever no
     * explicit line settings are found.
     */
    public static ChartStyle createDefaultFill()
    {
        ChartStyle style = new ChartStyle();
        PassThroughFilter passThrough = new PassThroughFilter();
        style.setProperty(9, passThrough);
        return style;
    }
}
