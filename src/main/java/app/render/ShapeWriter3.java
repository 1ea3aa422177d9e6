/*
 * Renders one drawing node onto a RenderDevice. writeNode may open a named scope and, for one wrap
 * and render mode, applies the parent box's brushes. It then builds a Placement and text for node
 * type 18 (Shape) or 17 (GroupShape), draws either a path or the encoded text at the placement's
 * bounds, and releases the scope at the end. Other node types only have a message formatted and
 * draw nothing. lastNode is the one piece of state carried between calls, and it keeps a parent's
 * brushes from being applied twice in a row.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.StringUtil;

public final class ShapeWriter3 {
    public RenderDevice shapeContext;
    public BoxSettings docOptions;
    public StringHolder scope;
    public boolean useCachedText;
    public ImageEncoder textFormatter;
    public StyledBox lastNode;
    public BoxSettings docSettings;

    public final void writeNode(DrawingElement node) {
        node.isTopLevel();
        boolean scopeEntered;
        // The scope is entered only for a node with a non-empty name whose initialize call
        // succeeds. scopeEntered then decides the matching release at the end.
        if (StringUtil.isNotEmpty(node.getName()) && this.scope.initialize(node.getName(), node.getTitle(), false, false)) {
            scopeEntered = true;
        } else {
            scopeEntered = false;
        }

        // For these modes the parent must be a StyledBox. Its line buffer's brushes are applied only
        // when its table state count is zero. They are applied once per parent: lastNode stops
        // repeats for consecutive children of the same parent.
        if (node.getWrapType() == 3 && node.getRenderMode() == 3) {
            StyledBox parent = (StyledBox) node.getParentNode();
            if (parent.getTableState().getCount() == 0 && (this.lastNode == null || this.lastNode != parent)) {
                RenderDevice device = this.shapeContext;
                ITextBuffer buffer = parent.getLineState().getBuffer();
                Brushes brushes = buffer.getBrushes();
                device.applyBrushes(brushes);
                this.lastNode = parent;
            }
        }

        Placement placement = null;
        String text;
        if (node.getNodeType() == 18) {
            PictureShape2 shape = (PictureShape2) node;
            // Borders are reset and the format is disabled on the object returned by
            // copy(false). Placement and text are then built from that object.
            if (HtmlImageWriter.isWrappedShape(shape) && shape.getContent() != null) {
                // From here on, shape names the object that copy(false) returned, and both
                // Placement and text are built from it rather than from node.
                shape = (PictureShape2) shape.copy(false);
                BorderSet2 borders = shape.getContent().getBorders();
                if (borders == null) {
                    throw null;
                }

                BorderSet2.BorderIterator iterator = new BorderSet2.BorderIterator(borders);

                while (iterator.hasNext()) {
                    ((BorderFormat) iterator.next()).reset();
                }

                shape.getFillInfo().setEnabled(false);
            }

            placement = new Placement(shape);
            // Text comes from one of three sources in order: the content's cached text when
            // useCachedText is on and cached text exists; empty text for shape type 202 when
            // docSettings.enabled is set; otherwise the formatter's encoding.
            if (this.useCachedText && shape.getContent().hasCachedText()) {
                text = shape.getContent().getCachedText();
            } else if (node.getShapeType() == 202 && this.docSettings.enabled) {
                // Empty text here pairs with the drawPath branch below, which handles the same
                // shape type and setting.
                text = "";
            } else {
                text = this.textFormatter.encode(node, shape, placement, this.docSettings);
            }
        } else if (node.getNodeType() == 17) {
            placement = new Placement(node);
            ImageEncoder formatter = this.textFormatter;
            BoxSettings settings = this.docSettings;
            if (formatter == null) {
                throw null;
            }

            node.isTopLevel();
            // The formatter is configured field by field before encodeDirect runs: the group node
            // as both source object and source data, no source image, the placement as image data,
            // and the node's encoded state as hasAlpha.
            formatter.sourceObject = node;
            formatter.sourceData = node;
            formatter.sourceImage = null;
            formatter.imageData = placement;
            formatter.hasAlpha = node.isEncoded();
            formatter.needsReencode = true;
            formatter.options = settings;
            text = formatter.encodeDirect(true, 6);
        } else {
            // Any other node type gets its type name formatted into a message whose result is not
            // kept. text is empty and placement stays null, so nothing is drawn.
            Object[] args = new Object[1];
            String typeName;
            switch (node.getNodeType()) {
                case 0:
                    typeName = "Any";
                    break;
                case 1:
                    typeName = "Document";
                    break;
                case 2:
                    typeName = "Section";
                    break;
                case 3:
                    typeName = "Body";
                    break;
                case 4:
                    typeName = "HeaderFooter";
                    break;
                case 5:
                    typeName = "Table";
                    break;
                case 6:
                    typeName = "Row";
                    break;
                case 7:
                    typeName = "Cell";
                    break;
                case 8:
                    typeName = "Paragraph";
                    break;
                case 9:
                    typeName = "BookmarkStart";
                    break;
                case 10:
                    typeName = "BookmarkEnd";
                    break;
                case 11:
                    typeName = "EditableRangeStart";
                    break;
                case 12:
                    typeName = "EditableRangeEnd";
                    break;
                case 13:
                    typeName = "MoveFromRangeStart";
                    break;
                case 14:
                    typeName = "MoveFromRangeEnd";
                    break;
                case 15:
                    typeName = "MoveToRangeStart";
                    break;
                case 16:
                    typeName = "MoveToRangeEnd";
                    break;
                case 17:
                    typeName = "GroupShape";
                    break;
                case 18:
                    typeName = "Shape";
                    break;
                case 19:
                    typeName = "Comment";
                    break;
                case 20:
                    typeName = "Footnote";
                    break;
                case 21:
                    typeName = "Run";
                    break;
                case 22:
                    typeName = "FieldStart";
                    break;
                case 23:
                    typeName = "FieldSeparator";
                    break;
                case 24:
                    typeName = "FieldEnd";
                    break;
                case 25:
                    typeName = "FormField";
                    break;
                case 26:
                    typeName = "SpecialChar";
                    break;
                case 27:
                    typeName = "SmartTag";
                    break;
                case 28:
                    typeName = "StructuredDocumentTag";
                    break;
                case 29:
                    typeName = "GlossaryDocument";
                    break;
                case 30:
                    typeName = "BuildingBlock";
                    break;
                case 31:
                    typeName = "CommentRangeStart";
                    break;
                case 32:
                    typeName = "CommentRangeEnd";
                    break;
                case 33:
                    typeName = "OfficeMath";
                    break;
                case 34:
                    typeName = "SubDocument";
                    break;
                case 35:
                    typeName = "System";
                    break;
                case 36:
                    typeName = "Null";
                    break;
                default:
                    typeName = "Unknown NodeType value.";
                    break;
            }
            args[0] = typeName;
            MessageFormatter.format("WriteShape: Unsupported NodeType = {0}", args);
            text = "";
        }

        // Only types 17 and 18 reach drawing, because only they build a placement. Shape type 202
        // with docSettings.enabled draws a path; otherwise non-empty text is turned into a URL by
        // the formatter and drawn, and empty text draws nothing.
        if (placement != null) {
            if (node.getShapeType() == 202 && this.docSettings.enabled) {
                this.shapeContext.drawPath(node, placement.layout.getBounds(), placement.graphics);
            } else if (!MessageFormatter.areEqual(text, "")) {
                this.shapeContext.drawText(node, scopeEntered, this.textFormatter.toUrl(text), placement.layout.getBounds(), placement.graphics);
            }
        }

        // Released only when entered above, which keeps initialize and release paired.
        if (scopeEntered) {
            this.scope.release();
        }
    }

    /**
     * lastNode begins null, so the first qualifying parent always gets its brushes applied.
     */
    public ShapeWriter3(RenderDevice shapeContext, StringHolder scope, BoxSettings docSettings, ImageEncoder textFormatter, boolean useCachedText) {
        this.shapeContext = shapeContext;
        this.scope = scope;
        this.docSettings = docSettings;
        this.textFormatter = textFormatter;
        this.useCachedText = useCachedText;
    }
}
