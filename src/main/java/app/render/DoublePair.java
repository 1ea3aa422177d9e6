/*
 * Node value carrying an x and a y double, identified by kind code 16 from value().
 */
package app.render;

import app.core.HashUtil;
import app.core.MathUtil;

public final class DoublePair extends NodeValue {
    public double xValue;
    public double yValue;

    public @Override int value() {
        return 16;
    }

    public @Override int hashCode() {
        // The hash XORs the kind code with the hashes of both coordinates.
        return this.value()
                ^ HashUtil.hashDouble(this.xValue)
                ^ HashUtil.hashDouble(this.yValue);
    }

    public @Override boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        // super.equals must return false for objects that are not DoublePair, or this cast throws
        // ClassCastException.
        DoublePair other = (DoublePair) obj;
        return doc.util.Strings.areEqual(other.yValue, this.yValue)
                && MathUtil.isEqualDouble(other.xValue, this.xValue);
    }
}
