/*
 * Registry for property ids 101 to 132, where a static table maps each id to the value class it
 * accepts and the same static block stores a default for every id. accepts reads only that table:
 * a value is taken when its class matches the id's entry and refused when the id has no entry.
 * INSTANCE is created before the table field is initialized, and the defaults are stored only
 * after every id has been appended. Several ids default to PropertyValue.EMPTY, which
 * ValueLookup.get reports as null.
 */
package app.style;

import android.util.SparseArray;
import document.enums.CapsType;
import document.enums.StrikeThroughType;
import document.enums.TextBreakType;
import document.enums.UnderlineType;

public class CoreValueRegistry extends Body {
   public static final CoreValueRegistry INSTANCE = new CoreValueRegistry();
   public static final SparseArray classesById = new SparseArray();

   @Override
   public final boolean accepts(int id, PropertyValue value) {
      // An id with no entry gives null here and is refused; subclasses of the listed class also
      // pass isInstance.
      Class clazz = (Class)classesById.get(id);
      return clazz != null && clazz.isInstance(value);
   }

   // Allowed value class and default value for each property id.
   static {
      // Registers this class's constants with the name registry under base 100 before the tables
      // are filled.
      PropertyNameRegistry.INSTANCE.registerConstants(CoreValueRegistry.class, 100);
      classesById.append(101, BooleanValue.class);
      classesById.append(102, LocaleValue.class);
      classesById.append(103, LocaleValue.class);
      classesById.append(104, IntPropertyValue.class);
      classesById.append(105, BooleanValue.class);
      classesById.append(106, BooleanValue.class);
      classesById.append(107, ValueBase.class);
      classesById.append(108, ObjectValue.class);
      classesById.append(109, ObjectValue.class);
      classesById.append(110, EnumValue.class);
      classesById.append(111, ObjectValue.class);
      classesById.append(112, ValueBase.class);
      classesById.append(113, EnumValue.class);
      classesById.append(114, ColorValue.class);
      classesById.append(115, IntPropertyValue.class);
      classesById.append(116, EnumValue.class);
      classesById.append(117, IntPropertyValue.class);
      classesById.append(118, BooleanValue.class);
      classesById.append(119, IntPropertyValue.class);
      classesById.append(120, BooleanValue.class);
      classesById.append(121, BooleanValue.class);
      classesById.append(122, BooleanValue.class);
      classesById.append(123, BooleanValue.class);
      classesById.append(124, AngleValue.class);
      classesById.append(125, StringValue.class);
      classesById.append(126, ObjectValue.class);
      classesById.append(127, ObjectValue.class);
      classesById.append(128, ObjectValue.class);
      classesById.append(129, ObjectValue.class);
      classesById.append(130, ObjectValue.class);
      classesById.append(131, ObjectValue.class);
      classesById.append(132, EnumValue.class);
      // Every id appended above gets a default here, so no id from 101 to 132 is left without one.
      INSTANCE.set(101, BooleanValue.FALSE);
      INSTANCE.set(102, LocaleValue.DEFAULT);
      INSTANCE.set(103, LocaleValue.DEFAULT);
      INSTANCE.set(104, IntPropertyValue.of(3, 1800));
      INSTANCE.set(105, BooleanValue.FALSE);
      INSTANCE.set(106, BooleanValue.FALSE);
      // Id 107 defaults to black held in a ColorWrapper rather than a bare ColorValue.
      INSTANCE.set(107, new ColorWrapper(ColorValue.BLACK));
      INSTANCE.set(108, new ObjectValue(StyleRegistry.INSTANCE));
      // EMPTY marks the property as unset and is read back as null, even though the table names
      // ObjectValue for this id.
      INSTANCE.set(109, PropertyValue.EMPTY);
      INSTANCE.set(110, new EnumValue(UnderlineType.NONE));
      // Unlike 108, this default points at StyleRegistry.DEFAULT rather than
      // StyleRegistry.INSTANCE.
      INSTANCE.set(111, new ObjectValue(StyleRegistry.DEFAULT));
      INSTANCE.set(112, ValueBase.EMPTY2);
      INSTANCE.set(113, new EnumValue(StrikeThroughType.None));
      // Id 114 defaults to transparent, not black as 107 does.
      INSTANCE.set(114, ColorValue.TRANSPARENT);
      INSTANCE.set(115, IntPropertyValue.ZERO);
      INSTANCE.set(116, new EnumValue(CapsType.None));
      INSTANCE.set(117, IntPropertyValue.of(3, 0));
      INSTANCE.set(118, BooleanValue.FALSE);
      INSTANCE.set(119, IntPropertyValue.of(1, 0));
      INSTANCE.set(120, BooleanValue.TRUE);
      INSTANCE.set(121, BooleanValue.FALSE);
      INSTANCE.set(122, BooleanValue.FALSE);
      INSTANCE.set(123, BooleanValue.FALSE);
      INSTANCE.set(124, PropertyValue.EMPTY);
      INSTANCE.set(125, PropertyValue.EMPTY);
      INSTANCE.set(126, PropertyValue.EMPTY);
      INSTANCE.set(127, PropertyValue.EMPTY);
      INSTANCE.set(128, PropertyValue.EMPTY);
      INSTANCE.set(129, PropertyValue.EMPTY);
      INSTANCE.set(130, PropertyValue.EMPTY);
      INSTANCE.set(131, PropertyValue.EMPTY);
      INSTANCE.set(132, new EnumValue(TextBreakType.None));
   }
}
