/*
 * A run for one special symbol chosen by symbolType, such as a space of set width, a dash or a
 * joiner. getText maps the type to its character, and measureText turns it into a width with the
 * style's rendered font. getCachedExtent adds spacing and caches the result, with
 * Integer.MIN_VALUE meaning not yet measured.
 */
package app.render;

import app.core.DateParseHelper;
import app.core.ScaledFont;

public final class SymbolRun extends Span3 {
    public int symbolType;

    public SymbolRun(int type) {
        symbolType = type;
        // Type 11799 starts with an extent of 0. getCachedExtent then returns 0 for it without
        // measuring, while measureSize measures it afresh on each call.
        if (type == 11799) {
            cachedExtent = 0;
        }
    }

    @Override
    public final int getChildCount() {
        return 1;
    }

    @Override
    public final int getSpanKind() {
        return symbolType;
    }

    /**
     * Both tests need a paragraph: isFloating is true without word wrap, and isAbsoluteRight with
     * word wrap on a hidden run.
     */
    @Override
    public final boolean isAbsoluteRight() {
        return getParagraph() != null && getParagraphProperties().isWordWrap() && isHidden();
    }

    @Override
    public final boolean isFloating() {
        return getParagraph() != null && !getParagraphProperties().isWordWrap();
    }

    @Override
    public final Span3 copyNode() {
        SymbolRun copy = new SymbolRun(symbolType);
        copyPropertiesTo(copy);
        return copy;
    }

    @Override
    public final int measureText() {
        int type = symbolType;
        String str;
        ScaledFont font;

        switch (type) {
            case 9747:
                // space
                font = style.getRenderedFont();
                str = FontSpecText.SPACE;
                return font.getStringWidthInt(str);

            case 10783:
            case 9752:
            case 9753:
                // zero-width characters
                return 0;

            case 10768:
                // em space, measured as an em dash
                font = style.getRenderedFont();
                str = "\u2014";
                return DateParseHelper.toMilliseconds(
                        font.measureWidth(str));

            case 10769:
                // en space, measured as an en dash
                font = style.getRenderedFont();
                str = "\u2013";
                return DateParseHelper.toMilliseconds(
                        font.measureWidth(str));

            case 10770:
                // four-per-em space, a quarter of an em dash
                font = style.getRenderedFont();
                str = "\u2014";
                int quarter = DateParseHelper.toMilliseconds(
                        font.measureWidth(str));
                // Integer division truncates: an em dash width of 1003 gives 250.
                return quarter / 4;

            // Types without their own case measure getText, which throws IllegalStateException for
            // any type it does not list.
            default:
                font = style.getRenderedFont();
                str = getText();
                return font.getStringWidthInt(str);
        }
    }

    @Override
    public final int getCachedExtent() {
        // Computed once. The measured width, passed through computeSpacing, is stored, and any
        // value other than Integer.MIN_VALUE is returned unchanged.
        if (Integer.MIN_VALUE == cachedExtent) {
            needsLayout();

            int idx = 1;
            computeSpacing(0, idx);
            int measured = measureText();
            int off1 = 1;
            int extent = computeSpacing(measured, off1);
            cachedExtent = extent;
        }

        return cachedExtent;
    }

    public final int measureSize() {
        // With a nonzero extent the cached value comes back without margins. Only when the extent
        // is 0 are the start and after margins added: margins 5 and 7 around a spaced width of 100
        // give 112.
        if (cachedExtent != 0) {
            return getCachedExtent();
        }

        computeSpacing(0, 1);
        int spacing = computeSpacing(measureText(), 1);
        int sum = getMarginStart() + spacing;
        int total = getMarginAfter() + sum;
        return total;
    }

    @Override
    public final String getText() {
        String result;

        switch (symbolType) {
            case 10770:
                // four-per-em space
                result = "\u2005";
                break;

            case 10782:
                // ideographic space
                result = "\u3000";
                break;

            case 11799:
                result = "-";
                break;

            case 9753:
                // zero width joiner
                result = "\u200D";
                break;

            case 9752:
                // zero width non-joiner
                result = "\u200C";
                break;

            case 11285:
                // en dash
                result = "\u2013";
                break;

            case 11284:
                // em dash
                result = "\u2014";
                break;

            case 10783:
                // hair space
                result = "\u200A";
                break;

            case 9747:
                // space
                result = FontSpecText.SPACE;
                break;

            case 9238:
                result = "-";
                break;

            case 10768:
                // em space
                result = "\u2003";
                break;

            case 10769:
                // en space
                result = "\u2002";
                break;

            default:
                throw new IllegalStateException("Invalid symbol type.");
        }

        return result;
    }
}
