/*
 * Integer angle property value; of() hands back the shared ZERO for 0 and a new object otherwise,
 * and sameAs compares angles numerically.
 */
package app.style;

public class AngleValue implements PropertyValue {

    public static final AngleValue ZERO = new AngleValue(0);

    public int angle;

    public AngleValue(int angle) {
        this.angle = angle;
    }

    /**
     * For example, of(0) returns ZERO itself and of(1) returns a new AngleValue(1); since ZERO is
     * shared, its public angle field must not be changed.
     */
    public static AngleValue of(int angle) {
        return angle == 0 ? ZERO : new AngleValue(angle);
    }

    @Override
    public final boolean sameAs(PropertyValue lib) {
        return (lib instanceof AngleValue) && (this.angle == ((AngleValue) lib).angle);
    }

    @Override
    public String toString() {
        return "I(" + this.angle + ")";
    }
}
