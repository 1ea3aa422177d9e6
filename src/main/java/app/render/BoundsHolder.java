/*
 * Public mutable holder of an extent, two coordinates that start as NaN, and a distance that
 * starts at Double.MAX_VALUE.
 */
package app.render;

public class BoundsHolder {
    public ParseSettings extent = new ParseSettings();
    public double minX = Double.NaN;
    public double minY = Double.NaN;
    public double minDistance = Double.MAX_VALUE;
}
