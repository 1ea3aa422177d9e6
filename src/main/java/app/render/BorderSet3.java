/*
 * Works out border, padding and margin strings for the four sides of a box and writes them as
 * attributes. computeAll runs computeSide on top, bottom, left and right, and each side keeps its
 * results on its own BorderPadding. The shadow flag and maxWidth are shared by all sides and only
 * ever grow, so the sides must be computed before writeTo builds the style:shadow attribute from
 * them. The changed field is copied into every side and swaps that side's padding and margin.
 */
package app.render;

import app.core.DrColor;
import app.core.MathUtil;
import app.core.MessageFormatter;

public final class BorderSet3 {
    public BorderSet3() {
        top = new BorderPadding();
        bottom = new BorderPadding();
        left = new BorderPadding();
        right = new BorderPadding();
    }

    /**
     * Fills one side from its format and rawValue: delta becomes the margin and value the padding,
     * and NaN means no string. In padding mode the spacing becomes the padding and the margin is
     * what remains of the raw or existing margin; otherwise the spacing is taken out of the raw
     * value to give the padding. Returns true when the side produced any string or a shadow has
     * been seen.
     */
    public final boolean computeSide(BorderPadding input, boolean border, boolean padding) {
        BorderFormat format = input.format;
        if (format != null && format.isShadow()) {
            shadow = true;
            if (format.getEffectiveWidth() > maxWidth) {
                maxWidth = format.getEffectiveWidth();
            }
        }

        input.wasChanged = changed;
        // Both results start as NaN; padding mode starts the padding at 0 instead, so a side with
        // no format still gets a padding of 0.
        input.delta = Double.NaN;
        input.value = padding ? 0.0 : Double.NaN;

        // Without a format the raw value passes straight through as the margin, and no border
        // string is set.
        if (input.format == null) {
            input.delta = input.rawValue;
        } else {
            // Spacing is converted from points so that it is in the same unit as rawValue and
            // distance, which it is subtracted from.
            double padValue = FieldUtils.pointsToCm(input.format.spacing);
            input.isDouble = "double".equals(ConnectorType.getBorderStyle(input.format.getStyle()));

            if (padding) {
                input.value = padValue;
                input.lineWidth = FieldUtils.pointsToCm(input.format.getWidth());
                // With no raw margin the margin is spacing minus line width, e.g. spacing 0.5 and
                // width 0.1 give 0.4; a negative result writes no margin.
                if (Double.isNaN(input.rawValue)) {
                    input.delta = padValue - input.lineWidth;
                } else {
                    // The existing distance is used when there is a header or footer, or when
                    // distance is set and rawValue is negative or not larger than it; e.g.
                    // rawValue 1.0 with distance 2.0 uses distance, while rawValue 3.0 uses
                    // rawValue.
                    boolean useExistingMargin = (input.hasHeaderFooter ||
                            (!Double.isNaN(input.distance)
                                    && !(input.rawValue >= 0.0
                                    && input.rawValue > input.distance)
                            ));

                    if (useExistingMargin) {
                        double side = input.distance;
                        side = side - padValue;
                        input.delta = (side - input.lineWidth);
                    } else {
                        // E.g. rawValue 1.0, spacing 0.2 and width 0.1 give 0.7; a double border
                        // takes off two more widths, giving 0.5.
                        input.delta = (input.rawValue - padValue - input.lineWidth);
                        if (input.isDouble) {
                            input.delta = (input.delta - input.lineWidth * 2);
                        }
                    }
                }

                // When changed is set, padding and margin trade places, so the spacing ends up as
                // the margin.
                if (input.wasChanged) {
                    double val = input.value;
                    input.value = input.delta;
                    input.delta = val;
                }
            } else {
                // Outside padding mode the spacing comes out of rawValue, e.g. 1.0 minus 0.3 gives
                // a padding of 0.7, and the raw value stays the margin.
                if (!Double.isNaN(input.rawValue)) {
                    input.value = (input.rawValue - padValue);
                } else {
                    input.value = padValue;
                }

                // A zero padding is turned into NaN so that no padding string is produced for it.
                if (MathUtil.isZero(input.value)) {
                    input.value = Double.NaN;
                }
                input.delta = input.rawValue;
            }

            if (input.isDouble) {
                // A double border's pattern width is split into three equal values, written as one
                // space-separated string.
                String str = FieldUtils.formatCm(FieldUtils.lineWidthForPattern(input.format.getStyle(), input.format.width) / 3.0);
                input.borderLineWidth = MessageFormatter.format("{0} {1} {2}", str, str, str);
            }

            // делаем границу если таковая есть.
            BorderFormat format2 = input.format;
            if (format2 != null && format2.hasStyle()) {
                DrColor drColor = format2.getColorValue();
                // Transparent border colours are written as black.
                if (drColor.isTransparent()) {
                    drColor = DrColor.black;
                }
                String colorStr = FieldUtils.colorToString(drColor, true);
                // Rebuilt as the colour string plus a trailing space when that string is
                // non-empty, so the next format joins colour, width and style with single spaces.
                colorStr = MessageFormatter.format("{0}{1}",
                        FieldUtils.colorToString(drColor, true),
                        !"".equals(colorStr) ? " " : "");
                String widthStr = FieldUtils.formatCm(FieldUtils.lineWidthForPattern(format2.getStyle(), format2.width));
                input.border = MessageFormatter.format("{0}{1} {2}",
                        colorStr,
                        format2.isThick() ? "0.002cm" : widthStr,
                        ConnectorType.getBorderStyle(format2.getStyle()));
            } else {
                // A side whose format has no style gets no border string when the border flag is
                // set, and "none" when it is not.
                input.border = border ? null : "none";
            }
        }

        // NaN or negative results do not clear margin or padding here, so a string from an earlier
        // call stays in place.
        if (!Double.isNaN(input.delta) && input.delta >= 0.0) {
            input.margin = FieldUtils.formatDecimal(input.delta);
        }

        if (!Double.isNaN(input.value) && input.value >= 0.0) {
            input.padding = FieldUtils.formatDecimal(input.value);
        }

        // Because shadow is shared, once any side has a shadow format, every later side also
        // returns true.
        return input.padding != null || input.border != null ||
                input.margin != null || shadow;
    }

