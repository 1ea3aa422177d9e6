/*
 * Reads a DrawingML shape element (sp, wsp or cxnSp) from a WordBodyParser into a PictureShape2
 * node. parseShape creates the node, enters it in the parser, attaches an Element3 whose kind
 * comes from getSubPath, then walks the child elements, filling the Element3 from shape
 * properties, style, text box content, text body and non-visual properties before closing the node
 * with type 18. A starting tag outside those three returns null without reading. If an exception
 * escapes, a warning is sent, the open node is closed and removed from its parent, and null is
 * returned.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;

public final class ShapeReader extends TagMapper {

    /**
     * Positions in this list are the codes the switches in parseShape test: 0 to 2 are shape tags,
     * 3 to 15 are children of a shape, and 16 (txbxContent) is read only inside txbx.
     */
    public static final AttributeSet2 SHAPE_TAG_NAMES = new AttributeSet2(
            "sp",
            "wsp",
            "cxnSp",
            "spPr",
            "style",
            "txbx",
            "linkedTxbx",
            "txSp",
            "txBody",
            "bodyPr",
            "txXfrm",
            "nvSpPr",
            "nvCxnSpPr",
            "cNvPr",
            "cNvSpPr",
            "cNvCnPr",
            "txbxContent");

    /**
     * The shape node being built; it is the node entered in the parser while its children are
     * read.
     */
    public PictureShape2 textBody;
    public WordBodyParser reader;


    public static PictureShape2 parseShape(WordBodyParser reader) {
        ShapeReader r = new ShapeReader(reader);
        PictureShape2 shape = null;

        try {
            int code = SHAPE_TAG_NAMES.indexOf(r.reader.currentContext.getName());

            switch (code) {
                case 0:
                case 1:
                case 2:
                    // The opening tag name is kept and passed to seekElement below as the element
                    // whose children are walked.
                    String tagName = r.reader.currentContext.getName();
                    r.textBody = new PictureShape2(r.reader.getStyleSheet(), (byte) 0);
                    // Entering the node before reading any child lets the catch block find it as
                    // currentNode and remove it if reading fails.
                    r.reader.enterNode(r.textBody);

                    // getSubPath maps the tag to the Element3 kind: wsp gives 8, cxnSp 1 and sp 0.
                    Element3 options = new Element3(getSubPath(tagName));
                    r.textBody.setContainer(options);

                    // A word processing shape (kind 8) marks the document as using Office 2010
                    // features.
                    if (options.getKind() == 0x8) {
                        r.reader.sink.markPinned();
                    }
                    // Both attributes have fallbacks when absent: normalEastAsianFlow reads as
                    // false and modelId as an empty string.
                    options.vertical = r.reader.currentContext.getBoolean("normalEastAsianFlow", false);

                    String id = r.reader.currentContext.getString("modelId", "");
                    options.geometry = Codes.parseNode(id);

                    // Moves into the children of the shape element before the loop below walks
                    // them.
                    r.reader.currentContext.enterElement();

                    // Read child nodes.
                    while (r.reader.currentContext.seekElement(tagName)) {

                        switch (SHAPE_TAG_NAMES.indexOf(r.reader.currentContext.getName())) {
                            case 3:
                                ShapeReader2.parseShapeProperties(r.reader, options);
                                break;

                            case 4:
                                options.paragraphs = StyleParser.parseStyle(r.reader.currentContext, r.reader.sink);
                                break;

                            case 5:
                                // Text box.
                                r.textBody.childCount = r.reader.currentContext.getInt("id", 0);

                                // Inside txbx only txbxContent (16) is read, through
                                // ElementDispatcher; any other child is reported and skipped. The
                                // id attribute, 0 when absent, is stored in childCount first.
                                while (r.reader.currentContext.searchElement("txbx", 0)) {
                                    switch (SHAPE_TAG_NAMES.indexOf(r.reader.currentContext.getName())) {
                                        case 16:
                                            ElementDispatcher.processChildren(r.reader);
                                            break;

                                        default:
                                            TagMapper.reportUnexpectedTag(r.reader.currentContext);
                                            r.reader.currentContext.skipElement();
                                            break;
                                    }
                                }
                                break;

                            case 6:
                                // Linked text box.
                                r.textBody.groupDepth = r.reader.currentContext.getInt("id", 0);
                                // Only the id and seq attributes of linkedTxbx are read, each 0
                                // when missing.
                                r.textBody.marks = r.reader.currentContext.getInt("seq", 0);
                                break;

                            case 7:
                                // txSp replaces shapeProps outright, while txBody, bodyPr and
                                // txXfrm below create it only when it is missing, so a txSp read
                                // after them discards what they stored.
                                options.shapeProps = TextBodyReader.readTextShape(r.reader);
                                break;

                            case 8:
                                if (options.shapeProps == null) {
                                    options.shapeProps = new TextAttributes();
                                }
                                TextBodyReader.readTextBody(r.reader,
                                        options.shapeProps.getBody(),
                                        "txBody");
                                break;

                            case 9:
                                if (options.shapeProps == null) {
                                    options.shapeProps = new TextAttributes();
                                }
                                TextBodyReader.readBodyProperties(r.reader,
                                        options.shapeProps.getBody().getSettings(),
                                        r.reader.sink);
                                break;

                            case 10:
                                if (options.shapeProps == null) {
                                    options.shapeProps = new TextAttributes();
                                }
                                // The transform read from txXfrm is kept in the colorState field
                                // of shapeProps.
                                options.shapeProps.colorState =
                                        TransformReader.readTransform(r.reader.currentContext, r.reader.sink);
                                break;

                            case 11:
                                // The first non-visual tag decides the box type: nvSpPr, cNvSpPr
                                // and cNvPr (kind not 1) create a NoGuides. nvCxnSpPr, cNvCnPr
                                // and cNvPr (kind 1) create a ConnectorBox.
                                if (options.styleHolder == null) {
                                    options.styleHolder = new NoGuides();
                                }
                                ShapeReader2.parseShapeExtras(options.styleHolder, r.reader);
                                break;

                            case 12:
                                if (options.styleHolder == null) {
                                    options.styleHolder = new ConnectorBox();
                                }
                                ShapeReader2.parseShapeExtras(options.styleHolder, r.reader);
                                break;

                            case 13:
                                if (options.styleHolder == null) {
                                    options.styleHolder = (options.getKind() == 1) ? new ConnectorBox() : new NoGuides();
                                }
                                // The parsed non-visual drawing properties replace any owner set
                                // earlier on the holder.
                                options.styleHolder.owner = ShapeReader2.parseNonVisualDrawingProps(r.reader);
                                break;

                            case 14:
                                if (options.styleHolder == null) {
                                    options.styleHolder = new NoGuides();
                                }
                                // cNvSpPr and cNvCnPr both store into extraData, so when both
                                // appear the later one wins.
                                options.styleHolder.extraData = ShapeReader2.parseConnectorProperties(r.reader);
                                break;

                            case 15:
                                if (options.styleHolder == null) {
                                    options.styleHolder = new ConnectorBox();
                                }
                                options.styleHolder.extraData = ShapeReader2.parseConnectorProperties(r.reader);
                                break;

                            default:
                                // Unknown children are reported and skipped, and the loop carries
                                // on with the next sibling.
                                TagMapper.reportUnexpectedTag(r.reader.currentContext);
                                r.reader.currentContext.skipElement();
                                break;
                        }
                    }

                    // shape is assigned only after this close succeeds, so a failure anywhere
                    // earlier leaves the result null.
                    r.reader.closeNode(18);
                    shape = r.textBody;
                    break;

            }
        } catch (Exception ex) {
            // The exception message goes into the warning, and only this shape is dropped instead
            // of the failure leaving parseShape.
            String message = MessageFormatter.format(
                    "Shape is ignored due to: {0}",
                    ex.getMessage());
            r.reader.currentContext.sendWarning(0x1000000, 2, message);

            // Drop the partially read shape.
            Node2 node = r.reader.currentNode;
            // currentNode is captured before closeNode so the partly built node can still be
            // removed from its parent once the parser has left it.
            r.reader.closeNode(18);
            node.removeFromParent();
        }

        return shape;
    }


    /**
     * The DrawingML node type of a shape tag: cxnSp is a connector (1), wsp a word processing
     * shape (8), and sp a plain shape (0).
     */
    public static int getSubPath(String tagName) {
        // Any tag other than wsp and cxnSp maps to 0.
        switch (SHAPE_TAG_NAMES.indexOf(tagName)) {
            case 1:
                return 8;
            case 2:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Only the parser is stored; textBody stays null until parseShape reads a shape tag.
     */
    public ShapeReader(WordBodyParser reader) {
        this.reader = reader;
    }
}
