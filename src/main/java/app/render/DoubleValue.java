/*
 * Wraps a double with type id 3. equals first requires the superclass check, then compares values
 * with MathUtil.isEqualDouble, and the hash mixes the type id with the value's hash.
 */
package app.render;

import app.core.HashUtil;
import app.core.MathUtil;

public final class DoubleValue extends AbstractValue {
    public double value;

    @Override
    public final int hashCode() {
        return getTypeId() ^ HashUtil.hashDouble(this.value);
    }

    @Override
    public final int getTypeId() {
        return 3;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!super.equals(obj))
            return false;

        DoubleValue dv = (DoubleValue) obj;
        return MathUtil.isEqualDouble(dv.value, this.value);
    }
}
