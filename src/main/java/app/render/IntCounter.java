package app.render;

/**
 * A mutable int, shared by reference so that each writer bumps the same count.
 */
public final class IntCounter {
    private int value;

    public final int get() {
        return this.value;
    }

    public final void set(int value) {
        this.value = value;
    }
}
