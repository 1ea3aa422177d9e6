/*
 * Abstract DOM node serializer with a public enabled flag that starts false.
 */
package app.core;

import org.w3c.dom.Node;

public abstract class NodeSerializer {
    public boolean enabled = false;

    public abstract byte[] serialize(Node node);
}
