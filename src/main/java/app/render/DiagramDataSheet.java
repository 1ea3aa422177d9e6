package app.render;

/**
 * A SmartArt diagram placed in a drawing (element kind 7). It holds the four parts a diagram is
 * made of: the data model (points and connections, with the cached drawing shapes when the part
 * was present), the layout definition, the quick style and the colour definition. Its fill and
 * line, which drawing code asks of every DrawingML element, are the data model's background fill
 * and whole-diagram line.
 */
public final class DiagramDataSheet extends BaseElement implements LayoutHost {
    /** The data model part: points, connections, background and whole-diagram line. */
    public BoxLayoutData diagramData;
    /** The layout definition part; its layoutNode is the root of the layout rules. */
    public ShapeStyle layoutDef;
    /** The quick style part; its cells are the style labels. */
    public Worksheet styleDef;
    /** The colour definition part; its rules are the colour style labels. */
    public SymbolSpec colorsDef;

    @Override
    public final int getKind() {
        return 7;
    }

    /**
     * True when the diagram is to be drawn from its definitions: a data model was read but no
     * drawing shapes came with it. A diagram that carries its drawing is drawn from those shapes.
     */
    public final boolean hasDiagramDrawing() {
        return diagramData != null && diagramData.shape == null;
    }

    /**
     * The drawing node that holds this diagram.
     */
    public final DrawingElement getRootNode() {
        return engine;
    }

    /**
     * The background fill of the data model. Without a data model a new empty fill is returned
     * and nothing is kept.
     */
    @Override
    public final ChartData getStyle() {
        if (diagramData == null) {
            return new DelegatingNode();
        }
        if (diagramData.style == null) {
            diagramData.style = new StoryHolder();
        }
        return diagramData.style.getBody();
    }

    @Override
    public final void setStyle(ChartData style) {
        if (diagramData != null) {
            if (diagramData.style == null) {
                diagramData.style = new StoryHolder();
            }
            diagramData.style.body = style;
        }
    }

    /**
     * The line drawn around the whole diagram. Without a data model a new empty line is returned
     * and nothing is kept.
     */
    @Override
    public final ChartStyle getModel2() {
        if (diagramData == null) {
            return new ChartStyle();
        }
        if (diagramData.border == null) {
            diagramData.border = new ContextHolder5();
        }
        return diagramData.border.getPrimary();
    }

    @Override
    public final void setModel(ChartStyle model) {
        if (diagramData != null) {
            if (diagramData.border == null) {
                diagramData.border = new ContextHolder5();
            }
            diagramData.border.primary = model;
        }
    }

    /**
     * A diagram frame has no shape style reference.
     */
    @Override
    public final StyleContainer getRenderer() {
        return null;
    }
}
