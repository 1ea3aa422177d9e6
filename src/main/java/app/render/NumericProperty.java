package app.render;

/** Reads the numeric (double) property stored under key 4. */
public final class NumericProperty extends ChainedResolver {
    public NumericProperty(DefaultProperties2 properties) { super(properties); }

    /**
     * If key 4 holds null, unboxing throws NullPointerException; a value of another type throws
     * ClassCastException.
     */
    public final double getNumber() { return (Double) lookup(4); }
}
