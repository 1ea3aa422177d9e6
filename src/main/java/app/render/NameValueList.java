/*
 * Ordered list of NameTriple entries that can be searched by their first component; findByName
 * scans from the start and returns the earliest match, or null when none matches.
 */
package app.render;

import app.core.MessageFormatter;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.Iterator;

public final class NameValueList implements Iterable
{
    public ArrayList items;
    
    public NameValueList() {
        this.items = new ArrayList();
    }
    
    @Override
    public final Iterator iterator() {
        return this.items.iterator();
    }
    
    public final NameTriple findByName(final String name) {
        for (final Object next : this.items) {
            final NameTriple triple = (NameTriple)next;
            if (MessageFormatter.areEqual(triple.first, name)) {
                return triple;
            }
        }
        return null;
    }
    
    /**
     * Goes through indexOf so the same null check applies; the index is dropped.
     */
    public final void add(final NameTriple value) {
        indexOf(value);
    }

    public final NameTriple get(final int index) {
        return (NameTriple)this.items.get(index);
    }
    
    /**
     * Checks value with Strings.checkNotNull, then returns what Strings.addAndGetIndex gives for
     * storing it.
     */
    public final int indexOf(final NameTriple value) {
        Strings.checkNotNull(value, "value");
        return Strings.addAndGetIndex(this.items, value);
    }
}
