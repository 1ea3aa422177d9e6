/*
 * TypeBase subtype whose getType always reports the fixed value 9.
 */
package app.render;

public final class TypeNine extends TypeBase {
   @Override
   public final int getType() {
      return 9;
   }
}
