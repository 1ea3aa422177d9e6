/*
 * Wraps one mutable boolean so a callee can change it for its caller.
 */
package app.render;

public final class BooleanHolder {
    public boolean value;

    public BooleanHolder(boolean value) {
        this.value = value;
    }
}
