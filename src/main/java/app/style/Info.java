/*
 * Integer-valued property with shared ZERO and FULL (100_000) instances; of(0) returns ZERO and
 * any other value a new Info. sameAs returns false for every argument.
 */
package app.style;

public class Info implements PropertyValue {

    public static final Info ZERO = new Info(0);
    public static final Info FULL = new Info(100_000);

    public int value;

    public Info(int value) {
        this.value = value;
    }

    public static Info of(int value) {
        return (0 == value) ? ZERO : new Info(value);
    }

    @Override
    public final boolean sameAs(PropertyValue lib) {
        return false;
    }
}
