/*
 * register stores each part under its own name, passing true as the third argument to insert. find
 * returns the value stored for a name. Iteration runs over the dictionary's value collection, so
 * callers see parts and not names.
 */
package app.render;

import app.core.StringDictionary;
import java.util.Iterator;

/**
 * Keeps parts keyed by their name.
 */

public final class StyleRegistry implements Iterable<PackagePart> {
    public StringDictionary entries = new StringDictionary(false);

    public final void register(PackagePart part) {
        entries.insert(part.name, part, true);
    }

    public final PackagePart find(String s) {
        return (PackagePart) entries.getValue(s);
    }

    @Override
    public final Iterator<PackagePart> iterator() {
        return ((StringDictionary.ValueCollection) entries.getValues()).iterator();
    }
}
