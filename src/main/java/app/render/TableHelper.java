package app.render;

/** Keeps a story valid after a table or part of one is taken out of it. */
public final class TableHelper {

    /**
     * A story has to end with a paragraph, so that the text after a table has a place: when the
     * story is empty or its last block is not a paragraph (node type 8), an empty paragraph is
     * appended.
     */
    public static void ensureValid(FrameContainer2 story) {
        Node2 last = story.lastChild;
        if (last == null || last.getNodeType() != 8) {
            story.createChild(null);
        }
    }
}
