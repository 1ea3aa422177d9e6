/*
 * Registry for property ids 1801 to 1814 whose accepts adds a lock check: a value is taken only
 * when isLocked is false, the id has a table entry and the value's class matches. Static state is
 * set up in textual order. DEFAULT and INSTANCE are built first. The static block then creates
 * wrapperFactory from INSTANCE, fills the class table and finally stores the defaults.
 */
package app.style;

import android.util.SparseArray;
import d.f.b.e.o.tableprops.ListPropertiesGetter;
import document.enums.ArrowLength;
import document.enums.ArrowWidth;
import document.enums.CompoundLineType;
import document.enums.LineCap;
import document.enums.LineEndType;
import document.enums.LineJoin;
import document.enums.TextInsetType;

public class StyleRegistry extends Body {
   public static final StyleRegistry DEFAULT = new AlwaysTrue();
   public static final StyleRegistry INSTANCE = new StyleRegistry();
   public static final ListPropertiesGetter wrapperFactory;
   public static final SparseArray classesById;

   /**
    * Always false here, so only the table decides acceptance; a subclass returning true makes
    * accepts refuse every value.
    */
   public boolean isLocked() {
      return false;
   }

   static {
      // Built from INSTANCE, which is already set because its declaration comes earlier.
      wrapperFactory = new ListPropertiesGetter(INSTANCE);
      classesById = new SparseArray();
      PropertyNameRegistry.INSTANCE.registerConstants(StyleRegistry.class, 1800);
      classesById.append(1801, IntPropertyValue.class);
      classesById.append(1802, EnumValue.class);
      // Any ArrayValue is accepted, for example ChildSpecPair or an IntArrayValue.
      classesById.append(1803, ArrayValue.class);
      classesById.append(1804, ValueBase.class);
      classesById.append(1805, EnumValue.class);
      // Out-of-order appends such as 1807 before 1806 fall back to SparseArray.put and still key
      // correctly.
      classesById.append(1807, EnumValue.class);
      classesById.append(1806, EnumValue.class);
      classesById.append(1808, EnumValue.class);
      classesById.append(1810, EnumValue.class);
      classesById.append(1809, EnumValue.class);
      classesById.append(1811, EnumValue.class);
      classesById.append(1812, Info.class);
      classesById.append(1813, EnumValue.class);
      classesById.append(1814, EnumValue.class);
      INSTANCE.set(1801, IntPropertyValue.DEFAULT);
      INSTANCE.set(1802, new EnumValue(CompoundLineType.SINGLE_LINE));
      INSTANCE.set(1803, ArrayValue.NONE);
      INSTANCE.set(1804, EmptyElement.INSTANCE);
      INSTANCE.set(1805, new EnumValue(LineEndType.NONE));
      INSTANCE.set(1806, new EnumValue(ArrowLength.Small));
      INSTANCE.set(1807, new EnumValue(ArrowWidth.Small));
      INSTANCE.set(1808, new EnumValue(LineEndType.NONE));
      INSTANCE.set(1809, new EnumValue(ArrowLength.Small));
      INSTANCE.set(1810, new EnumValue(ArrowWidth.Small));
      INSTANCE.set(1811, new EnumValue(LineJoin.Round));
      // Id 1812 is the only one whose table class is Info; its default is Info.of(0).
      INSTANCE.set(1812, Info.of(0));
      INSTANCE.set(1813, new EnumValue(LineCap.Flat));
      INSTANCE.set(1814, new EnumValue(TextInsetType.CENTER));
   }

   @Override
   public final boolean accepts(int id, PropertyValue value) {
      Class clazz = (Class)classesById.get(id);
      return !this.isLocked() && clazz != null && clazz.isInstance(value);
   }
}
