/*
 * Base for properties holding a fixed int array, with one shared instance of each concrete
 * subclass; subclasses supply values(), and equality is by array contents.
 */
package app.style;

import java.util.Arrays;

public abstract class ArrayValue implements PropertyValue {

    public static final ArrayValue NONE = new NullArrayValue();
    public static final ArrayValue RATIO_4_3 = new Array43Value();
    public static final ArrayValue CHILD_SPEC_QUAD = new ChildSpecQuad();
    public static final ArrayValue CHILD_SPEC_PAIR = new ChildSpecPair();
    public static final ArrayValue CHILD_SPEC_SIX = new ChildSpecSix();
    public static final ArrayValue CHILD_SPEC_EIGHT = new ChildSpecEight();
    public static final ArrayValue CHILD_SPEC_SEXTET = new ChildSpecSextet();
    public static final ArrayValue CHILD_SPEC_SINGLE = new ChildSpecSingle();
    public static final ArrayValue CHILD_SPEC_PAIR_REV = new ChildSpecPairRev();
    public static final ArrayValue ARRAY_3111 = new Array3111Value();
    public static final ArrayValue ARRAY_311111 = new Array311111Value();
    public static final ArrayValue ARRAY_11 = new Array11Value();

    /**
     * Implementations may return null, as NullArrayValue does.
     */
    public abstract int[] values();

    @Override
    public final boolean sameAs(PropertyValue lib) {
        if (lib instanceof ArrayValue) {
            ArrayValue that = (ArrayValue)lib;
            // Arrays.equals compares contents, so two different subclasses with the same numbers
            // match; two null arrays match each other but never a non-null one.
            return Arrays.equals(this.values(), that.values());
        } else {
            return false;
        }
    }
}
