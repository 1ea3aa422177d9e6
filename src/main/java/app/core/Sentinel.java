/*
 * Holds one shared instance of an empty Marker4 implementation; its byte constructor argument is
 * ignored.
 */
package app.core;

public final class Sentinel {
   public static final Sentinel.SentinelImpl INSTANCE = new Sentinel.SentinelImpl((byte) 0);

   public static final class SentinelImpl implements Marker4 {
      public SentinelImpl(byte unused) {
      }
   }
}
