/*
 * Abstract base keeping a parent field, a label taken from the local name, and a value. The
 * document, namespace and code arguments are not stored.
 */
package app.render;

public abstract class PropertyEntry {
    public FieldBase parent;
    public String label;
    public Object value;

    public PropertyEntry(Document2 doc, String namespaceURI, int codeFrom, FieldBase parent, String namespace, String local, Object value) {
        this.parent = parent;
        this.label = local;
        this.value = value;
    }
}
