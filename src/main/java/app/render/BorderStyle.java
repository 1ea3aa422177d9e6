/*
 * Turns one side's CSS border style, width and color properties into a BorderStyle holding a
 * numeric style code, a line width and a color, and copies that result onto a BorderFormat.
 * forSide picks the three property names for a side and calls build, which reads them from a
 * PropertyBag and fills the fields; applyTo then passes the code, width and color on. A new object
 * starts unset, with no style, zero width and a transparent color, and build returns it that way
 * whenever the input cannot be read. styleToCode is a separate mapping from keyword to code over
 * the styleNames set.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.DrColor;
import app.core.MathUtil;
import app.core.MessageFormatter;

public class BorderStyle {
    public boolean hidden;
    public boolean unset;
    /**
     * Zero means no drawable style; build forces it back to zero whenever the resulting width is
     * zero.
     */
    public int styleCode = 0;
    public String colorName = "";
    public double width;
    /**
     * Width before division by the dash pattern length; width holds the divided value.
     */
    public double rawWidth;
    public DrColor color;

    public BorderStyle() {
        this.width = 0.0;
        this.rawWidth = 0.0;
        this.color = DrColor.transparent;
        this.hidden = false;
        this.unset = true;
    }

    public final boolean isNoStyle() {
        return this.styleCode == 0;
    }

    public static BorderStyle build(PropertyBag bag, String key1, String key2, String key3) {
        BorderStyle borderStyle = new BorderStyle();

        // Any of the three entries may be missing; only the style entry is required.
        StyleRule entry1 = bag.entries.get(key1);
        StyleRule entry2 = bag.entries.get(key2);
        StyleRule entry3 = bag.entries.get(key3);
        if (entry1 == null)
            return borderStyle;

        StyleProperty style = entry1.rule;
        // A missing width falls back to medium (3.0 below) and a missing color to transparent.
        StyleProperty width = entry2 != null ? entry2.rule :
                new StyleProperty(CssValue.medium);
        StyleProperty color = entry3 != null ? entry3.rule :
                new StyleProperty(CssValueParser.makeColor(DrColor.transparent));

        // Each property must hold exactly one value; a list such as "solid dashed" leaves the
        // default unset object.
        if (style.size() != 1 || width.size() != 1 || color.size() != 1)
            return borderStyle;

        // hidden and none both count as explicitly set, but they keep style code 0 and zero width.
        if (style.first().isSameAs(CssValue.hidden)) {
            borderStyle.hidden = true;
            borderStyle.unset = false;
            return borderStyle;
        }

        if (style.first().isSameAs(CssValue.none)) {
            borderStyle.unset = false;
            return borderStyle;
        }

        CssValue styleValue = style.first();
        if (styleValue.isSameAs(CssValue.none) || styleValue.isSameAs(CssValue.hidden)) {
            borderStyle.styleCode = 0;
        } else if (styleValue.isSameAs(CssValue.dotted)) {
            borderStyle.styleCode = 6;
        } else if (styleValue.isSameAs(CssValue.dashed)) {
            borderStyle.styleCode = 22;
        } else if (styleValue.isSameAs(CssValue.doubleLine)) {
            borderStyle.styleCode = 3;
        } else if (styleValue.isSameAs(CssValue.groove)) {
            borderStyle.styleCode = 24;
        } else if (styleValue.isSameAs(CssValue.ridge)) {
            borderStyle.styleCode = 25;
        } else if (styleValue.isSameAs(CssValue.solid)) {
            borderStyle.styleCode = 1;
        } else if (styleValue.isSameAs(CssValue.inset)) {
            borderStyle.styleCode = 27;
        } else if (styleValue.isSameAs(CssValue.outset)) {
            borderStyle.styleCode = 26;
        } else {
            borderStyle.styleCode = 0;
        }

        // For a drawable style this holds the normalized text of the style keyword itself, such as
        // the text of the dashed value; otherwise it holds "none".
        borderStyle.colorName = borderStyle.styleCode != 0 ?
                MessageFormatter.normalizeKey(((StringProperty) styleValue).value2) :
                "none";

        double lineWidth;
        CssValue widthValue = width.first();
        // The keyword widths map to 1.5, 3.0 and 4.5; any other value is converted to pixels.
        if (widthValue.isSameAs(CssValue.thin)) {
            lineWidth = 1.5;
        } else if (widthValue.isSameAs(CssValue.medium)) {
            lineWidth = 3.0;
        } else if (widthValue.isSameAs(CssValue.thick)) {
            lineWidth = 4.5;
        } else {
            lineWidth = CssValues.toPixels(widthValue);
            // A conversion that yields the most negative value is treated as no width.
            if (MathUtil.isNegLargest(lineWidth)) {
                lineWidth = 0.0;
            }
        }
        borderStyle.rawWidth = lineWidth;
        borderStyle.width = lineWidth;

        // Example: dotted with width 0 returns code 0 and width 0 but leaves unset true, so
        // isVisible is false.
        if (borderStyle.styleCode == 0 || MathUtil.isZero(lineWidth)) {
            borderStyle.styleCode = 0;
            borderStyle.width = 0.0;
            return borderStyle;
        }

        // Patterned styles spread the width over the pattern: width 3 with a pattern length of 2
        // becomes 1.5, while rawWidth stays 3.
        float patternLen = BorderFormat.patternLength(borderStyle.styleCode, 1.0f);
        if (patternLen > 1.0f) {
            borderStyle.width = borderStyle.width / patternLen;
        }

        // Cleared here only once a nonzero code and width are known; the hidden and none branches
        // clear it earlier.
        borderStyle.unset = false;

        CssValue colorValue = color.first();
        // Without a color value or the transparent keyword, the color stays transparent from the
        // constructor.
        if (colorValue.kind == 2) {  // color value
            borderStyle.color = ((ColorProperty) colorValue).color;
        } else if (colorValue.isSameAs(CssValue.transparent)) {
            borderStyle.color = DrColor.opaque;
        }

        return borderStyle;
    }

    /**
     * Copies the style code, then the width, then the color; the color goes straight into the
     * field after detach is called.
     */
    public final void applyTo(BorderFormat format) {
        format.setStyleIndex(this.styleCode);
        format.setWidth(this.width, false);
        DrColor drColor = this.color;
        format.detach();
        format.color = drColor;
    }

    /**
     * Side 0 is bottom, 1 left, 2 right and 3 top; any other value returns null, so callers must
     * check the result before use.
     */
    public static BorderStyle forSide(PropertyBag bag, int side) {
        BorderStyle result;
        switch (side) {
            case 0:
                result = build(bag, "border-bottom-style", "border-bottom-width", "border-bottom-color");
                break;
            case 1:
                result = build(bag, "border-left-style", "border-left-width", "border-left-color");
                break;
            case 2:
                result = build(bag, "border-right-style", "border-right-width", "border-right-color");
                break;
            case 3:
                result = build(bag, "border-top-style", "border-top-width", "border-top-color");
                break;
            default:
                result = null;
                break;
        }
        return result;
    }

    /**
     * True only for a border that was explicitly set, is not hidden and has a nonzero style code.
     */
    public final boolean isVisible() {
        return !this.unset && !this.hidden && !this.isNoStyle();
    }

    /**
     * Normalizes the keyword and maps its position in styleNames to a code: "double" at index 0
     * gives 10, counting down to "inset" at index 7, which gives 3; an unknown keyword gives 0.
     * These codes differ from those build assigns, so dotted is 7 here but 6 in build.
     */
    public static int styleToCode(String style) {
        style = MessageFormatter.normalizeKey(style);
        switch (styleNames.indexOf(style)) {
            case 0:
                return 10;
            case 1:
                return 9;
            case 2:
                return 8;
            case 3:
                return 7;
            case 4:
                return 6;
            case 5:
                return 5;
            case 6:
                return 4;
            case 7:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * The order matters, because styleToCode derives each code from the name's index.
     */
    public static final AttributeSet2 styleNames =
            new AttributeSet2("double", "solid", "dashed", "dotted", "ridge", "outset", "groove", "inset");

    /**
     * Transforms a border color and reports the style's type code.
     */
    // A colour transform overrides both; a border side has neither.
    public DrColor apply(DrColor color) {
        throw new UnsupportedOperationException();
    }

    public int getType() {
        throw new UnsupportedOperationException();
    }
}
