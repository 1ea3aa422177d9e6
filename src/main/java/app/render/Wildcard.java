/*
 * A CharMatcher built on the asterisk character, with no behaviour of its own.
 */
package app.render;

public final class Wildcard extends CharMatcher {

   public Wildcard() {
      super('*');
   }
}
