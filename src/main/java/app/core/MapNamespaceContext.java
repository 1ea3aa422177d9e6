/*
 * Resolves namespace prefixes and URIs from one shared prefix-to-URI map. A prefix lookup is a
 * direct get. A reverse lookup scans the entries and returns the first key whose value equals the
 * URI, or null if there is none. getPrefixes returns every key, whatever URI is asked for.
 */
package app.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.namespace.NamespaceContext;

public final class MapNamespaceContext implements NamespaceContext {
    public final HashMap namespaces;

    public MapNamespaceContext(HashMap ns) {
        this.namespaces = ns;
    }

    public final String getNamespaceURI(String prefix) {
        return (String) namespaces.get(prefix);
    }

    public final String getPrefix(String namespaceURI) {
        Iterator iterator = namespaces.entrySet().iterator();
        Map.Entry<String, String> entry;
        // When several prefixes map to the same URI, HashMap iteration order decides which one is
        // returned.
        do {
            if (!iterator.hasNext()) {
                return null;
            }
            entry = (Map.Entry) iterator.next();
        } while (!entry.getValue().equals(namespaceURI));
        return entry.getKey();
    }

    public final Iterator getPrefixes(String namespaceURI) {
        return namespaces.keySet().iterator();
    }
}
