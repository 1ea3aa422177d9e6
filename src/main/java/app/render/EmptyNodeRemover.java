/*
 * Decides whether a node is dropped and, when asked, prunes a subtree. removeEmpty returns null
 * for a node that is dropped and the node itself otherwise; while recursing, it detaches each
 * child for which the call returned null. merge ignores its first node and passes its second to
 * removeEmpty, with the flag deciding whether to recurse.
 */
package app.render;

public final class EmptyNodeRemover implements RunMerger {

    public static Node2 removeEmpty(Node2 child, boolean recursive) {
        boolean dropEmpty = false;
        switch(child.getNodeType()) {
            case 11:
            case 12:
            case 19:
            case 20:
            case 31:
            case 32: {
                dropEmpty = true;
                break;
            }

            case 17:
            case 18: {
                // walk up to the outermost ancestor of the same kind
                Node2 current;
                // Climbs while the parent is also type 17 or 18, so current ends at the topmost
                // node of that nested run, or at the root; that node's inline flag decides the
                // drop.
                for(current = child; current.getParentNode() != null; current = current.getParentNode()) {
                    switch(current.getParentNode().getNodeType()) {
                        case 17:
                        case 18:
                            continue;

                        default:
                            break;
                    }

                    break;
                }

                if(!((DrawingElement)current).isInline()) {
                    dropEmpty = true;
                }
                break;
            }
        }

        if(dropEmpty) {
            child = null;
        } else if(recursive && child.isComposite()) {
            Node2 current1 = ((ParentNode)child).getFirstChild();

            while(current1 != null) {
                // The next sibling is read before the recursive call so the walk can continue
                // after current1 is detached from its parent.
                Node2 next = current1.getNextSibling();
                Node2 result = removeEmpty(current1, true);
                if(result == null) {
                    current1.removeFromParent();
                }

                current1 = next;
            }
        }

        return child;
    }

    @Override
    public final Node2 merge(Node2 a, Node2 b, boolean predicate, PairVisitor visitor) {
        return removeEmpty(b, predicate);
    }
}
