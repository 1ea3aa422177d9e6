/*
 * Converts parsed CSS values into numbers and codes for layout. Absolute lengths go through
 * toPoints and font-relative ones through computeLength. Both return -Double.MAX_VALUE as a shared
 * "no value" result, which callers test with MathUtil.isNegLargest and replace with a default,
 * such as 12.0 for font size or 0.0 for border width. Other helpers read a single keyword such as
 * direction or unicode-bidi from a PropertyBag, or map small integer codes to one another.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.RegexMatch;
import java.util.ArrayList;
import app.core.MathUtil;
import app.core.RegexPattern;
import doc.util.Strings;

public final class CssValues
{
    public static final AttributeSet2 writingModes;
    // Matches runs of non-whitespace characters.
    public static RegexPattern whitespacePattern;
    
    static {
        CssValues.whitespacePattern = new RegexPattern("[^ \\t\\r\\n\\f]+", 0);
        writingModes = new AttributeSet2("horizontal-tb", "vertical-rl", "vertical-lr");
    }
    
    public static double getLengthValue(final StyleProperty list) {
        // Only a single-value list counts as a length; anything else returns the sentinel.
        if (list.size() == 1) {
            return toPixels(list.first());
        }
        return -Double.MAX_VALUE;
    }
    
    public static double toPoints(final CssValue cssValue) {
        if (cssValue.kind == 3) {
            // A bare number is treated as a length in unit 6 before it is converted.
            return CssValueParser.createNumber(((DoubleValue3)cssValue).value4, 6).toPoints();
        }
        if (cssValue.kind == 4) {
            final LengthValue lengthValue = (LengthValue)cssValue;
            // Units 0 to 6 convert directly. Units 7 to 9 need font sizes from computeLength, so
            // here they fall through to the sentinel.
            switch (lengthValue.unit) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6: {
                    return lengthValue.toPoints();
                }
            }
        }
        return -Double.MAX_VALUE;
    }
    
    public static StyleProperty keywordValue(final int n) {
        // Code 2 gives right, and every other code gives left.
        final CssValue[] values = { (n == 2) ? CssValue.right : CssValue.left };
        final SelectorList selectorList = new SelectorList();
        Strings.addAll(selectorList.items, values);
        return new StyleProperty(selectorList);
    }
    
    public static int mapDirection(final int n) {
        // 1 and 2 pass through unchanged; 3 and any other value give 0.
        switch (n) {
            case 1: {
                return 1;
            }
            case 2: {
                return 2;
            }
            case 3: {
                return 0;
            }
        }
        return 0;
    }
    
    public static int isFlowFloat(final int n) {
        return (n == 1 || n == 5) ? 1 : 0;
    }
    
    public static int isVerticalWritingMode(final int n) {
        return (n == 1 || n == 2) ? 1 : 0;
    }
    
    public static int getWritingMode(final StyledBox styledBox) {
        if (styledBox.getCellChild() != null) {
            // Passes the cell child's text direction through isFlowFloat, so directions 1 and 5
            // give 1 and the rest give 0. Without a cell child the result is 0.
            return isFlowFloat(styledBox.getCellChild().getListHelper().getTextDirection());
        }
        return 0;
    }
    
    public static double getBorderWidth(final StyleProperty list) {
        // The keywords map to fixed widths: thin 1.5, medium 3.0 and thick 4.5. Otherwise a single
        // length is used, and anything that can't be resolved gives 0.0.
        if (list.isSingleValue(CssValue.thin)) {
            return 1.5;
        }
        if (list.isSingleValue(CssValue.medium)) {
            return 3.0;
        }
        if (list.isSingleValue(CssValue.thick)) {
            return 4.5;
        }
        final double lengthValue = getLengthValue(list);
        if (!MathUtil.isNegLargest(lengthValue)) {
            return lengthValue;
        }
        return 0.0;
    }
    
    public static double toPixels(final CssValue cssValue) {
        final double points = toPoints(cssValue);
        if (MathUtil.isNegLargest(points)) {
            // With no style bags, font-relative units use the 12.0 default. An amount of 2 in unit
            // 7 gives 24.0, and 2 in unit 8 gives 12.0.
            return computeLength(cssValue, null, null);
        }
        return points;
    }
    
    public static double computeLength(final CssValue cssValue, final PropertyBag rootStyle, final PropertyBag parentStyle) {
        if (cssValue.kind != 4) {
            return -Double.MAX_VALUE;
        }
        final LengthValue lengthValue = (LengthValue)cssValue;
        switch (lengthValue.unit) {
            case 7: {
                // Unit 7 scales the parent's font size, unit 8 scales half of it, and unit 9
                // scales the root's font size.
                return getFontSize(parentStyle) * lengthValue.amount;
            }
            case 8: {
                return getFontSize(parentStyle) * lengthValue.amount * 0.5;
            }
            case 9: {
                return getFontSize(rootStyle) * lengthValue.amount;
            }
            default: {
                return -Double.MAX_VALUE;
            }
        }
    }
    
    public static double getFontSize(final PropertyBag propertyBag) {
        double fontSize = -Double.MAX_VALUE;
        if (propertyBag != null) {
            final StyleRule styleRule = propertyBag.entries.get("font-size");
            // Only a single-valued font-size counts. A font-relative size converts to the sentinel
            // here, so both cases fall back to 12.0.
            if (styleRule != null && styleRule.rule.size() == 1) {
                fontSize = toPoints(styleRule.rule.first());
            }
        }
        if (MathUtil.isNegLargest(fontSize)) {
            fontSize = 12.0;
        }
        return fontSize;
    }
    
    public static String[] splitWords(final String s) {
        // Returns the whitespace-separated words in order. A string with no non-whitespace
        // characters gives an empty array.
        final ArrayList<RegexMatch> matches = CssValues.whitespacePattern.matches(s);
        final String[] array = new String[matches.size()];
        for (int i = 0; i < matches.size(); ++i) {
            array[i] = matches.get(i).text();
        }
        return array;
    }
    
    /**
     * The section text flow for a writing mode (0 horizontal-tb, 1 vertical-rl, 2 vertical-lr):
     * 0 keeps text horizontal, and both vertical modes give 1, text running top to bottom.
     */
    public static int toTextFlow(final int writingMode) {
        return writingMode == 0 ? 0 : 1;
    }

    public static int getDirection(final PropertyBag propertyBag) {
        if (propertyBag != null) {
            final StyleRule styleRule = propertyBag.entries.get("direction");
            if (styleRule != null) {
                // ltr gives 1 and rtl gives 2. A missing bag, a missing property or any other
                // value gives 0.
                if (styleRule.rule.isSingleValue(CssValue.ltr)) {
                    return 1;
                }
                if (styleRule.rule.isSingleValue(CssValue.rtl)) {
                    return 2;
                }
            }
        }
        return 0;
    }
    
    public static int getUnicodeBidi(final PropertyBag propertyBag, final boolean b) {
        if (propertyBag != null) {
            final StyleRule styleRule = propertyBag.entries.get("unicode-bidi");
            // Returns 1 only for a single embed value when b is false; a true b forces 0.
            if (styleRule != null && styleRule.rule.isSingleValue(CssValue.embed) && !b) {
                return 1;
            }
        }
        return 0;
    }
}
