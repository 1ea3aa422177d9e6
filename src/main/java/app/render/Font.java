/*
 * Stores named string attributes in an ordered collection. Callers can count the attributes and
 * iterate them as map entries.
 */
package app.render;

import app.core.OrderedCollection;
import app.core.StringUtil;
import java.util.Iterator;
import java.util.Map;

public class Font implements Iterable<Map.Entry> {
    public OrderedCollection map;

    public Font() {
        map = new OrderedCollection(false);
    }

    public int getCount() {
        return map.count;
    }

    /**
     * A value without text is stored as the empty string rather than as given.
     */
    public void putAttribute(String key, String value) {
        map.put(key, !StringUtil.hasText(value) ? "" : value);
    }

    @Override
    public Iterator<Map.Entry> iterator() {
        return map.iterator();
    }
}
