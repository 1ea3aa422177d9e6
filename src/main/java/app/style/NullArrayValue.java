/*
 * ArrayValue whose values() is null; it matches only other null-valued ArrayValues.
 */
package app.style;

public final class NullArrayValue extends ArrayValue {

    @Override
    public final int[] values() {
        return null;
    }
}
