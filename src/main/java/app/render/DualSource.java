/*
 * Exposes two chart axes, returned by first and second.
 */
package app.render;

public interface DualSource {

    ChartAxis first();

    ChartAxis second();
}
