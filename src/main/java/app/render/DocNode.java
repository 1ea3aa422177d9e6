/*
 * A named document node of a given kind that can be deep-copied: clone makes the field copy, and
 * then attributes alone is replaced with the result of copyAttributes.
 */
package app.render;

public final class DocNode
    extends StyleBase5
    implements Cloneable
{
    public int kind;
    public String name;
    public FontDescriptor children;
    public FontDescriptor attributes2;
    public String text;
    public String label;
    public boolean isRoot;

    public DocNode() {
        super();
    }

    public DocNode(final int kind, final String name) {
        super();
        this.kind = kind;
        this.name = name;
    }

    public final DocNode deepCopy() {
        DocNode node;
        try {
            node = (DocNode) this.clone();
        }
        catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this catch only wraps the checked exception.
            throw new IllegalStateException(e);
        }
        node.attributes = this.copyAttributes();
        return node;
    }
}
