/*
 * The constructor takes an int but stores nothing, so instances carry no state.
 */
package app.core;

public final class IntWrapper {
    public IntWrapper(int i) {
    }
}
