package app.render;

/**
 * The sections (StyleNode, node type 2) of a document, in document order.
 */
public class SectionCollection extends NodeIterable<StyleNode> {
    public SectionCollection(ParentNode document) {
        super(document, 2, false);
    }
}
