/*
 * Declares a size, an int lookup and a processing step on a ByteSink.
 */
package app.core;

public abstract class Transform {
    /**
     * Returns the size.
     */
    public abstract int size();

    public abstract void process(ByteSink buffer);

    public abstract int indexOf(int value);
}
