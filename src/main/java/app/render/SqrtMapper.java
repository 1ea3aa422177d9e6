package app.render;

/**
 * Maps a value to the square root of its absolute value.
 */
public final class SqrtMapper implements Transform3 {

    @Override
    public final double apply(double value) {
        // Uses the magnitude, so -9 and 9 both map to 3; NaN stays NaN.
        return Math.sqrt(Math.abs(value));
    }
}
