/*
 * Stores int-keyed values per scope, with a parent scope and an outer chain for fallback. lookup
 * resolves a key against the parent's own entries, then this scope, then the scope reached through
 * outer, recursively. copy produces a clone with a rebuilt dictionary and, when present, a copied
 * outer chain.
 */
package app.render;

import app.core.IntHashMap2;
import doc.util.Strings;

public class Scope implements Cloneable {
    public Chainable outer;
    public IntHashMap2 dictionary = new IntHashMap2(0);
    public Scope parent;

    public final void put(int i, Object obj) {
        dictionary.addEntry(i, obj, false);
    }

    public Scope() {
    }

    // Only this scope's own value; parent and outer chain are not consulted.
    public final Object get(int i) {
        return dictionary.get(i);
    }

    // This scope's own flag; a missing value reads as false.
    public final boolean getBoolean(int i) {
        Object value = dictionary.get(i);
        return value != null && (Boolean) value;
    }

    // Checks the parent's own entries first, then this scope, then the outer chain.
    public final Object lookup(int i) {
        Object obj = null;
        if (parent != null) {
            obj = parent.dictionary.get(i);
        }
        Object found = null;
        if (obj == null) {
            found = dictionary.get(i);
            if (found == null && outer != null) {
                Scope outerScope = outer.getScope();
                found = null;
                if (outerScope != null) {
                    found = outerScope.lookup(i);
                }
            }
        }
        return found != null ? found : obj;
    }

    /**
     * parent stays whatever clone() produced, while the dictionary is rebuilt entry by entry into
     * a map sized to the source.
     */
    public final Scope copy() {
        Object obj;
        try {
            obj = clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        Scope copy = (Scope) obj;
        IntHashMap2 source = dictionary;
        IntHashMap2 target = new IntHashMap2(source != null ? source.size() : 0);
        Strings.checkNotNull(source, "dictionary");
        int modCount = source.modCount;
        int i = -1;
        // Copies every occupied slot; fails if the dictionary is modified during the enumeration.
        while (modCount == source.modCount) {
            boolean found;
            while (true) {
                i++;
                if (i >= source.usedSlots) {
                    i = -1;
                    found = false;
                    break;
                }
                // A non-negative hash marks an occupied slot. Reaching usedSlots ends the scan,
                // and the finished copy is returned.
                if (source.hashes[i] >= 0) {
                    found = true;
                    break;
                }
            }
            if (found) {
                if (i == -1) {
                    throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                }
                int key = source.keys[i];
                if (i == -1) {
                    throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                }
                target.addEntry(key, source.values[i], true);
                continue;
            }
            copy.dictionary = target;
            if (outer != null) {
                copy.outer = outer.copyChain();
            }
            return copy;
        }
        throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
    }

    public final int size() {
        return dictionary.size();
    }
}
