/*
 * Represents a CSS length as an amount and an integer unit code. appendTo prints the amount with
 * two decimals plus the suffix for the code. toPoints scales the amount to points, and valueEquals
 * needs the same unit and amounts within 0.005.
 */
package app.render;

import app.core.DateParseHelper;
import app.core.FormatUtils;
import app.core.MathUtil;
import doc.util.Strings;

public final class LengthValue extends CssValue {
    public double amount;
    public int unit;

    /**
     * The length goes both to the CssValue constructor and to amount, which minimum returns
     * unchanged.
     */
    public LengthValue(final double length, final int unit) {
        super(4, length);
        this.amount = length;
        this.unit = unit;
    }

    @Override
    public final void appendTo(final StringBuilder sb) {
        String s = "";
        // A unit code outside 1 to 9 leaves s empty, so only the bare number is written.
        switch (this.unit) {
            case 1: {
                s = "in";
                break;
            }
            case 2: {
                s = "cm";
                break;
            }
            case 3: {
                s = "mm";
                break;
            }
            case 5: {
                s = "pc";
                break;
            }
            case 4: {
                s = "pt";
                break;
            }
            case 6: {
                s = "px";
                break;
            }
            case 7: {
                s = "em";
                break;
            }
            case 8: {
                s = "ex";
                break;
            }
            case 9: {
                s = "rem";
                break;
            }
        }
        Strings.appendFormat(sb, "{0}{1}", FormatUtils.formatTwoDecimals(this.amount), s);
    }

    @Override
    public final boolean valueEquals(final CssValue o) {
        // Units are compared as codes, so 1 in and 72 pt are not equal even though toPoints gives
        // 72 for both.
        return o instanceof LengthValue && MathUtil.isNear(this.amount, ((LengthValue) o).amount, 0.005) && this.unit == ((LengthValue) o).unit;
    }

    @Override
    public final double minimum() {
        return this.amount;
    }

    /**
     * Units 4, 7, 8, 9 and unknown codes fall to default and return amount unchanged. For example,
     * 2 cm gives 2 × 28.346 ≈ 56.69 points.
     */
    public final double toPoints() {
        switch (this.unit) {
            case 2: {
                return this.amount * 28.34645669291339;
            }
            case 3: {
                return this.amount * 2.834645669291339;
            }
            case 5: {
                return this.amount * 12.0;
            }
            case 1: {
                return this.amount * 72.0;
            }
            case 6: {
                return DateParseHelper.pixelsToPoints(this.amount);
            }
            default: {
                return this.amount;
            }
        }
    }

    @Override
    public final int hashCode() {
        return super.hashCode() * 397 ^ this.unit;
    }
}
