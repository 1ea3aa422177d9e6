/*
 * A tree node of type 30 that carries name, category, description and label fields with
 * placeholder defaults. It accepts only children of node type 2 and sends visitors to
 * visitNamedEntry.
 */
package app.render;

import app.core.ByteStream;

public class NamedEntry
    extends
        ParentNode<Node2> {
    public NamedEntry(SheetObject root) {
        super(root);
    }

    /**
     * Empty names and categories start as readable placeholder text rather than as empty strings.
     */
    public String name = "(Empty Name)";

    public ByteStream category = ByteStream.EMPTY;

    public String description = "";

    public int sequence = 0;

    public String categoryName = "(Empty Category)";

    public int flags = 0;

    public boolean hasValue;

    public String label = "";

    public int index = 0;

    @Override
    public final int acceptVisitorResult(NodeVisitor4 visitor) {
        return visitor.visitNamedEntry(this);
    }

    @Override
    public final Node2 cloneNode(boolean deep,
        PairVisitor context) {
        // The cast requires super.cloneNode to return a NamedEntry for this node; the result is
        // handed back as a Node2.
        return (NamedEntry) super.cloneNode(deep, context);
    }

    @Override
    public final boolean canAcceptChild(Node2 child) {
        // A child of any other node type is refused.
        return child.getNodeType() == 2;
    }

    @Override
    public boolean accept(NodeVisitor4 visitor) {
        // The entry's own hook, then its children; visitAction contributes nothing of its own.
        return acceptVisitor(visitor);
    }

    @Override
    public final int visitAction(NodeVisitor4 visitor) {
        return 0;
    }

    @Override
    public int getNodeType() {
        return 30;
    }

}
