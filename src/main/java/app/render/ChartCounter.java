/*
 * Holds one public mutable int counter that starts at zero and has no behaviour of its own.
 */
package app.render;

public final class ChartCounter {
    public int count = 0;
}
