package app.render;

import app.core.StringDictionary;

/**
 * The display units of a value axis: a built-in unit (kind, 0 for none) or a custom divisor
 * (base), with an optional label and extension list. The label is laid out beside its axis.
 */
public final class Counter implements Titled {
    /** The label text of each built-in unit, by kind - 1. */
    private static final String[] UNIT_NAMES = {"Billions", "Hundred Millions", "Hundreds", "Hundred Thousands",
            "Millions", "Ten Millions", "Ten Thousands", "Thousands", "Trillions"};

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

    /** The label takes the side of its axis. */
    @Override
    public int getOrder() {
        return this.axis.getOrder();
    }

    @Override
    public ElementStyle3 getTitle() {
        return this.title;
    }

    /** Only a label that is written (dispUnitsLbl) is shown, and not beside a hidden axis. */
    @Override
    public boolean isHidden() {
        return this.title == null || this.axis.isHidden();
    }

    /** A label without text of its own shows the name of a built-in unit. */
    @Override
    public void attach(LayoutContext context) {
        if (this.title != null && this.title.spacing == null && this.kind >= 1 && this.kind <= UNIT_NAMES.length) {
            this.title.spacing = FormatUtils.splitLines(UNIT_NAMES[this.kind - 1]);
        }
    }

    @Override
    public boolean isLocked() {
        return false;
    }
}
