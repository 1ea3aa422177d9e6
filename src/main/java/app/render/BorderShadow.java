/*
 * Holds the settings for a border shadow, reported under node value 8. Equality and hashing use
 * only the mirrored flag and the distance, so the visible flag and the shadow color have no effect
 * on either.
 */
package app.render;

import app.core.DrColor;
import app.core.HashUtil;
import app.core.MathUtil;

public final class BorderShadow extends NodeValue {
    public BorderShadow() {
    }

    public boolean visible = true;

    public boolean mirrored = true;

    public double distance;

    public DrColor shadowColor = new DrColor(1, 255, 255, 255);

    @Override
    public final int value() {
        return 8;
    }

    @Override
    public final boolean equals(Object other) {
        if (!super.equals(other)) {
            return false;
        }

        BorderShadow sd = (BorderShadow) other;
        // Distances are compared through MathUtil.isEqualDouble instead of ==, and hashCode
        // combines the same two fields.
        return sd.mirrored == mirrored
            && MathUtil.isEqualDouble(sd.distance, distance);
    }

    @Override
    public final int hashCode() {
        return value() ^ HashUtil.hashDouble(distance)
            ^ HashUtil.hashBoolean(mirrored);
    }

}
