package app.render;

import app.core.WrapperNode2;
import java.util.Map;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Presents a collection of child nodes as an org.w3c.dom NodeList. Each node is handed out through
 * its wrapper from the shared cache, so a node keeps one wrapper.
 */
public final class NodeListAdapter implements NodeList {
    public final NodeCollection2 nodes;
    public final Map<Node2, WrapperNode2> wrapperCache;

    public NodeListAdapter(NodeCollection2 nodes, Map<Node2, WrapperNode2> wrapperCache) {
        this.nodes = nodes;
        this.wrapperCache = wrapperCache;
    }

    @Override
    public final int getLength() {
        return this.nodes.getCount();
    }

    /** Null for an index outside the list, as NodeList asks. */
    @Override
    public final Node item(int index) {
        if (index < 0) {
            return null;
        }
        Node2 node = this.nodes.get(index);
        if (node == null) {
            return null;
        }
        WrapperNode2 wrapper = this.wrapperCache.get(node);
        return wrapper != null ? wrapper : new NodeWrapper2(node, this.wrapperCache);
    }
}
