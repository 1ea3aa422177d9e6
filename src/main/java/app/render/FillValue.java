/*
 * A value object combining a fill style, two doubles and a duration, with equals and hashCode
 * covering all four.
 */
package app.render;

import app.core.HashUtil;
import app.core.MathUtil;
import doc.util.Strings;

public final class FillValue extends AbstractValue {
    public FillStyle fill;
    public double valueA;
    public double valueB;
    public Duration duration;

    /**
     * Starting the duration at zero lets hashCode and equals read it on a freshly built instance.
     */
    public FillValue() {
        this.duration = new Duration(0.0);
    }

    @Override
    public final int hashCode() {
        // XORs the type id with the fill hash (when present), the two values and the duration's
        // milliseconds.
        int hash = getTypeId();
        if (this.fill != null) {
            hash ^= this.fill.hashCode();
        }

        return hash ^ HashUtil.hashDouble(this.valueA) ^ HashUtil.hashDouble(this.duration.millis) ^ HashUtil.hashDouble(this.valueB);
    }

    @Override
    public final int getTypeId() {
        return 1;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        // The cast relies on super.equals having returned true first.
        FillValue val = (FillValue) obj;
        return Strings.areEqual(val.fill, this.fill) && Strings.areEqual(val.duration, this.duration) && MathUtil.isEqualDouble(val.valueA, this.valueA) && MathUtil.isEqualDouble(val.valueB, this.valueB);
    }
}
