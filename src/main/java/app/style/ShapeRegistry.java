/*
 * Registry for property ids 2501 to 2513, each mapped to an accepted value class and given a
 * default in the static block; accepts refuses any other id. The table is declared before
 * INSTANCE, and defaults are stored only after every entry has been appended.
 */
package app.style;

import android.util.SparseArray;

public final class ShapeRegistry extends Body {
   public static final SparseArray classesById = new SparseArray();
   public static final ShapeRegistry INSTANCE = new ShapeRegistry();

   @Override
   public final boolean accepts(int id, PropertyValue value) {
      Class clazz = (Class)classesById.get(id);
      return clazz != null && clazz.isInstance(value);
   }

   static {
      // Constants are registered under base 2500, with ListValueRegistry.class passed as the
      // source class.
      PropertyNameRegistry.INSTANCE.registerConstants(ListValueRegistry.class, 2500);
      classesById.append(2501, BooleanValue.class);
      classesById.append(2502, BooleanValue.class);
      classesById.append(2503, ValueWrapper.class);
      classesById.append(2504, ColorValue.class);
      classesById.append(2505, ValueWrapper.class);
      classesById.append(2506, ValueWrapper.class);
      classesById.append(2507, ValueWrapper.class);
      classesById.append(2508, ValueWrapper.class);
      classesById.append(2509, ValueWrapper.class);
      classesById.append(2510, ValueWrapper.class);
      classesById.append(2511, ValueWrapper.class);
      classesById.append(2512, ValueWrapper.class);
      classesById.append(2513, ValueWrapper.class);
      INSTANCE.set(2501, BooleanValue.FALSE);
      INSTANCE.set(2502, BooleanValue.FALSE);
      INSTANCE.set(2503, PropertyValue.EMPTY);
      INSTANCE.set(2504, ColorValue.BLACK);
      // One wrapper instance is built here and stored under all eight ids 2505 to 2512, so they
      // share a single default object.
      ValueWrapper wrapper = new ValueWrapper(new Wrapper(new ObjectValue(StyleRegistry.INSTANCE)));
      INSTANCE.set(2505, wrapper);
      INSTANCE.set(2506, wrapper);
      INSTANCE.set(2507, wrapper);
      INSTANCE.set(2508, wrapper);
      INSTANCE.set(2509, wrapper);
      INSTANCE.set(2510, wrapper);
      INSTANCE.set(2511, wrapper);
      INSTANCE.set(2512, wrapper);
      // Id 2513 gets its own wrapper, around EmptyElement instead.
      INSTANCE.set(2513, new ValueWrapper(new Wrapper(EmptyElement.INSTANCE)));
   }
}
