/*
 * Single-method contract that lets a caller ask whether an object is ready.
 */
package app.core;

public interface Readiness
{
    public abstract boolean isReady();
}