    /**
     * Computes every side without short-circuiting, so all four BorderPadding objects and the
     * shared shadow state are updated even after one side returns true; the result is true when
     * any side produced output.
     */
    public final boolean computeAll(boolean border, boolean value) {
        boolean result = false;
        if (computeSide(top, border, value))
            result = true;
        if (computeSide(bottom, border, value))
            result = true;
        if (computeSide(left, border, value))
            result = true;
        if (computeSide(right, border, value))
            result = true;
        return result;
    }

    /**
     * Writes the sides in top, bottom, left, right order; a shadow is written in black with both
     * offsets equal to the widest shadow width seen.
     */
    public final void writeTo(XmlWriter writer) {
        top.writeBorderAttributes(writer, "top");
        bottom.writeBorderAttributes(writer, "bottom");
        left.writeBorderAttributes(writer, "left");
        right.writeBorderAttributes(writer, "right");
        if (shadow) {
            String str = FieldUtils.formatCm(maxWidth);
            writer.writeAttribute("style:shadow",
                    MessageFormatter.format("#000000 {0} {1}", str, str));
        }
    }

    /**
     * One BorderPadding per side, each created by the constructor and filled by computeSide.
     */
    public BorderPadding top, bottom, left, right;
    /**
     * Largest effective width among the shadow formats seen; it is never reset, so it spans every
     * computeSide call on this instance.
     */
    public float maxWidth;
    /**
     * shadow becomes true once any side's format is a shadow; changed is copied into each side's
     * wasChanged at the start of computeSide.
     */
    public boolean shadow, changed;
}
