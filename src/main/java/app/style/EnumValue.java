/*
 * Property value wrapping one enum constant.
 */
package app.style;

public class EnumValue implements PropertyValue {
   public Enum value;

   public EnumValue(Enum value) {
      this.value = value;
   }

   public static EnumValue of(Enum value) {
      return new EnumValue(value);
   }

   @Override
   public final boolean sameAs(PropertyValue other) {
      // For two constants of the same enum, compareTo is zero only for the same constant, so this
      // tests identity.
      return other instanceof EnumValue && this.value.compareTo(((EnumValue)other).value) == 0;
   }

   @Override
   public String toString() {
      return this.value.toString();
   }
}
