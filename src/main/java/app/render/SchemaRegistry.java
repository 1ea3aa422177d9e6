package app.render;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The XML schemas attached to the document, each a name with its value, in the order they were
 * added.
 */
public final class SchemaRegistry implements Iterable {
    public ArrayList items = new ArrayList();

    public final void addSchema(String name, String value) {
        this.items.add(new NameValuePair2(name, value));
    }

    @Override
    public final Iterator iterator() {
        return this.items.iterator();
    }
}
