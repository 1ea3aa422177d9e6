/*
 * Maps chart label-position keywords to numeric codes by the keyword's position in valueNames.
 */
package app.render;

import app.core.AttributeSet2;

public final class ChartEnumMapper {
    public static final AttributeSet2 valueNames = new AttributeSet2("near-axis", "near-axis-other-side", "outside-end", "outside-start", "end", "start", "none", "percentage", "value", "value-and-percentage", "cell-range", "constant", "error-margin", "standard-deviation", "standard-error", "variance", "b-spline", "cubic-spline", "side-by-side", "stagger-even", "stagger-odd", "avoid-overlap", "bottom", "bottom-left", "bottom-right", "center", "inside", "left", "near-origin", "outside", "right", "top", "top-left", "top-right", "exponential", "linear", "logarithmic", "power", "columns", "rows", "cone", "cuboid", "cylinder", "pyramid", "square", "diamond", "arrow-down", "arrow-up", "arrow-right", "arrow-left", "bow-tie", "hourglass", "circle", "star", "x", "plus", "asterisk", "horizontal-bar", "vertical-bar", "automatic", "named-symbol", "image", "at-labels", "at-axis", "at-labels-and-axis", "ignore", "leave-gap", "use-zero");

    /**
     * Only names at positions 21 to 33 get their own code: "center" (25) gives 2 and "top" (31)
     * gives 3. "outside" (29), every other listed name and any unknown string all give 12.
     */
    public static int toIndex(String lo) {
        switch(valueNames.indexOf(lo)) {
            case 21:
                return 1;
            case 22:
                return 7;
            case 23:
                return 8;
            case 24:
                return 6;
            case 25:
                return 2;
            case 26:
                return 11;
            case 27:
                return 9;
            case 28:
                return 13;
            case 30:
                return 5;
            case 31:
                return 3;
            case 32:
                return 10;
            case 33:
                return 4;
            default:
                return 12;
        }
    }
}
