package app.render;

/**
 * An argument of a math object (e, num, den, fName, sub, sup and the like). Its math type is
 * given at construction: 8 for a base, 11 for a denominator, 12 for a numerator and so on. It
 * holds ordinary content, not only other arguments. argSize (from argSz, -2 to 2) makes the
 * argument smaller or larger; 0 keeps the normal size.
 */
public final class MathArgument extends DefaultProperties3 {
    public int mathType;
    public int argSize;

    public MathArgument(int mathType) {
        this.mathType = mathType;
    }

    @Override
    public final int getType() {
        return this.mathType;
    }

    @Override
    public final boolean isLegacyMode() {
        return false;
    }
}
