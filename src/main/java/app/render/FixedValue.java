package app.render;

/**
 * A wire value that does not follow any other wire: it keeps the number it was made with.
 */
public final class FixedValue {
    public float value;

    public FixedValue(float value) {
        this.value = value;
    }

    public float getValue() {
        return this.value;
    }
}
