package app.core;

/**
 * Holds a per-instance IntHashMap2 counter, constructed with the argument 0.
 */
public final class CipherContext {

   public IntHashMap2 counter = new IntHashMap2(0);


   public CipherContext(int first, int second) {
   }
}
