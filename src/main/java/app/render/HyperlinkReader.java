/*
 * Turns a hyperlink element into link data on a drawing or into a hyperlink field. read collects
 * the link attributes and lets BodyElementReader read the children into the builder's current
 * node, then inspects the last child. A DrawingElement takes the href, target frame and tooltip as
 * properties, while other content is wrapped in field nodes.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.PathUtil;
import app.core.StringUtil;

public final class HyperlinkReader {
    public static final AttributeSet2 linkAttributes = new AttributeSet2("anchor", "docLocation", "history", "id", "tgtFrame", "tooltip");

    public static void read(TreeBuilder builder) {
        ElementReader reader = builder.getFontTable();
        String location = "";
        String anchor = "";
        String tooltip = "";
        String tgtFrame = "";
        while (reader.nextAttribute()) {
            // Only anchor, id, tgtFrame and tooltip are kept, with id resolved through the builder
            // into the location; docLocation and history are ignored, and other names only draw a
            // warning.
            switch (linkAttributes.indexOf(reader.getName())) {
                case 0:
                    anchor = reader.getValue();
                    break;
                case 1:
                case 2:
                    break;
                case 3:
                    location = builder.resolveName(reader.getValue());
                    break;
                case 4:
                    tgtFrame = reader.getValue();
                    break;
                case 5:
                    tooltip = reader.getValue();
                    break;
                default:
                    reader.warn(65536, 10, reader.getName());
                    break;
            }
        }
        // Remembered so the field start can later go in front of the children read next.
        Node2 after = builder.currentNode.lastChild;
        BodyElementReader.readChildren(builder);
        Node2 node = builder.currentNode.lastChild;
        if (node instanceof DrawingElement) {
            DrawingElement drawing = (DrawingElement) node;
            String href = PathUtil.appendFragment(location, anchor);
            drawing.properties.set(898, href);
            if (StringUtil.hasText(tgtFrame)) {
                drawing.properties.set(4120, tgtFrame);
            }
            if (StringUtil.hasText(tooltip)) {
                drawing.properties.set(909, tooltip);
            }
            return;
        }
        // Field order: start, code text from HyperlinkField2, separator, the children read above,
        // then the end node appended after the current last child.
        FormFieldNode fieldStart = new FormFieldNode(builder.getStyleSheet(), new CssStyle(), 88);
        builder.insertNode(builder.currentNode, fieldStart, after, true);
        HyperlinkField2 field = new HyperlinkField2(location, anchor, tooltip, tgtFrame);
        TextSpan fieldCode = new TextSpan(builder.getStyleSheet(), field.toString());
        builder.insertNode(builder.currentNode, fieldCode, fieldStart, true);
        StyledNode separator = new StyledNode(builder.getStyleSheet(), new CssStyle(), 88);
        builder.insertNode(builder.currentNode, separator, fieldCode, true);
        FlaggedNode fieldEnd = new FlaggedNode(builder.getStyleSheet(), new CssStyle(), 88, true);
        ParentNode parent = builder.currentNode;
        builder.insertNode(parent, fieldEnd, parent.lastChild, true);
    }
}
