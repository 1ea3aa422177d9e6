package app.render;

import app.core.HashUtil;
import app.core.MathUtil;

/**
 * The brightness and contrast effect of a picture (effect type 15), each stored from 0 to 1 with
 * 0.5 for no change.
 */
public final class PointShape extends NodeValue {
    public double brightness = 0.5;
    public double contrast = 0.5;

    public @Override int value() {
        return 15;
    }

    public @Override int hashCode() {
        return this.value()
                ^ HashUtil.hashDouble(this.brightness)
                ^ HashUtil.hashDouble(this.contrast);
    }

    public @Override boolean equals(Object obj) {
        // super.equals rejects other types before the cast.
        if (!super.equals(obj)) {
            return false;
        }
        PointShape other = (PointShape) obj;
        return MathUtil.isEqualDouble(other.brightness, this.brightness)
                && MathUtil.isEqualDouble(other.contrast, this.contrast);
    }
}
