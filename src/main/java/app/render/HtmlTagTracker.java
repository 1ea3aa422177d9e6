package app.render;

import java.util.ArrayList;

/**
 * Replays the open elements of the HTML being written through the CSS cascade of the document's
 * class rules, so that a style attribute keeps only what the element does not inherit. openTag
 * and closeTag must be paired.
 */
public final class HtmlTagTracker {
    public ArrayList openElements = new ArrayList();
    public StyleComputer pipeline;
    public StyleMap2 lineState;
    /**
     * Font sizes are written relative to the parent's.
     */
    public boolean preserveSpace;

    public HtmlTagTracker(RtfElementConverter cssConverter, SaveOptions3 options) {
        PipelineFactory factory = PipelineFactory.getInstance();
        pipeline = factory.create(cssConverter.styleEntries);
        lineState = factory.pool;
    }

    /**
     * Computes the element's style from the rules and props, its own declarations, which may be
     * null.
     */
    public final void openTag(StyledElement2 element, PropertyBag props) {
        pipeline.computeElementStyle(element, props);
        openElements.add(element);
    }

    public final void closeTag() {
        pipeline.popFrame();
        openElements.remove(openElements.size() - 1);
    }

    /**
     * Where result sets one of a border side's style, width and color, the others are added from
     * the computed style, so the written border does not fall back to defaults.
     */
    public final void emitAttributeDefault(PropertyMap result, PropertyBag current, String styleName, String widthName, String colorName) {
        String[] names = {styleName, widthName, colorName};
        boolean any = false;
        for (String name : names) {
            if (result.get(name) != null) {
                any = true;
            }
        }
        if (!any) {
            return;
        }
        for (String name : names) {
            StyleRule entry = current.getEntry(name);
            if (result.get(name) == null && entry != null) {
                result.put(entry);
            }
        }
    }

    /**
     * Turns em and ex lengths into points against the current font size, so values given in
     * different units compare equal. Returns value itself when nothing is converted.
     */
    public static StyleProperty resolveAlignment(StyleProperty value, PropertyBag base, PropertyBag current) {
        double fontSize = current.getValue("font-size");
        if (value == null || fontSize == -Double.MAX_VALUE) {
            return value;
        }
        SelectorList values = new SelectorList();
        boolean changed = false;
        for (int i = 0; i < value.size(); i++) {
            CssValue item = value.get(i);
            if (item instanceof LengthValue && (((LengthValue) item).unit == 7 || ((LengthValue) item).unit == 8)) {
                LengthValue length = (LengthValue) item;
                double points = length.unit == 7 ? length.amount * fontSize : length.amount * fontSize / 2;
                item = new LengthValue(points, 4);
                changed = true;
            }
            values.items.add(item);
        }
        return changed ? new StyleProperty(values) : value;
    }

    /**
     * True when the first value is a length or number above zero.
     */
    public static boolean hasPositiveValue(StyleProperty value) {
        return value != null && value.size() > 0 && value.first().minimum() > 0;
    }

    /**
     * The font size of a font-size declaration in points; the most negative double when it is
     * missing or relative.
     */
    public static double getFontSize(StyleRule entry) {
        if (entry == null || entry.rule.size() != 1) {
            return -Double.MAX_VALUE;
        }
        return CssValues.toPoints(entry.rule.first());
    }
}
