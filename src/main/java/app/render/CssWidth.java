package app.render;

import app.core.MathUtil;

/**
 * A preferred width of a table, cell or section. unitType 0 is none, 1 auto, 2 a percentage kept
 * in fiftieths of a percent (5000 is 100%), and 3 a fixed width in twips (20 to a point).
 */
public final class CssWidth {
    public static final CssWidth AUTO = new CssWidth(1, 0);

    public int unitType;
    public int amount;

    public CssWidth(int unitType, int amount) {
        this.unitType = unitType;
        this.amount = amount;
    }

    /**
     * A fixed width of the given twips.
     */
    public static CssWidth ofPixels(int twips) {
        return new CssWidth(3, twips);
    }

    /**
     * A fixed width of the given points, rounded to whole twips: 12.5 gives 250.
     */
    public static CssWidth fromPoints(double points) {
        return new CssWidth(3, MathUtil.toInt(points * 20.0));
    }

    /**
     * A percentage width: 100 gives the amount 5000.
     */
    public static CssWidth ofPercent(double percent) {
        return new CssWidth(2, MathUtil.toInt(percent * 50.0));
    }

    /**
     * Points for a fixed width, the percentage for a percent width, and 0 for auto and none.
     */
    public final double getValue() {
        switch (this.unitType) {
            case 2:
                return this.amount / 50.0;
            case 3:
                return this.amount / 20.0;
            default:
                return 0.0;
        }
    }

    public final boolean isPercent() {
        return this.unitType == 2;
    }

    /** The percentage of a percent width, as getValue gives it. */
    public final double getPercentage() {
        return getValue();
    }

    public final boolean isPixels() {
        return this.unitType == 3;
    }

    /** A fixed width (unit 3), as against a percent or automatic one. */
    public final boolean isAbsolute() {
        return this.unitType == 3;
    }

    public final boolean isAuto() {
        return this.unitType == 1;
    }

    /**
     * A percent or fixed width with a nonzero amount.
     */
    public final boolean hasValue() {
        return (this.unitType == 2 || this.unitType == 3) && this.amount != 0;
    }

    public final boolean isPositive() {
        return this.amount > 0;
    }

    /**
     * True for auto and none, and for any width whose amount is not above 0.
     */
    public final boolean isAutoOrNonPositive() {
        return this.unitType <= 1 || this.amount <= 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof CssWidth)) {
            return false;
        }
        CssWidth width = (CssWidth) other;
        return this.unitType == width.unitType && this.amount == width.amount;
    }

    @Override
    public final int hashCode() {
        return this.amount * 397 ^ this.unitType;
    }
}
