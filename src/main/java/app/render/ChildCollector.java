/*
 * A filter strategy whose collect step returns a new list holding a single entry, the document
 * point of the inherited context.
 */
package app.render;

import java.util.ArrayList;

public final class ChildCollector extends FilterStrategy {
    @Override
    public final ArrayList collect(PresentationPoint point) {
        ArrayList list = new ArrayList();

        list.add(context.documentPoint());
        list.size();

        return list;
    }

    public ChildCollector(ModelLookup box, boolean preserveFlag) {
        super(box, preserveFlag);
    }
}
