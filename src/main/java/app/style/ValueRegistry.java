/*
 * Registry for property ids 2401 to 2417 except 2404, which has no table entry and is refused by
 * accepts. Most ids hold an ObjectValue around ShapeRegistry.INSTANCE, so a default here nests a
 * whole shape property set. INSTANCE is built before the table is declared, and both tables are
 * filled only in the static block.
 */
package app.style;

import android.util.SparseArray;

import java.util.UUID;

public final class ValueRegistry extends Body {
   public static final ValueRegistry INSTANCE = new ValueRegistry();
   public static final SparseArray classesById = new SparseArray();

   @Override
   public final boolean accepts(int id, PropertyValue value) {
      Class clazz = (Class)classesById.get(id);
      return clazz != null && clazz.isInstance(value);
   }

   static {
      // Constants are registered under base 2400, with ListValueRegistry.class passed as the
      // source class.
      PropertyNameRegistry.INSTANCE.registerConstants(ListValueRegistry.class, 2400);
      classesById.append(2401, GuidValue.class);
      classesById.append(2402, StringValue.class);
      classesById.append(2403, ValueWrapper.class);
      classesById.append(2405, ObjectValue.class);
      classesById.append(2406, ObjectValue.class);
      classesById.append(2407, ObjectValue.class);
      classesById.append(2408, ObjectValue.class);
      classesById.append(2409, ObjectValue.class);
      // 2411 before 2410 and 2415 before 2412 are out of order; append falls back to put for
      // these.
      classesById.append(2411, ObjectValue.class);
      classesById.append(2410, ObjectValue.class);
      classesById.append(2415, ObjectValue.class);
      classesById.append(2412, ObjectValue.class);
      classesById.append(2413, ObjectValue.class);
      classesById.append(2414, ObjectValue.class);
      classesById.append(2416, ObjectValue.class);
      classesById.append(2417, ObjectValue.class);
      // One random UUID is drawn when the class initializes, so this default is the same object
      // for the whole process.
      INSTANCE.set(2401, new GuidValue(UUID.randomUUID()));
      INSTANCE.set(2402, StringValue.EMPTY4);
      INSTANCE.set(2403, new ValueWrapper(new Wrapper(EmptyElement.INSTANCE)));
      // Each id gets its own ObjectValue, all around the same ShapeRegistry.INSTANCE.
      INSTANCE.set(2405, new ObjectValue(ShapeRegistry.INSTANCE));
      INSTANCE.set(2406, new ObjectValue(ShapeRegistry.INSTANCE));
      INSTANCE.set(2407, new ObjectValue(ShapeRegistry.INSTANCE));
      INSTANCE.set(2408, new ObjectValue(ShapeRegistry.INSTANCE));
      INSTANCE.set(2409, new ObjectValue(ShapeRegistry.INSTANCE));
      INSTANCE.set(2411, new ObjectValue(ShapeRegistry.INSTANCE));
      INSTANCE.set(2410, new ObjectValue(ShapeRegistry.INSTANCE));
      INSTANCE.set(2415, new ObjectValue(ShapeRegistry.INSTANCE));
      INSTANCE.set(2412, new ObjectValue(ShapeRegistry.INSTANCE));
      INSTANCE.set(2413, new ObjectValue(ShapeRegistry.INSTANCE));
      INSTANCE.set(2414, new ObjectValue(ShapeRegistry.INSTANCE));
      INSTANCE.set(2416, new ObjectValue(ShapeRegistry.INSTANCE));
      INSTANCE.set(2417, new ObjectValue(ShapeRegistry.INSTANCE));
   }
}
