/*
 * Pairs an AutoNumberScheme with an int index. sameAs needs the same scheme constant, compared by
 * reference as enum constants are, and the same index, so two values with one scheme but indexes 1
 * and 2 do not match.
 */
package app.style;

import document.enums.AutoNumberScheme;

public final class SchemeColorValue extends BaseValue {

    public AutoNumberScheme scheme;
    public int index;

    public SchemeColorValue(AutoNumberScheme scheme, int index) {
        super();
        this.scheme = scheme;
        this.index = index;
    }

    @Override
    public final boolean sameAs(PropertyValue lib) {
        if (lib instanceof SchemeColorValue) {
            SchemeColorValue that = (SchemeColorValue)lib;
            return this.scheme == that.scheme && this.index == that.index;
        } else {
            return false;
        }
    }
}
