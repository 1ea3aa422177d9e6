package app.render;

import doc.util.Strings;

/**
 * A duotone effect (kind 15): each colour channel is mapped linearly from the start colour to the
 * end colour.
 */
public final class ColorRangeSpec extends NodeValue {
    public FillStyle startColor;
    public FillStyle endColor;

    @Override
    public final int value() {
        return 15;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        ColorRangeSpec spec = (ColorRangeSpec) obj;
        return Strings.areEqual(spec.startColor, this.startColor) && Strings.areEqual(spec.endColor, this.endColor);
    }

    @Override
    public final int hashCode() {
        int hash = value();
        if (this.startColor != null) {
            hash ^= this.startColor.hashCode();
        }
        if (this.endColor != null) {
            // Scaled so that swapping the two colours changes the hash.
            hash ^= 31 * this.endColor.hashCode();
        }
        return hash;
    }
}
