/*
 * A plain holder for one byte array, with no behavior of its own.
 */
package app.core;

public final class RawData {
    public byte[] data;
}
