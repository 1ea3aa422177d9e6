/*
 * Registry for property ids 1001 to 1010 except 1009, which has no table entry and is refused by
 * accepts; seven ids are booleans defaulting to false.
 */
package app.style;

import android.util.SparseArray;

public class TextRegistry extends Body {
   public static final TextRegistry INSTANCE = new TextRegistry();
   public static final SparseArray classesById = new SparseArray();

   @Override
   public final boolean accepts(int id, PropertyValue value) {
      Class clazz = (Class)classesById.get(id);
      return clazz != null && clazz.isInstance(value);
   }

   static {
      // Name constants are registered under base 1000 before the tables are filled.
      PropertyNameRegistry.INSTANCE.registerConstants(TextRegistry.class, 1000);
      classesById.append(1001, BooleanValue.class);
      classesById.append(1002, BooleanValue.class);
      classesById.append(1003, BooleanValue.class);
      classesById.append(1004, BooleanValue.class);
      classesById.append(1005, BooleanValue.class);
      classesById.append(1006, BooleanValue.class);
      classesById.append(1007, BooleanValue.class);
      classesById.append(1008, ValueBase.class);
      classesById.append(1010, ExprWrapper.class);
      INSTANCE.set(1001, BooleanValue.FALSE);
      INSTANCE.set(1002, BooleanValue.FALSE);
      INSTANCE.set(1003, BooleanValue.FALSE);
      INSTANCE.set(1004, BooleanValue.FALSE);
      INSTANCE.set(1005, BooleanValue.FALSE);
      INSTANCE.set(1006, BooleanValue.FALSE);
      INSTANCE.set(1007, BooleanValue.FALSE);
      // Id 1008 accepts any ValueBase; its default is EmptyElement.INSTANCE.
      INSTANCE.set(1008, EmptyElement.INSTANCE);
      // Referencing ValueRegistry.INSTANCE here runs that class's static setup first if it has not
      // yet run, and that setup in turn touches ShapeRegistry and StyleRegistry.
      ExprWrapper wrapper = new ExprWrapper(new ConstantExpr(new ObjectValue(ValueRegistry.INSTANCE)));
      INSTANCE.set(1010, wrapper);
   }
}
