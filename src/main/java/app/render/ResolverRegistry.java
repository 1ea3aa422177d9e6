package app.render;

import app.core.StringUtil;

/**
 * Base type for value resolvers, kept in a two-slot table.
 */
public abstract class ResolverRegistry {

    public static ResolverRegistry[] providers =
            new ResolverRegistry[2];

    static {
        // Slot 0 stays empty, slot 1 holds a MappingResolver
        for (int i = 0; i < 2; i++) {
            providers[i] = (i != 0) ? new MappingResolver() : null;
        }
    }

    /**
     * A value failing isNotEmpty returns null before index is used; index 0 always gives null, 1
     * queries the shared MappingResolver table, others throw.
     */
    public static String lookupValue(String value, int index) {
        if (!StringUtil.isNotEmpty(value)) {
            return null;
        }
        if (providers[index] != null) {
            return (String) MappingResolver.table.lookup(value);
        }
        return null;
    }
}
