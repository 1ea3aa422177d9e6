package app.render;

/**
 * A value of a layout constraint: getScalar is the value set for it, getValue the value it takes
 * once its limits are applied.
 */
public interface ValueSource {
    float getScalar();

    float getValue();
}
