package app.render;

import app.core.HashUtil;
import app.core.MathUtil;
import doc.util.Strings;

/**
 * An inner shadow effect: startValue is the blur radius, endValue the distance of the shadow from
 * the text or shape, offset its direction and key its colour.
 */
public class RenderContext2 extends AbstractValue {
    public double startValue;
    public double endValue;
    public Duration offset = new Duration(0.0);
    public FillStyle key;

    /**
     * The inner shadow is effect 1 of an effect list.
     */
    @Override
    public final int getTypeId() {
        return 1;
    }

    @Override
    public boolean equals(Object other) {
        // super.equals rejects other classes before the cast.
        if (!super.equals(other)) {
            return false;
        }
        RenderContext2 shadow = (RenderContext2) other;
        return MathUtil.isEqualDouble(shadow.startValue, startValue)
                && MathUtil.isEqualDouble(shadow.endValue, endValue)
                && Strings.areEqual(shadow.offset, offset)
                && Strings.areEqual(shadow.key, key)
                && shadow.highQuality == highQuality;
    }

    @Override
    public int hashCode() {
        int hash = getTypeId() ^ HashUtil.hashDouble(startValue) ^ HashUtil.hashDouble(endValue)
                ^ HashUtil.hashBoolean(highQuality);
        if (offset != null) hash ^= offset.hashCode();
        if (key != null) hash ^= key.hashCode();
        return hash;
    }
}
