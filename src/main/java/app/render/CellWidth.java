/*
 * Holds a cell's width, fixed width and minimum width, each kept non-negative when set through its
 * setter; a cell counts as set when its width or fixed width is positive.
 */
package app.render;

public final class CellWidth {

    public int width;
    public int fixedWidth;
    public int minWidth;
    /**
     * Shared instance with every width at zero, so both isSet and isFixed return false for it.
     */
    public static CellWidth empty;

    static {
        empty = new CellWidth();
        empty.setFixedWidth(0);
    }

    public CellWidth() {
        minWidth = 0;
        width = 0;
        fixedWidth = 0;
        setWidth(0);
    }

    public final void setFixedWidth(int value) {
        if (value < 0) {
            throw new IllegalArgumentException("Parameter name: value");
        } else {
            fixedWidth = value;
        }
    }

    public final void setWidth(int value) {
        if (value < 0) {
            throw new IllegalArgumentException("Parameter name: value");
        } else {
            width = value;
        }
    }

    public final void setMinWidth(int value) {
        if (value < 0) {
            throw new IllegalArgumentException("Parameter name: value");
        } else {
            minWidth = value;
        }
    }

    public final boolean isSet() {
        boolean result = false;
        if (width > 0 || fixedWidth > 0) {
            result = true;
        }

        return result;
    }

    public final boolean isFixed() {
        return fixedWidth > 0;
    }

    /**
     * The minimum acts as a floor: width 5 with minimum 8 gives 8, while width 12 gives 12.
     */
    public final int getEffectiveWidth() {
        return Math.max(width, minWidth);
    }
}
