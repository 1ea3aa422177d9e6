package app.render;

import app.core.FormatUtils;
import app.core.HashUtil;

/**
 * An optional double. The no-argument constructor makes an instance with no value, on which
 * getValue throws. The other constructor sets a value.
 */
public final class Measure {

    public double value;
    public boolean hasValue;

    public Measure() {}

    public Measure(double value) {
        this.value = value;
        this.hasValue = true;
    }

    public final double getValue() {
        if (!hasValue) throw new IllegalStateException("NullableDouble doesn't have a value.");
        return value;
    }

    @Override
    public final boolean equals(Object obj) {
        // Without a value the instance equals only null. With a value, the comparison is left to
        // HashUtil.equalsDouble.
        if (!this.hasValue) { return obj == null; }
        else if (obj == null) { return false; }
        else { return HashUtil.equalsDouble(this.value, obj); }
    }

    @Override
    public final int hashCode() {
        // Having no value hashes to 0 and prints as an empty string.
        return !this.hasValue ? 0 : HashUtil.hashDouble(this.value);
    }

    @Override
    public final String toString() {
        return !this.hasValue ? "" : FormatUtils.formatSmart(this.value);
    }
}
