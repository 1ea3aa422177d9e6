/*
 * Tracks the running minimum and maximum of two floats carried in each long. One is the low 32
 * bits read as float bits; the other is the value DateParseHelper.highFloat derives from the long.
 * scanSample passes four components to accumulate, and scanArray passes every point of a shape.
 */
package app.core;

public final class RangeTracker
extends AbstractRenderer {
    /**
     * The fields start at 0.0f and nothing in this class resets them, so recorded minimums stay at
     * or below 0 and maximums at or above 0. A NaN fails every comparison and is never recorded.
     */
    public float minFloat;
    public float minConverted;
    public float maxFloat;
    public float maxConverted;

    @Override
    public final void scanSample(PackedVector4 sample) {
        this.accumulate(sample.comp0);
        this.accumulate(sample.comp1);
        this.accumulate(sample.comp2);
        this.accumulate(sample.comp3);
    }

    @Override
    public final void scanArray(PathShape shape) {
        int index = 0;
        while (index < shape.points.size) {
            this.accumulate(shape.points.get(index));
            ++index;
        }
    }

    public final void accumulate(long l) {
        // The int cast keeps only the low 32 bits, which are then reinterpreted as float bits.
        int bits = (int) l;
        if (Float.intBitsToFloat(bits) > this.maxFloat) {
            this.maxFloat = Float.intBitsToFloat(bits);
        }
        if (DateParseHelper.highFloat(l) > this.maxConverted) {
            this.maxConverted = DateParseHelper.highFloat(l);
        }
        if (Float.intBitsToFloat(bits) < this.minFloat) {
            this.minFloat = Float.intBitsToFloat(bits);
        }
        if (DateParseHelper.highFloat(l) < this.minConverted) {
            this.minConverted = DateParseHelper.highFloat(l);
        }
    }
}
