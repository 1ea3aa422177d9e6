/*
 * Reads one border side from a property bag into a BorderFormat, along with one size value; copyTo
 * passes style, width and color on only when a style is set.
 */
package app.render;

import app.core.DrColor;
import app.core.MathUtil;
import app.core.StringUtil;

/**
 * Holds measures and formats.
 */
public final class MeasuredValue {
    public BorderFormat layoutNode;
    public double size;

    public MeasuredValue(PropertyBag bag, int borderBits, String sizeProperty) {
        StringUtil.hasText(sizeProperty);

        BorderFormat format = this.layoutNode = new BorderFormat();
        BorderStyle borderStyle = BorderStyle.forSide(bag, borderBits);
        // Leaves the new format at its defaults when the side's style is unset.
        if (!borderStyle.unset)
            borderStyle.applyTo(format);

        this.size = bag.getValue(sizeProperty);
    }

    public final void copyTo(BorderFormat target) {
        if (layoutNode.hasStyle()) {
            target.setStyle(layoutNode.getStyle());
            target.setWidth(layoutNode.getWidth(), true);
            DrColor mounted = layoutNode.getColorValue();
            target.detach();
            target.color = mounted;
        }
    }

    public final boolean isSet()
    {
        return layoutNode.hasStyle();
    }

    public final double getValue()
    {
        // A size equal to the largest negative value counts as absent, so getValue returns 0 for
        // it.
        double inc = 0.;
        if (isValid()) inc = size;

        return inc;
    }

    public final boolean isValid()
    {
        return !MathUtil.isNegLargest(size);
    }

}
