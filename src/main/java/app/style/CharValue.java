/*
 * Property value wrapping one char; sameAs matches another CharValue holding the same char.
 */
package app.style;

public final class CharValue extends BaseValue {

    public char value;

    public CharValue(char value) {
        super();
        this.value = value;
    }

    @Override
    public final boolean sameAs(PropertyValue lib) {
        if (lib instanceof CharValue) {
            return ((CharValue)lib).value == this.value;
        } else
            return false;
    }
}
