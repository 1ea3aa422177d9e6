package app.core;

/**
 * Renders the EMF records of a metafile: every record is played on one canvas, and what the
 * canvas recorded is the result. The EMF+ records that comment records hold are not read; that is
 * the work of ContentOperatorHandler.
 */
public final class EmfPartRenderer extends BoxParser {
    public EmfPlayer player;

    public EmfPartRenderer(MetafileReader reader, FontContext context) {
        super(reader, context);
    }

    @Override
    public final void onStart() {
        this.player = new EmfPlayer(this.metafile, this.boxStream, this.logger(), this.writable, this.context.options);
    }

    @Override
    public final void readBox() {
        this.player.dispatchRecord((int) this.boxReader.start);
        this.context.unsupported |= this.player.hasError;
    }

    @Override
    public final CloneableDictionary buildResult() {
        return ((PathPainter) this.player.canvas).getHistory();
    }

    @Override
    public final void cleanup() {
        this.player.canvas.dispose();
        this.player = null;
    }
}
