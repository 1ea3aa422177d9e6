/*
 * Named measure whose subclasses compute a double from a Marker.
 */
package app.render;

public abstract class Metric {
    public String name;

    public abstract double evaluate(Marker marker);
}
