package app.core;

import java.util.HashMap;

/**
 * A fixed list of names that maps each name to its position, so callers can switch on the index
 * of a tag, keyword or attribute name. Lookups are case-sensitive; a name listed twice keeps its
 * first position, and a null or unknown name gives -1.
 */
public class AttributeSet2 {
    public final String[] names;
    public final HashMap<String, Integer> indexes;

    public AttributeSet2(String... names) {
        this.names = names;
        this.indexes = new HashMap<String, Integer>(names.length * 2);
        for (int i = 0; i < names.length; i++) {
            if (!this.indexes.containsKey(names[i])) {
                this.indexes.put(names[i], i);
            }
        }
    }

    public final int indexOf(String name) {
        if (name == null) {
            return -1;
        }
        Integer index = this.indexes.get(name);
        return index != null ? index : -1;
    }

    // The files name the same lookup in several ways.
    public final int lookup(String name) {
        return this.indexOf(name);
    }

    public final int indexOfName(String name) {
        return this.indexOf(name);
    }

    public final int lookupIndex(String name) {
        return this.indexOf(name);
    }

    public final int getIndex(String name) {
        return this.indexOf(name);
    }

    public final int match(String name) {
        return this.indexOf(name);
    }

    public final int find(String name) {
        return this.indexOf(name);
    }

    public final int indexOfNamespace(String name) {
        return this.indexOf(name);
    }

    public final int matchIndex(String name) {
        return this.indexOf(name);
    }
}
