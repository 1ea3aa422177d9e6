/*
 * Exposes a settable integer position and a read-only limit.
 */
package app.core;

public interface IntCursor {
    int getPosition();

    void setPosition(int i);

    int getLimit();
}
