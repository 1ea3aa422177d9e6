package app.render;

import java.util.ArrayList;

/**
 * A math element of a DrawingML text body (a14:m): the element's kind and properties, with the
 * elements and runs nested in it as children, in document order.
 */
public final class ChildContainerNode extends ContentContainerBase {
    public DefaultProperties3 element;
    public ArrayList children = new ArrayList();
    /** Set once the node is the content of an m element. */
    public boolean enabled;

    public ChildContainerNode(DefaultProperties3 element, StyledNode4 properties) {
        this.element = element;
        this.properties = properties;
    }

    /**
     * An element with no run properties of its own.
     */
    public ChildContainerNode(DefaultProperties3 element) {
        this(element, new StyledNode4());
    }
}
