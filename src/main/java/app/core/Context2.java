package app.core;

/**
 * The state of one PDF being written: the save options, the resources shared by its pages, the
 * graphics state of the page being written and the height of the first page.
 */
public final class Context2 {
    /**
     * The save options, which also say where warnings go.
     */
    public TextState textState;
    public PdfResources resources;
    /**
     * Tracks the graphics state of the current page's content stream, so that unchanged settings
     * are not written again.
     */
    public GraphicsStateOperator graphicsOperator;
    /**
     * -Float.MAX_VALUE until the first page is started.
     */
    public float firstPageHeight = -Float.MAX_VALUE;
    /**
     * The number of indirect objects made so far; the last one made has this number.
     */
    public int objectCount;
    /**
     * The tagged-PDF index: each page takes the next struct-parents number from it, and its maps
     * file the page's marked-content sequences and link annotations.
     */
    public Buffers buffers = new Buffers();
    /**
     * The export this context writes for: its catalog, document information, outline settings,
     * named destinations and link annotations. Set by RenderState before the catalog is made.
     */
    public RenderState document;

    public Context2(TextState textState) {
        this.textState = textState;
        this.resources = new PdfResources(this);
        this.graphicsOperator = new GraphicsStateOperator();
    }

    /**
     * Whether the file must conform to PDF/A-1, which the options ask for with state 1 or 2.
     */
    public final boolean isPdfA() {
        return this.textState.isActive();
    }

    /**
     * Whether transparency is ruled out, as PDF/A-1 does; pages then get no transparency group.
     */
    public final boolean isTransparent() {
        return this.isPdfA();
    }

    public final PdfResources resources() {
        return this.resources;
    }

    public final void addWarning(String message) {
        this.textState.getLogger().report(2, 6, message);
    }
}
