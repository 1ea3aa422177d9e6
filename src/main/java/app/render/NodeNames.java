package app.render;

/**
 * Names a paragraph reports for itself, by where it stands.
 */
public final class NodeNames {
    public static final String PARAGRAPH = "Paragraph";
    public static final String CELL_PARAGRAPH = "CellParagraph";
    public static final String FRAME_PARAGRAPH = "FrameParagraph";
}
