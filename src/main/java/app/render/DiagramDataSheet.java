package app.render;

/**
 * A SmartArt diagram placed in a drawing (element kind 7). It holds the four parts a diagram is
 * made of: the data model (points and connections, with the cached drawing shapes when the part
 * was present), the layout definition, the quick style and the colour definition.
 */
public final class DiagramDataSheet extends BaseElement {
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
}
