package app.render;

/**
 * A constraint of the given type fixed at the given value, such as the width (type 61) or the
 * height (type 16) a layout is given.
 */
public final class MinFloatLimit extends ScalarProperty {
    public MinFloatLimit(int type, float value) {
        super(type);
        setValue(value);
    }
}
