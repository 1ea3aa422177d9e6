/*
 * Holds three static byte-array slots, declared volatile so a write is seen by other threads, each
 * paired with its own lock object.
 */
package app.core;

public final class ByteCache {

    public static volatile byte[] cachedBytesA;
    public static volatile byte[] cachedBytesC;
    public static volatile byte[] cachedBytesE;

    public static Object lockA = new Object();
    public static Object lockC = new Object();
    public static Object lockE = new Object();

}
