/*
 * Fixed ArrayValue whose values() returns a fresh array {1, 1} on every call.
 */
package app.style;

public final class Array11Value extends ArrayValue {

    @Override
    public final int[] values() {
        return new int[]{0x1, 0x1};
    }
}
