package app.render;

import app.core.AttributeSet2;
import app.core.XmlReaderWrapper2;

/**
 * Reads a single header or footer reference.
 *
 */
public final class HeaderRefReader
{
    /**
     * The header element attributes.
     */
    public static final AttributeSet2 attributeNames = new AttributeSet2("type", "id");

    /**
     * Reads a header or footer reference and stores the result in the current node.
     *
     * @param reader the node reader
     */
    public static void readHeaderReference(TreeBuilder reader)
    {
        ElementReader xml = reader.getFontTable();
        // header is false for any element name other than headerReference.
        boolean header = "headerReference".equals(xml.getName());
        String typeValue = null;
        String id = null;

        while (xml.nextAttribute())
        {
            switch (attributeNames.indexOf(xml.getName()))
            {
            case 0:
                typeValue = xml.getValue();
                break;

            case 1:
                id = xml.getValue();
                break;
            }
        }

        // typeValue and id stay null when their attributes are absent, and they are passed on as
        // null.
        int type = OdfTokens.parseBreakKind(typeValue, header);

        ModeBox box = new ModeBox(reader.getStyleSheet(), type);
        reader.resolveFont(id);

        // inBody is set only while the box is appended and is cleared right after.
        reader.inBody = true;
        ElementDispatcher.appendElement(reader, box);
        box.setExpanded(false);
        reader.inBody = false;

        reader.getDefaultFont();

        // The current node is unwrapped when it is a styled box
        Class<StyledBox> expectedType = StyledBox.class;
        ParentNode current = reader.currentNode;
        // When the current node is a StyledBox, its shape is used. Otherwise the current node
        // itself must be a TableCellNode, or the cast fails.
        StyledBox containerShape = (StyledBox)(expectedType.isInstance(current) ? current : null);

        reader.replaceNode(
                ((TableCellNode)(containerShape != null
                        ? containerShape.getShape()
                        : reader.currentNode)).getTableCell(), box);
    }
}
