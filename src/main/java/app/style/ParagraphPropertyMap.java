/*
 * Body restricted to ids 201 through 221, each mapped to a required value class, with a shared
 * INSTANCE carrying a default for every id. typeMap is filled in the first static block, ahead of
 * INSTANCE and its defaults, because each set checks its value through accepts and an empty table
 * would refuse it.
 */
package app.style;

import android.util.SparseArray;

import java.util.ArrayList;

import document.enums.TextAlignment;
import document.enums.TextVerticalAlignment;

public class ParagraphPropertyMap extends Body {

    public static final SparseArray typeMap;

    static {
        typeMap = new SparseArray();
        // Names come from this class's public static final int fields valued 200 or more.
        PropertyNameRegistry.INSTANCE.registerConstants(ParagraphPropertyMap.class, 200);
        typeMap.append(201, IntPropertyValue.class);
        typeMap.append(202, IntPropertyValue.class);
        typeMap.append(203, AngleValue.class);
        typeMap.append(204, IntPropertyValue.class);
        typeMap.append(205, EnumValue.class);
        typeMap.append(206, IntPropertyValue.class);
        typeMap.append(207, BooleanValue.class);
        typeMap.append(208, BooleanValue.class);
        typeMap.append(209, EnumValue.class);
        typeMap.append(210, BooleanValue.class);
        typeMap.append(211, BooleanValue.class);
        typeMap.append(212, IntPropertyValue.class);
        typeMap.append(213, IntPropertyValue.class);
        typeMap.append(214, IntPropertyValue.class);
        typeMap.append(215, ColorValue.class);
        typeMap.append(216, IntPropertyValue.class);
        typeMap.append(217, ObjectValue.class);
        typeMap.append(218, BaseValue.class);
        typeMap.append(219, ReadOnlyValueList.class);
        typeMap.append(220, ObjectValue.class);
        typeMap.append(221, ObjectValue.class);
    }

    @Override
    public final boolean accepts(int id, PropertyValue value) {
        Class aClass = (Class)typeMap.get(id);
        // Matching uses isInstance, so a subclass of the listed class passes; 218 lists BaseValue,
        // which SingletonValue extends.
        return (aClass != null) && aClass.isInstance(value);
    }

    public static final ParagraphPropertyMap INSTANCE = new ParagraphPropertyMap();

    static  {
        // A zero EMU amount returns the shared IntPropertyValue.ZERO, so ids 201, 202 and 204 hold
        // one object.
        INSTANCE.set(201, IntPropertyValue.of(IntPropertyValue.UNIT_EMUS, 0));
        INSTANCE.set(202, IntPropertyValue.of(IntPropertyValue.UNIT_EMUS, 0));
        INSTANCE.set(203, AngleValue.ZERO);
        INSTANCE.set(204, IntPropertyValue.of(IntPropertyValue.UNIT_EMUS, 0));
        INSTANCE.set(205, new EnumValue(TextAlignment.Left));
        // defaultWidth supplies the amount, giving a new IntPropertyValue with unit 2 and amount
        // 376300.
        INSTANCE.set(206, IntPropertyValue.of(IntPropertyValue.UNIT_EMUS, defaultWidth()));
        INSTANCE.set(207, BooleanValue.FALSE);
        INSTANCE.set(208, BooleanValue.TRUE);
        INSTANCE.set(209, new EnumValue(TextVerticalAlignment.Automatic));
        INSTANCE.set(210, BooleanValue.TRUE);
        INSTANCE.set(211, BooleanValue.FALSE);
        // Unit 3 is neither automatic nor EMU, so of(3, 0) builds a separate object on each call;
        // toString labels it a Point value.
        INSTANCE.set(212, IntPropertyValue.of(3, 0));
        INSTANCE.set(213, IntPropertyValue.of(3, 0));
        INSTANCE.set(214, IntPropertyValue.of(3, 0));
        INSTANCE.set(215, ColorValue.DEFAULT);
        INSTANCE.set(216, IntPropertyValue.AUTO);
        INSTANCE.set(217, new ObjectValue(TypeSet.DEFAULT));
        INSTANCE.set(218, SingletonValue.INSTANCE);
        // The list starts empty and is created once, so every user of this default shares it.
        INSTANCE.set(219, new ReadOnlyValueList(new ArrayList<>()));
        INSTANCE.set(220, PropertyValue.EMPTY);
        INSTANCE.set(221, PropertyValue.EMPTY);
    }

    public static final int defaultWidth() {
        return 376300;
    }
}
