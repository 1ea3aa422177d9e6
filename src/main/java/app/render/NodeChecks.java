package app.render;

/**
 * Checks on document nodes that the numbering of paragraphs asks.
 */
public final class NodeChecks {

    /**
     * A story that holds nothing: no node, or only one empty paragraph (see
     * DocumentWriterHelper.hasStoryContent).
     */
    public static boolean isEmpty(ParentNode node) {
        return node == null || !DocumentWriterHelper.hasStoryContent(node.getFirstChild());
    }
}
