/*
 * Wraps one PropertyBag, which the constructor sets and any caller can replace.
 */
package app.render;

public final class ContextHolder6 {
   public PropertyBag properties;

   public ContextHolder6(PropertyBag properties) {
      this.properties = properties;
   }
}
