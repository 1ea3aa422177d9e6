/*
 * Node value holding a double under type code 5. Its hash XORs that code with the double's hash,
 * and equality adds a MathUtil double comparison to the base check.
 */
package app.render;

import app.core.HashUtil;
import app.core.MathUtil;

public final class DoubleValue2 extends NodeValue {
    public double value;

    @Override
    public final int hashCode() {
        return value() ^ HashUtil.hashDouble(this.value);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        return MathUtil.isEqualDouble(((DoubleValue2) obj).value, this.value);
    }

    @Override
    public final int value() {
        return 5;
    }
}
