/*
 * Pairs a StyledNode2 document with a StyledNode4 property set that is created on first access.
 * copy clones shallowly, then gives the clone its own copy of properties while the document
 * reference stays shared.
 */
package app.render;

public class DocumentPart implements Cloneable {
    public StyledNode2 document;
    public StyledNode4 properties;

    public DocumentPart copy() {
        Object copy;

        try {
            copy = this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }

        DocumentPart newObj = (DocumentPart) copy;

        if (this.properties != null) {
            newObj.properties = this.properties.copy();
        }

        return newObj;
    }

    public final StyledNode4 getProperties() {
        if (this.properties == null) {
            this.properties = new StyledNode4();
        }

        return this.properties;
    }

    public void attach(StyledNode2 node) {
        this.document = node;
        // Creates properties if needed and shares them with the extension of the node's line
        // style.
        this.getProperties().shareProps(node.getLineStyle().getOrCreateExtension());
    }
}
