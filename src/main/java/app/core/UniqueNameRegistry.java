/*
 * Gives each object a stable generated name. The first request formats formatPattern with the
 * writer's next id and caches the name by object. It also files the object under that name in
 * orderedMap, which iteration walks. Later requests return the cached name without drawing another
 * id.
 */
package app.core;

import java.util.HashMap;
import java.util.Iterator;

public final class UniqueNameRegistry
    implements Iterable
{

    public SortedArrayMap orderedMap;
    public HashMap nameByKey;
    public SvgDocumentWriter nameSource;
    public String formatPattern;

    public UniqueNameRegistry(SvgDocumentWriter svgdocumentwriter, String s)
    {
        orderedMap = new SortedArrayMap();
        nameByKey = new HashMap();
        nameSource = svgdocumentwriter;
        formatPattern = s;
    }

    /**
     * Lookup uses the key's equals and hashCode, so equal objects share one name.
     */
    public final String nameFor(Object obj)
    {
        String s = (String)nameByKey.get(obj);
        if (s != null)
        {
            return s;
        } else
        {
            s = MessageFormatter.format(formatPattern, nameSource.nextId());
            nameByKey.put(obj, s);
            orderedMap.put(s, obj);
            return s;
        }
    }

    @Override
    public final Iterator iterator()
    {
        return orderedMap.iterator();
    }
}
