/*
 * Property value wrapping a ContainerValue, such as one of the registries, so a whole property set
 * can be stored under one id.
 */
package app.style;

public class ObjectValue implements PropertyValue {
   public ContainerValue value;

   public ObjectValue(ContainerValue value) {
      this.value = value;
   }

   public static ObjectValue of(ContainerValue value) {
      return new ObjectValue(value);
   }

   @Override
   public final boolean sameAs(PropertyValue other) {
      // Equality is delegated to the wrapped value's equals.
      return other instanceof ObjectValue ? ((ObjectValue)other).value.equals(this.value) : false;
   }

   @Override
   public String toString() {
      StringBuilder output = new StringBuilder("[");
      return output.append(this.value.toString()).append("]").toString();
   }
}
