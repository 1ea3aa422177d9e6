package app.render;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The embedded objects of a document, in the order they were read.
 */
public final class ElementList3 implements Iterable<EmbeddedObject> {
    public ArrayList items = new ArrayList();

    @Override
    public final Iterator<EmbeddedObject> iterator() {
        return this.items.iterator();
    }
}
