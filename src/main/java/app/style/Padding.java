/*
 * Body restricted to ids 1901 through 1921, each with a required value class. A shared INSTANCE is
 * filled with defaults for all of them, and a ParagraphStyleChain is built on that INSTANCE. The
 * TYPES table must be filled before the default block runs, since each INSTANCE.set checks the
 * value's class through accepts.
 */
package app.style;

import android.util.SparseArray;

import document.enums.AutoFitType;
import document.enums.ShapeAnchorPoint;
import document.enums.TextDirection;
import document.enums.TextOverflow;
import d.f.b.e.o.tableprops.ParagraphStyleChain;

public class Padding extends Body {

    public static final SparseArray TYPES;

    static {
        TYPES = new SparseArray<>();
        // Names are taken from this class's own public static final int fields whose value is 1900
        // or more.
        PropertyNameRegistry.INSTANCE.registerConstants(Padding.class, 1900);
        TYPES.append(1901, DefaultIntValue.class);
        TYPES.append(1902, BooleanValue.class);
        TYPES.append(1903, EnumValue.class);
        TYPES.append(1904, EnumValue.class);
        TYPES.append(1905, EnumValue.class);
        TYPES.append(1906, BooleanValue.class);
        TYPES.append(1907, IntPropertyValue.class);
        TYPES.append(1908, IntPropertyValue.class);
        TYPES.append(1909, IntPropertyValue.class);
        TYPES.append(1910, IntPropertyValue.class);
        TYPES.append(1911, AngleValue.class);
        TYPES.append(1912, IntPropertyValue.class);
        TYPES.append(1913, BooleanValue.class);
        TYPES.append(1914, BooleanValue.class);
        TYPES.append(1915, EnumValue.class);
        TYPES.append(1916, BooleanValue.class);
        TYPES.append(1917, BooleanValue.class);
        TYPES.append(1918, BooleanValue.class);
        TYPES.append(1919, EnumValue.class);
        TYPES.append(1920, Info.class);
        TYPES.append(1921, Info.class);
    }

    public static final Padding INSTANCE = new Padding();
    /**
     * CHAIN is constructed while INSTANCE is still empty; the defaults are stored in the following
     * block.
     */
    public static final ParagraphStyleChain CHAIN = new ParagraphStyleChain(INSTANCE);

    static {
        INSTANCE.set(1901, DefaultIntValue.ZERO);
        INSTANCE.set(1902, BooleanValue.FALSE);
        INSTANCE.set(1903, new EnumValue(TextOverflow.Overflow));
        INSTANCE.set(1904, new EnumValue(TextOverflow.Overflow));
        INSTANCE.set(1905, new EnumValue(TextDirection.Horizontal));
        INSTANCE.set(1906, BooleanValue.TRUE);
        // These four EMU amounts are nonzero, so of() creates a new IntPropertyValue for each;
        // 1907 and 1909 share one amount, as do 1908 and 1910.
        INSTANCE.set(1907, IntPropertyValue.of(IntPropertyValue.UNIT_EMUS, 91440));
        INSTANCE.set(1908, IntPropertyValue.of(IntPropertyValue.UNIT_EMUS, 45720));
        INSTANCE.set(1909, IntPropertyValue.of(IntPropertyValue.UNIT_EMUS, 91440));
        INSTANCE.set(1910, IntPropertyValue.of(IntPropertyValue.UNIT_EMUS, 45720));
        // of(1) is nonzero, so a new AngleValue is stored rather than ZERO.
        INSTANCE.set(1911, AngleValue.of(1));
        // A zero EMU amount makes of() return the shared IntPropertyValue.ZERO.
        INSTANCE.set(1912, IntPropertyValue.of(IntPropertyValue.UNIT_EMUS, 0));
        INSTANCE.set(1913, BooleanValue.FALSE);
        INSTANCE.set(1914, BooleanValue.FALSE);
        INSTANCE.set(1915, new EnumValue(ShapeAnchorPoint.TOP_LEFT));
        INSTANCE.set(1916, BooleanValue.FALSE);
        INSTANCE.set(1917, BooleanValue.FALSE);
        INSTANCE.set(1918, BooleanValue.FALSE);
        INSTANCE.set(1919, new EnumValue(AutoFitType.ShapeFix));
        // Both ids hold the same shared Info.FULL object, whose value is 100_000.
        INSTANCE.set(1920, Info.FULL);
        INSTANCE.set(1921, Info.FULL);
    }

    @Override
    public final boolean accepts(int id, PropertyValue value) {
        // For example, set(1911, AngleValue.of(1)) finds AngleValue.class and passes, while
        // set(1922, any non-empty value) finds no class and throws IllegalArgumentException.
        Class aClass = (Class)TYPES.get(id);
        return (aClass != null) && aClass.isInstance(value);
    }
}
