/*
 * Reads a contentPart element into a new PictureShape2 that is attached under the parser's current
 * node and made current while its children are read. A RenderContext collects the black-and-white
 * mode, the package part named by the id attribute with its internal relationship targets, and
 * whatever the recognised child elements yield. The context is handed to the shape before the node
 * is closed.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.PackagePart2;
import app.core.LinkTarget2;

public final class ContentPartReader extends TagMapper {
    /**
     * Positions in this set are the dispatch indices in readContentPart, so reordering the names
     * changes which reader handles each child.
     */
    public static final AttributeSet2 PROPERTY_NAMES;

    static {
        PROPERTY_NAMES = new AttributeSet2("nvContentPartPr", "xfrm", "extLst", "nvPr");
    }

    public static PictureShape2 readContentPart(WordBodyParser parser) {
        // Any other element name gives null, and no shape is created.
        if (!"contentPart".equals(parser.currentContext.nextName())) {
            return null;
        }

        PictureShape2 pictureShape = new PictureShape2(parser.getStyleSheet(), (byte) 0);
        parser.currentNode.appendNode(pictureShape);
        parser.currentNode = pictureShape;
        RenderContext renderContext = new RenderContext();
        ElementCursor tokenReader = parser.currentContext;
        NamespaceContext2 constraintFlags = parser.sink;

        String bwMode = tokenReader.getAttribute("bwMode", "auto");
        // A mode name missing from blackWhiteModes maps to 1.
        renderContext.nodeCount = ColorConverter.blackWhiteModes.getIntOrDefault(bwMode, 1);

        PackagePart2 part = parser.resolvePart(parser.resolveName(tokenReader.getAttribute("id", "")));
        renderContext.style = part;
        // Only internal relationships are resolved and cached by identifier; external targets are
        // left out.
        for (LinkTarget2 relationshipEntry : part.relationships) {
            if (!relationshipEntry.isExternal) {
                PackagePart2 target = parser.resolvePart(renderContext.style.resolveTarget(relationshipEntry));
                renderContext.cache.put(relationshipEntry.identifier, target);
            }
        }

        tokenReader.advance();
        String nextName = tokenReader.nextName();

        while (tokenReader.isElement(nextName)) {
            String nextName2 = tokenReader.nextName();
            int indexOf = PROPERTY_NAMES.indexOf(nextName2);
            // Index 0 fills a lazily created ShortTypeNode, 1 reads the transform, 2 reads
            // drawings and 3 is reported as unsupported. Any other name is reported and skipped.
            if (indexOf != 0) {
                if (indexOf != 1) {
                    if (indexOf != 2) {
                        if (indexOf != 3) {
                            reportUnexpectedTag(tokenReader);
                            tokenReader.skipElement();
                        } else {
                            reportUnsupportedTag(tokenReader);
                        }
                    } else {
                        renderContext.attributes = DrawingReader2.readDrawings(parser);
                    }
                } else {
                    Matrix2 transform = TransformReader.readTransform(tokenReader, constraintFlags);
                    renderContext.setShape(transform);
                }
            } else {
                if (renderContext.styleHolder == null) {
                    ShortTypeNode styleData = new ShortTypeNode();
                    renderContext.styleHolder = styleData;
                }
                ShapeReader2.parseShapeExtras(renderContext.styleHolder, parser);
            }
        }

        pictureShape.setContainer(renderContext);
        parser.closeNode(18);
        return pictureShape;
    }
}
