package app.render;

import app.core.AttributeSet2;

/**
 * The operator names of shape guide formulas. FormulaFactory switches on their positions, so the
 * order must stay: multiply-divide, add-subtract, add-divide, if-else, absolute value, arc tangent,
 * cosine of arc tangent, cosine, maximum, minimum, modulus, pin, sine of arc tangent, sine, square
 * root, tangent and plain value.
 */
public final class FormulaTypeMap implements Marker2 {
    public static final AttributeSet2 names = new AttributeSet2(
            "*/", "+-", "+/", "?:", "abs", "at2", "cat2", "cos", "max", "min",
            "mod", "pin", "sat2", "sin", "sqrt", "tan", "val");
}
