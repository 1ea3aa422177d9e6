package app.render;

import app.core.AttributeSet2;
import app.core.StringUtil;

/**
 * Reads a relIds element: the SmartArt diagram whose data model, layout definition, quick style
 * and colour definition parts it names by relationship id, and the drawing part that the data
 * model names in its extension list.
 */
public final class DiagramRelIdsParser {
    /**
     * The relIds attributes, by position: 0 data model, 1 layout, 2 quick style, 3 colours.
     */
    public static final AttributeSet2 ATTRIBUTES = new AttributeSet2("dm", "lo", "qs", "cs");

    /**
     * The data model extension whose relationship id names the diagram drawing part.
     */
    public static final String DRAWING_EXTENSION = "http://schemas.microsoft.com/office/drawing/2008/diagram";

    /**
     * Returns null, reading nothing, when the cursor is not on relIds, and null when relIds names
     * no data model. Otherwise the diagram is appended to the current node as a drawing holding a
     * DiagramDataSheet, and each part that relIds names is read into it. Each part is read from
     * the part holding relIds, and the cursor is back there afterwards.
     */
    public static PictureShape2 parseRelIds(WordBodyParser context) {
        ElementCursor reader = context.currentContext;
        if (!"relIds".equals(reader.getName())) {
            return null;
        }

        String dataId = null;
        String layoutId = null;
        String styleId = null;
        String colorsId = null;
        while (reader.skipXmlns()) {
            switch (ATTRIBUTES.indexOf(reader.getName())) {
                case 0:
                    dataId = reader.getValue();
                    break;
                case 1:
                    layoutId = reader.getValue();
                    break;
                case 2:
                    styleId = reader.getValue();
                    break;
                case 3:
                    colorsId = reader.getValue();
                    break;
            }
        }
        if (!StringUtil.hasText(dataId)) {
            return null;
        }

        PictureShape2 image = new PictureShape2(context.getStyleSheet(), (byte) 0);
        // Appended before it becomes the current node, as for charts.
        context.currentNode.appendNode(image);
        context.currentNode = image;
        DiagramDataSheet diagram = new DiagramDataSheet();
        image.setContainer(diagram);

        context.resolveFont(dataId);
        diagram.diagramData = DataModelReader.readDataModel(context);
        context.getDefaultFont();

        if (StringUtil.hasText(layoutId)) {
            context.resolveFont(layoutId);
            diagram.layoutDef = LayoutDefReader.parseLayoutDef(context, layoutId);
            context.getDefaultFont();
        }
        if (StringUtil.hasText(styleId)) {
            context.resolveFont(styleId);
            diagram.styleDef = SmartArtPart.readStyleDef(context);
            context.getDefaultFont();
        }
        if (StringUtil.hasText(colorsId)) {
            context.resolveFont(colorsId);
            diagram.colorsDef = GradientFillReader.readColorsDef(context);
            context.getDefaultFont();
        }

        // The drawing part holds the shapes as last drawn; its spTree becomes the data model's
        // shape. The diagram's drawing takes no group child, so the group is read into a holder
        // group and then taken out of it: it stands apart from the document tree.
        String drawingId = getDrawingId(diagram.diagramData);
        if (StringUtil.hasText(drawingId)) {
            ElementCursor cursor = context.resolveFont(drawingId);
            Anchor2 holder = new Anchor2(context.getStyleSheet(), (byte) 0);
            holder.setContainer(new GroupShape(TagMapper.tagIdOf("spTree")));
            ParentNode current = context.currentNode;
            context.currentNode = holder;
            while (cursor.searchElement("drawing", 0)) {
                if ("spTree".equals(cursor.getName())) {
                    Anchor2 group = GroupShapeReader.readGroup(context);
                    group.removeFromParent();
                    diagram.diagramData.shape = group;
                } else {
                    TagMapper.reportUnexpectedTag(cursor);
                    cursor.skipElement();
                }
            }
            context.currentNode = current;
            context.getDefaultFont();
        }

        context.closeNode(18);
        return image;
    }

    /**
     * The relationship id that the data model's diagram extension gives, or null when it gives
     * none.
     */
    public static String getDrawingId(BoxLayoutData model) {
        if (model == null || model.attributes == null) {
            return null;
        }
        FormattedText extension = (FormattedText) model.attributes.getValue(DRAWING_EXTENSION);
        return extension != null ? extension.label : null;
    }
}
