/*
 * Shape that holds an untyped list of child shapes, filled by GroupShapeBuilder.build3, and
 * reports no geometry.
 */
package app.text.style;

import app.slides.io.Document2;
import app.keygen.SequenceId;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class GroupShape extends Shape {
    /**
     * The iterator runs over the live list, so add, set or remove through it change the group's
     * children.
     */
    public final ListIterator childIterator() {
        return children.listIterator();
    }

    public List children;

    public GroupShape(Document2 document, SequenceId id, String prefix) {
        super(document, id, prefix);
        this.children = new ArrayList();
    }

    @Override
    public final boolean hasGeometry() {
        return false;
    }
}
