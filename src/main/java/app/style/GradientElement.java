/*
 * PairValue carrying a fill and an outline setting; its sameAs returns false for every argument.
 */
package app.style;

public class GradientElement extends PairValue {

    public DefaultIntValue fill;
    public BooleanValue outline;

    @Override
    public final boolean sameAs(PropertyValue lib) {
        return false;
    }
}
