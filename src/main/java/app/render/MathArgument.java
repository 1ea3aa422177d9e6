package app.render;

/**
 * An argument of a math object (e, num, den, fName, sub, sup and the like), as the OMML and EQ
 * readers name it: a CodeValue, whose kind is the math type (8 for a base, 11 for a denominator,
 * 12 for a numerator and so on) and whose flags hold the argument size (argSz, -2 to 2; 0 keeps
 * the normal size).
 */
public final class MathArgument extends CodeValue {
    public MathArgument(int mathType) {
        super(mathType);
    }
}
