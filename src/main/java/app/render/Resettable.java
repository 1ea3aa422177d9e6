/*
 * Declares an object that can be reset and report its current value.
 */
package app.render;

public interface Resettable {
    void reset();

    Object getValue();
}
