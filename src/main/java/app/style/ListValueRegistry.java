/*
 * Registry for property ids 501 to 519 except 502 and 505, which have no table entry and so are
 * refused by accepts. The static block fills the id-to-class table first and then stores a default
 * for each listed id. Here the table is declared before INSTANCE, so it already exists when
 * INSTANCE is built.
 */
package app.style;

import android.util.SparseArray;
import document.enums.ShapeAnchorPoint;
import document.enums.TableCellMerge;
import document.enums.TextDirection;
import document.enums.TextOverflow;

public class ListValueRegistry extends Body {
   public static final SparseArray classesById = new SparseArray();
   public static final ListValueRegistry INSTANCE = new ListValueRegistry();

   @Override
   public final boolean accepts(int id, PropertyValue value) {
      Class clazz = (Class)classesById.get(id);
      return clazz != null && clazz.isInstance(value);
   }

   static {
      // Name constants are registered under base 500 before any table entry is added.
      PropertyNameRegistry.INSTANCE.registerConstants(ListValueRegistry.class, 500);
      classesById.append(501, IntPropertyValue.class);
      classesById.append(503, EnumValue.class);
      classesById.append(504, AngleValue.class);
      classesById.append(506, ValueBase.class);
      classesById.append(509, IntPropertyValue.class);
      // SparseArray.append with a key below the current largest falls back to put, so this
      // out-of-order sequence still yields a correctly keyed table.
      classesById.append(507, IntPropertyValue.class);
      classesById.append(510, IntPropertyValue.class);
      classesById.append(508, IntPropertyValue.class);
      classesById.append(512, ObjectValue.class);
      classesById.append(511, ObjectValue.class);
      classesById.append(514, ObjectValue.class);
      classesById.append(513, ObjectValue.class);
      classesById.append(515, ObjectValue.class);
      classesById.append(516, ObjectValue.class);
      classesById.append(517, EnumValue.class);
      classesById.append(518, EnumValue.class);
      classesById.append(519, EnumValue.class);
      INSTANCE.set(501, IntPropertyValue.DEFAULT);
      INSTANCE.set(503, new EnumValue(TableCellMerge.NONE));
      INSTANCE.set(504, AngleValue.ZERO);
      INSTANCE.set(506, EmptyElement.INSTANCE);
      INSTANCE.set(509, IntPropertyValue.DEFAULT);
      INSTANCE.set(507, IntPropertyValue.DEFAULT);
      INSTANCE.set(510, IntPropertyValue.DEFAULT);
      INSTANCE.set(508, IntPropertyValue.DEFAULT);
      // Six ids, 511 to 516, each get their own ObjectValue around the same
      // StyleRegistry.INSTANCE.
      INSTANCE.set(512, new ObjectValue(StyleRegistry.INSTANCE));
      INSTANCE.set(511, new ObjectValue(StyleRegistry.INSTANCE));
      INSTANCE.set(514, new ObjectValue(StyleRegistry.INSTANCE));
      INSTANCE.set(513, new ObjectValue(StyleRegistry.INSTANCE));
      INSTANCE.set(515, new ObjectValue(StyleRegistry.INSTANCE));
      INSTANCE.set(516, new ObjectValue(StyleRegistry.INSTANCE));
      // Enum defaults for ids 517 to 519, whose table entries are EnumValue.
      INSTANCE.set(517, new EnumValue(TextDirection.Horizontal));
      INSTANCE.set(518, new EnumValue(ShapeAnchorPoint.TOP_LEFT));
      INSTANCE.set(519, new EnumValue(TextOverflow.Overflow));
   }
}
