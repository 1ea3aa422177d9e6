/*
 * Bundles the document reader, the font resources and the helper objects that process a document.
 * The constructor builds each helper around this context, and close releases the clip state and
 * empties the object pool. Warnings go to the font resources' warning sink, which also flags the
 * document as unsupported.
 */
package app.core;

/**
 * Holds the readers and writers used while processing a document.
 */
public final class DocumentContext {
    public MetafileReader document;
    public FontContext resources;
    public ClipStack linkWriter;
    public ObjectStore shapeWriter;
    public RleDecoder imageWriter;
    public PendingWrite textWriter;
    public EmfPlusRenderer fontWriter;
    public EmfPlusParser rasterWriter;
    public UnitConverter cache;
    public StreamReader graphics;

    public DocumentContext(MetafileReader document, FontContext resources) {
        this.document = document;
        this.resources = resources;
        this.graphics = new StreamReader(document.stream);
        this.textWriter = new PendingWrite(this.graphics);
        // Helpers built with this receive the context while the fields assigned after them are
        // still null, so they see null for those fields during construction.
        this.shapeWriter = new ObjectStore(this);
        this.imageWriter = new RleDecoder(this);
        this.linkWriter = new ClipStack(this);
        this.fontWriter = new EmfPlusRenderer(this);
        this.rasterWriter = new EmfPlusParser(this);
        this.cache = new UnitConverter();
    }

    public final void close() {
        ClipStack linkWriter = this.linkWriter;
        if (linkWriter != null) {
            if (linkWriter.currentState != null) {
                linkWriter.currentState.release();
            }

            // Cleared even when no state was held; together with nulling linkWriter, this makes a
            // second close skip the clip stack.
            linkWriter.currentState = null;
        }
        this.linkWriter = null;
        ObjectStore shapeWriter = this.shapeWriter;
        if (shapeWriter != null) {
            shapeWriter.pool.clear();
        }
    }

    public final void addHeading(String message){
        GlyphRequest state = this.resources.getWarningSink();
        state.report(0, 3, message);
        this.resources.unsupported = true;
    }

}
