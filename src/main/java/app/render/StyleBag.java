package app.render;

/**
 * A single settings value of the layout configuration. A copy is rebuilt from the value, so the
 * two never share state.
 */
public final class StyleBag {
    public int value;

    public StyleBag() {
    }

    public StyleBag(int value) {
        this.value = value;
    }
}
