package app.render;

/**
 * The duotone effect of a picture (a:duotone, kind 11): each colour channel is mapped linearly
 * from the first colour to the second.
 */
public final class DuotoneEffect extends NodeValue {
    public FillStyle firstColor;
    public FillStyle secondColor;

    @Override
    public int value() {
        return 11;
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        DuotoneEffect other = (DuotoneEffect) obj;
        return doc.util.Strings.areEqual(other.firstColor, this.firstColor)
                && doc.util.Strings.areEqual(other.secondColor, this.secondColor);
    }

    @Override
    public int hashCode() {
        int hash = value();
        if (this.firstColor != null) {
            hash ^= this.firstColor.hashCode();
        }
        if (this.secondColor != null) {
            // Scaled so that swapping the two colours changes the hash.
            hash ^= 31 * this.secondColor.hashCode();
        }
        return hash;
    }
}
