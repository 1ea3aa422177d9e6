package app.render;

import app.core.StringDictionary;

/**
 * The display units of a value axis: a built-in unit (kind, 0 for none) or a custom divisor
 * (base), with an optional label and extension list.
 */
public final class Counter {
    public int kind;
    public double base;
    public ElementStyle3 title;
    public StringDictionary extensions;
    public ChartAxis axis;

    /**
     * The number the axis values are divided by. Kinds are the codes of ChartOptionValues.dispUnits;
     * a custom divisor that is not positive divides by 1.
     */
    public final double getValue() {
        switch (this.kind) {
            case 1:
                return 1e9;
            case 2:
                return 1e8;
            case 3:
                return 1e2;
            case 4:
                return 1e5;
            case 5:
                return 1e6;
            case 6:
                return 1e7;
            case 7:
                return 1e4;
            case 8:
                return 1e3;
            case 9:
                return 1e12;
            default:
                return this.base > 0.0 ? this.base : 1.0;
        }
    }
}
