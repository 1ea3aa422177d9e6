/*
 * Abstract node in a doubly linked chain carrying an Element4 of attributes; subclasses render
 * themselves through appendTo, and toText runs that with a fresh StringBuilder and a
 * NamespaceScope built from this node.
 */
package app.render;

public abstract class MathNode {
    public Element4 attributes;
    public MathNode nextNode;
    public MathNode previousNode;

    public abstract void appendTo(StringBuilder sb, NamespaceScope contextStack);

    public abstract boolean isBlock();

    public abstract boolean isEmpty();

    public abstract void setFlag(boolean z);

    public final Element4 getAttributes() {
        return this.attributes;
    }

    public final String toText() {
        NamespaceScope contextStack = new NamespaceScope(this);
        StringBuilder sb = new StringBuilder();
        appendTo(sb, contextStack);
        return sb.toString();
    }
}
