/*
 * Body restricted to ids 2201 through 2229, with a value class per id, and a shared INSTANCE
 * holding a default for every one of those ids. The type table is filled in the first static block
 * so that the later INSTANCE.set calls, which go through accepts, can find each id's class.
 */
package app.style;

import android.util.SparseArray;

import document.enums.PageSize;
import document.enums.SlideShowMode;
import document.enums.ViewType;

public class ContentBody extends Body {

    public static final SparseArray types = new SparseArray<>();

    static
    {
        // Names are taken from this class's public static final int fields valued 2200 or more.
        PropertyNameRegistry.INSTANCE.registerConstants(ContentBody.class, 2200);
        types.append(2201, AngleValue.class);
        types.append(2202, IntPropertyValue.class);
        types.append(2203, IntPropertyValue.class);
        types.append(2204, EnumValue.class);
        types.append(2205, IntPropertyValue.class);
        types.append(2206, IntPropertyValue.class);
        types.append(2207, BooleanValue.class);
        types.append(2208, BooleanValue.class);
        types.append(2209, Info.class);
        types.append(2210, BooleanValue.class);
        types.append(2211, BooleanValue.class);
        types.append(2212, BooleanValue.class);
        types.append(2213, BooleanValue.class);
        types.append(2214, BooleanValue.class);
        types.append(2215, BooleanValue.class);
        types.append(2216, BooleanValue.class);
        types.append(2217, AngleValue.class);
        types.append(2218, LocaleValue.class);
        types.append(2219, StringValue.class);
        types.append(2220, StringValue.class);
        types.append(2221, ObjectValue.class);
        types.append(2222, ObjectValue.class);
        types.append(2223, ObjectValue.class);
        types.append(2224, EnumValue.class);
        types.append(2225, ValueList.class);
        types.append(2226, ColorValue.class);
        types.append(2227, ObjectValue.class);
        types.append(2228, EnumValue.class);
        types.append(2229, ObjectValue.class);
    }

    /**
     * INSTANCE is created after the type table and before its defaults; if the default block ran
     * ahead of the first static block, accepts would read an empty table and every non-empty
     * default would be refused.
     */
    public static final ContentBody INSTANCE = new ContentBody();

    static{
        // AngleValue.of(1) is not zero, so a new AngleValue(1) is stored rather than
        // AngleValue.ZERO.
        INSTANCE.set(2201, AngleValue.of(1));
        // A nonzero EMU amount makes of() build a new IntPropertyValue; only a zero EMU amount
        // returns the shared ZERO.
        INSTANCE.set(2202, IntPropertyValue.of(IntPropertyValue.UNIT_EMUS, 9144000));
        INSTANCE.set(2203, IntPropertyValue.of(IntPropertyValue.UNIT_EMUS, 6858000));
        INSTANCE.set(2204, new EnumValue(PageSize.CUSTOM));
        INSTANCE.set(2205, IntPropertyValue.of(IntPropertyValue.UNIT_EMUS, 6858000));
        INSTANCE.set(2206, IntPropertyValue.of(IntPropertyValue.UNIT_EMUS, 9144000));
        INSTANCE.set(2207, BooleanValue.FALSE);
        INSTANCE.set(2208, BooleanValue.FALSE);
        // Info.of(50000) is nonzero and yields a new Info, not Info.ZERO.
        INSTANCE.set(2209, Info.of(50000));
        INSTANCE.set(2210, BooleanValue.FALSE);
        INSTANCE.set(2211, BooleanValue.TRUE);
        INSTANCE.set(2212, BooleanValue.TRUE);
        INSTANCE.set(2213, BooleanValue.FALSE);
        INSTANCE.set(2214, BooleanValue.TRUE);
        INSTANCE.set(2215, BooleanValue.FALSE);
        INSTANCE.set(2216, BooleanValue.TRUE);
        INSTANCE.set(2217, AngleValue.of(1));
        INSTANCE.set(2218, LocaleValue.DEFAULT);
        INSTANCE.set(2219, StringValue.EMPTY);
        INSTANCE.set(2220, StringValue.EMPTY);
        // The declared class for 2221 is ObjectValue, but EMPTY is a NullValue, which Body.set
        // stores without calling accepts.
        INSTANCE.set(2221, PropertyValue.EMPTY);
        INSTANCE.set(2222, PropertyValue.EMPTY);
        INSTANCE.set(2223, PropertyValue.EMPTY);
        INSTANCE.set(2224, new EnumValue(SlideShowMode.Browse));
        INSTANCE.set(2225, PropertyValue.EMPTY);
        INSTANCE.set(2226, ColorValue.RED);
        INSTANCE.set(2227, PropertyValue.EMPTY);
        INSTANCE.set(2228, new EnumValue(ViewType.SlideView));
        // The wrapped object is the shared TypeRegistry.INSTANCE, and Body.copyTo passes the same
        // ObjectValue on, so copies of this default refer to that one registry.
        INSTANCE.set(2229, new ObjectValue(TypeRegistry.INSTANCE));
    }

    @Override
    public final boolean accepts(int id, PropertyValue value) {
        // The lookup is by exact id and isInstance, so a subclass of the listed class is also
        // accepted, while an unknown id yields null and is refused.
        Class aClass = (Class)types.get(id);
        return (aClass != null) && aClass.isInstance(value);
    }
}
