/*
 * Mutable holder for one double, so several callers can share and update one value.
 */
package app.core;

public final class DoubleValue {
    public double value;

    public DoubleValue(final double value) {
        this.value = value;
    }
}
