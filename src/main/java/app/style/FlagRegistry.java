/*
 * Registry holding a single property id, 1101, which accepts IntPropertyValue and defaults to
 * IntPropertyValue.DEFAULT; accepts refuses any other id.
 */
package app.style;

import android.util.SparseArray;

public class FlagRegistry extends Body {
   public static final FlagRegistry INSTANCE = new FlagRegistry();
   public static final SparseArray classesById = new SparseArray();

   @Override
   public final boolean accepts(int id, PropertyValue value) {
      Class clazz = (Class)classesById.get(id);
      return clazz != null && clazz.isInstance(value);
   }

   static {
      // Name constants are registered under base 1100 first.
      PropertyNameRegistry.INSTANCE.registerConstants(FlagRegistry.class, 1100);
      classesById.append(1101, IntPropertyValue.class);
      INSTANCE.set(1101, IntPropertyValue.DEFAULT);
   }
}
