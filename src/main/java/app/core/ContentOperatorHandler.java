/*
 * Drives metafile playback record by record. onStart builds a DocumentContext and an EmfPlayer
 * that draws on that context's graphics. readBox either forwards records to the player or, on
 * record type 70, moves the painter's history into the page builder's content root. buildResult
 * hands back that root. onStart has to run before readBox or buildResult, since both dereference
 * the fields it sets, and cleanup sets those fields back to null.
 */
package app.core;

public final class ContentOperatorHandler extends BoxParser {
    public DocumentContext contentSession;
    public EmfPlayer contentRenderer;

    @Override
    public final void cleanup() {
        // The session is closed before the renderer's canvas is disposed, and both fields are set
        // to null afterwards.
        this.contentSession.close();
        this.contentSession = null;
        EmfPlayer renderer = this.contentRenderer;
        renderer.canvas.dispose();
        renderer.canvas = null;
        this.contentRenderer = null;
    }

    @Override
    public final CloneableDictionary buildResult() {
        DocumentContext session = this.contentSession;
        PageBuilder contentRoot = session.linkWriter.target;

        return contentRoot.contentRoot;
    }

    @Override
    public final void onStart() {
        this.contentSession = new DocumentContext(this.metafile, this.context);
        this.contentRenderer = new EmfPlayer(this.metafile, this.contentSession.graphics, this.logger(), this.writable, this.context.options);
    }

    @Override
    public final void readBox() {
        int recordType = (int) this.boxReader.start;
        // record type 70 ends the current content block
        if (recordType != 70) {
            // Other records reach the player only while the raster writer's finished flag is set;
            // otherwise they are dropped.
            if (this.contentSession.rasterWriter.finished) {
                this.contentRenderer.dispatchRecord(recordType);
                // Or-ing keeps the unsupported flag set once any dispatched record reports an
                // error.
                this.context.unsupported |= this.contentRenderer.hasError;
            }

            return;
        }

        DocumentContext session = this.contentSession;
        if (session.rasterWriter.finished) {
            PageBuilder builder = session.linkWriter.target;
            CloneableDictionary history = ((PathPainter)this.contentRenderer.canvas).getHistory();

            // throw null raises a NullPointerException when the link writer has no target.
            if (builder == null) throw null;
            if (history != null)
            {
                builder.currentPage = null;
                builder.contentRoot.add(history);

            }
            ((PathPainter)this.contentRenderer.canvas).context.clipper.clear(DrColor.opaque);
        }

        // This parse runs for every type-70 record, whether or not the history was flushed above.
        this.contentSession.rasterWriter.parse(this.initial, this.writable);
    }

    public ContentOperatorHandler(MetafileReader reader, FontContext context) {
        super(reader, context);
    }
}
