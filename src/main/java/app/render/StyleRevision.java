/*
 * Records a style revision: its type code, its definition and, with the four-argument constructor,
 * a parent style. The three-argument form fixes styleType at 3 and leaves parentStyle null.
 */
package app.render;

public class StyleRevision {
    public boolean isListStyle;
    public Node2 parentStyle;
    public int styleType;
    public TextStyleSpec info;

    /**
     * Throws for a revision built without a parent, such as one from the three-argument
     * constructor.
     */
    public Node2 getNode() {
        if (parentStyle == null)
            throw new IllegalStateException("Can not access ParentNode for a style revision. Use ParentStyle instead.");
        return parentStyle;
    }

    /**
     * The mutation and revisions arguments are not stored.
     */
    public StyleRevision(TextStyleSpec definition, StyleNode4 mutation, StyleContext revisions) {
        this.styleType = 3;
        this.info = definition;
    }

    public StyleRevision(int styleId, TextStyleSpec definition, Node2 parentStyle, StyleContext revisions) {
        this.styleType = styleId;
        this.info = definition;
        this.parentStyle = parentStyle;
        // isListStyle is true only for a LayoutState parent; it is false for null.
        this.isListStyle = parentStyle instanceof LayoutState;
    }
}
