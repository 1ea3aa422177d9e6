/*
 * A Plcf constructed with the argument zero; it adds nothing else.
 */
package app.render;

public final class ZeroSpacing extends Plcf {
    public ZeroSpacing() {
        super(0);
    }
}
