package app.render;

import app.core.IntHashMap2;

/**
 * The chart properties of one ODF chart style (the chart:* attributes of style:chart-properties),
 * keyed as ChartPropertiesReader stores them. A key without a value here is looked up in the
 * parent style and then in defaults, which holds what ODF takes for an absent attribute.
 */
public final class DefaultProperties2 {
    public static final IntHashMap2 defaults;

    public IntHashMap2 values = new IntHashMap2(0);
    public DefaultProperties2 parent;

    static {
        defaults = new IntHashMap2(0);
        defaults.put(0, 90.0); // angle-offset, degrees
        // Booleans that ODF takes as true when absent.
        int[] trueKeys = {11, 33, 45, 59, 65}; // display-label, link-data-style-to-source, scale-text,
                                               // tick-marks-major-outer, visible
        for (int key : trueKeys) {
            defaults.put(key, Boolean.TRUE);
        }
        int[] falseKeys = {1, 2, 5, 7, 8, 10, 13, 18, 22, 24, 28, 32, 34, 36, 41, 43, 44, 47, 51, 56, 57,
                58, 60, 61, 64};
        for (int key : falseKeys) {
            defaults.put(key, Boolean.FALSE);
        }
        // Numbers that are automatic when absent.
        int[] autoKeys = {4, 26, 35, 37, 38, 52, 55};
        for (int key : autoKeys) {
            defaults.put(key, Double.NaN);
        }
        int[] zeroDoubleKeys = {14, 16, 19, 23, 66};
        for (int key : zeroDoubleKeys) {
            defaults.put(key, 0.0);
        }
        int[] zeroIntKeys = {3, 6, 12, 25, 29, 30, 31, 39, 40, 42, 46, 48, 53, 54, 62, 63};
        for (int key : zeroIntKeys) {
            defaults.put(key, 0);
        }
        defaults.put(21, 100); // gap-width, percent
        defaults.put(27, 1); // interval-minor-divisor
        defaults.put(49, 2); // spline-order
        defaults.put(50, 20); // spline-resolution
        defaults.put(9, " "); // label-separator
    }

    /**
     * Stores the value of one chart property of this style, replacing an earlier one.
     */
    public final void set(int key, Object value) {
        this.values.put(key, value);
    }
}
