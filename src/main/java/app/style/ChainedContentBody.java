/*
 * Body restricted to ids 2001 through 2011, each with a required value class. A shared INSTANCE is
 * preloaded with one default per id, and a ChainedStyleLookup is built around it. Static blocks
 * run in source order: the type table is filled before INSTANCE.set calls accepts, and WRAPPER is
 * created before the defaults are stored.
 */
package app.style;

import android.util.SparseArray;

import d.f.b.e.o.tableprops.ChainedStyleLookup;

public class ChainedContentBody extends Body {

    public static final SparseArray types;

    static {
        types = new SparseArray<>();
        // Names come from this class's own public static final int fields whose value is at least
        // 2000.
        PropertyNameRegistry.INSTANCE.registerConstants(ChainedContentBody.class, 2000);
        types.append(2001, DefaultIntValue.class);
        types.append(2002, BooleanValue.class);
        types.append(2003, BooleanValue.class);
        types.append(2004, IntPropertyValue.class);
        types.append(2005, IntPropertyValue.class);
        types.append(2006, IntPropertyValue.class);
        types.append(2007, IntPropertyValue.class);
        types.append(2008, IntPropertyValue.class);
        types.append(2009, IntPropertyValue.class);
        types.append(2010, IntPropertyValue.class);
        types.append(2011, IntPropertyValue.class);
    }

    public static final ChainedContentBody INSTANCE = new ChainedContentBody();

    public static final ChainedStyleLookup WRAPPER;
    static {
        WRAPPER = new ChainedStyleLookup(INSTANCE);
        // Each default passes accepts because it is an instance of the class listed in types; for
        // example, 2002 maps to BooleanValue, and FALSE is one.
        INSTANCE.set(2001, new DefaultIntValue(0));
        INSTANCE.set(2002, BooleanValue.FALSE);
        INSTANCE.set(2003, BooleanValue.FALSE);
        INSTANCE.set(2004, IntPropertyValue.DEFAULT);
        INSTANCE.set(2005, IntPropertyValue.DEFAULT);
        INSTANCE.set(2006, IntPropertyValue.DEFAULT);
        INSTANCE.set(2007, IntPropertyValue.DEFAULT);
        INSTANCE.set(2008, IntPropertyValue.DEFAULT);
        INSTANCE.set(2009, IntPropertyValue.DEFAULT);
        INSTANCE.set(2010, IntPropertyValue.DEFAULT);
        INSTANCE.set(2011, IntPropertyValue.DEFAULT);
    }

    @Override
    public final boolean accepts(int id, PropertyValue value) {
        // An id missing from types, such as 2012, gives null and is refused, so set throws
        // IllegalArgumentException; isInstance also admits subclasses of the listed class.
        Class aClass = (Class)types.get(id);
        return (aClass != null) && aClass.isInstance(value);
    }
}
