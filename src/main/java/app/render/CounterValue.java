package app.render;

/**
 * The value of one CSS counter in one scope; counter-reset opens it and counter-increment adds to
 * it.
 */
public final class CounterValue {
    public int value;

    public CounterValue(int value) {
        this.value = value;
    }
}
