package app.core;

/**
 * Approximates values in a specified range
 */
public final class ColorRange
{
    public DrColor min;
    public DrColor max;

    /**
     * A transparent center is rejected the same way as null. Channels are clamped to 0..255 and
     * alpha is fixed at 255: red 250 with fuzz 10 gives 240..255.
     */
    public ColorRange(DrColor center, int fuzz) {
        if(center == null || center.isTransparent())
            throw new NullPointerException("center");
        this.min = new DrColor(255,
                Math.max(center.red() - fuzz, 0),
                Math.max(center.green() - fuzz, 0),
                Math.max(center.blue() - fuzz, 0));
        this.max = new DrColor(255,
                Math.min(center.red() + fuzz, 255),
                Math.min(center.green() + fuzz, 255),
                Math.min(center.blue() + fuzz, 255));
    }

    /**
     * Returns true if the given color components lie within the range.
     */
    public boolean contains(int red, int green, int blue) {
        // Both bounds are inclusive.
        return red >= this.min.red() && red <= this.max.red()
                && green >= this.min.green() && green <= this.max.green()
                && blue >= this.min.blue() && blue <= this.max.blue();
    }

    @Override
    public int hashCode() {
        // Multiplication binds tighter than XOR, so this is (min.value * 397) ^ max.value.
        return this.min.value * 397 ^ this.max.value;
    }
}
