package app.core;

import java.util.Comparator;

public final class OrderedCollection extends SortedArrayMap
{
    public OrderedCollection(boolean casesensitive)
    {
        super();
        // The comparator fixes the key order, so choose case sensitivity before adding any
        // entries.
        comparator = (casesensitive ? (Comparator)CaseSensitiveComparator.INSTANCE  : (Comparator)CaseInsensitiveComparator.INSTANCE);
    }

    public OrderedCollection()
    {
        this(true);
    }
}
