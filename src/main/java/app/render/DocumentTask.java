package app.render;

/**
 * Unit of work bound to a host field, which also supplies the document root.
 */
public abstract class DocumentTask {
    public FieldBase host;

    public DocumentTask(FieldBase host) {
        this.host = host;
    }

    public final Document2 getRoot() {
        return this.host.context.startMarker.getMainDocument();
    }

    /**
     * The document that holds the host field, where new nodes of the field are made.
     */
    public final Document3 getDocument() {
        return this.host.context.startMarker.getDocument();
    }

    public abstract void run();
}
