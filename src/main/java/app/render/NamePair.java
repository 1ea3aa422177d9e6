/*
 * Pairs a key string with a value string in public mutable fields.
 */
package app.render;

public final class NamePair {

   public String key;
   public String value;

   public NamePair(String key, String value) {
      this.key = key;
      this.value = value;
   }
}
