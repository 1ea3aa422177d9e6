package app.render;

/**
 * Lays out a paragraph as two children: a node holding the marker, then a node holding the
 * content.
 */
public final class ParagraphLayoutBox extends MathStackBox {
    public LayoutBox3 markerNode;
    public LayoutBox3 contentNode;
    public MarkerBox marker;
    public ParagraphLayoutBox(MathBlock n) {
        super(n);
        // super.addChild bypasses the override below, which would put the marker node inside the
        // content node instead of first in this box's children.
        super.addChild(this.markerNode = new LayoutBox3(n));
        super.addChild(this.contentNode = new LayoutBox3(n));
        CombiningMarkChar m = (CombiningMarkChar)n.mathObject;
        // Throws ClassCastException if the node's model is not a CombiningMarkChar or the stored value
        // is not a Character.
        this.marker = new MarkerBox(this.layoutContext, (Character)m.getOrDefault(15040), n.runProps);
        this.markerNode.addChild(this.marker);
    }
    @Override
    public final void positionChildren() {
        // The content is laid out first because the marker is stretched to the content's width.
        this.contentNode.ensureLayout();
        this.marker.fontSize2 = this.contentNode.bounds.width;
        this.markerNode.ensureLayout();
        float f = this.markerNode.bounds.height;
        // A content baseline of 10 under a marker node 12 high gives a baseline of 22.
        halfHeightCache = this.contentNode.getBaseline() + f;
        super.positionChildren();
    }
    @Override
    public final void addChild(LayoutBox3 layoutNode2) {
        this.contentNode.addChild(layoutNode2);
    }
}
