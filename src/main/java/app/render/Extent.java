/*
 * Holds an optional lower and upper bound, each with a flag telling whether it is set.
 */
package app.render;

public final class Extent {
    public double minValue;
    public double maxValue;

    public boolean hasMin;
    public boolean hasMax;

}
