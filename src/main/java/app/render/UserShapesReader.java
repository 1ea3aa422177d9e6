/*
 * Reads the anchors of a userShapes part. parseUserShapes calls resolveFont with the relation id,
 * then for each element the search yields it reads the children up to that element's end tag.
 * from, and to or ext, become packed points through readAnchorPoint, while shape, group and
 * picture elements become a DrawingElement. Each anchor's shape then receives both points and a
 * flag, and getDefaultFont is called after the loop.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.DateParseHelper;
import app.core.FormatUtils;

public final class UserShapesReader extends TagMapper {

    /**
     * Names looked up by index; parseUserShapes uses 0 to 7 and 12, and readAnchorPoint uses 8 to
     * 11.
     */
    public static final AttributeSet2 KEYWORDS = new AttributeSet2("from", "to", "ext", "cxnSp", "sp", "grpSp", "pic", "graphicFrame", "x", "cx", "y", "cy", "absSizeAnchor", "relSizeAnchor");

    public WordBodyParser context;

    public static void parseUserShapes(WordBodyParser context, String relationId) {
        context.resolveFont(relationId);

        UserShapesReader reader = new UserShapesReader(context);

        while (context.currentContext.searchElement("userShapes", 0)) {
            String endLocal = reader.context.currentContext.getName();
            long fromPoint = 0;
            long toPoint = 0;
            DrawingElement shape = null;

            // If an anchor holds several shapes, only the last one read receives the anchor data
            // below.
            while (reader.context.currentContext.seekElement(endLocal)) {
                switch (KEYWORDS.indexOf(reader.context.currentContext.getName())) {
                    case 0:
                        fromPoint = reader.readAnchorPoint();
                        break;
                    case 1:
                    case 2:
                        toPoint = reader.readAnchorPoint();
                        break;
                    case 3:
                    case 4:
                        shape = ShapeReader.parseShape(reader.context);
                        break;
                    case 5:
                        shape = GroupShapeReader.readGroup(reader.context);
                        break;
                    case 6:
                        shape = PictureReader.readPicture(reader.context);
                        break;
                    case 7:
                        // graphicFrame is reported but not turned into a shape.
                        reportUnsupportedTag(reader.context.currentContext);
                        break;
                    default: {
                        ElementReader tag = reader.context.currentContext;
                        reportUnexpectedTag(tag);
                        tag.skipElement();
                        break;
                    }
                }
            }

            if (shape != null) {
                // A placeholder with no content is detached and gets no anchor data.
                if (shape.isPlaceholder() && !shape.hasContent()) {
                    shape.removeFromParent();
                    continue;
                }

                // from goes to cachedSize and to or ext to cachedPosition; a missing child leaves
                // the value 0.
                shape.cachedSize = fromPoint;
                shape.cachedPosition = toPoint;
                // Only absSizeAnchor (index 12) gives 0; relSizeAnchor or any other anchor name
                // gives 1.
                shape.pendingFlags = KEYWORDS.indexOf(endLocal) != 12 ? 1 : 0;
            }
        }

        context.getDefaultFont();
    }

    /**
     * Reads x or cx into x and y or cy into y until the element ends, parsing each with
     * parseDoubleOrZero. A later child overrides an earlier one, and a missing coordinate stays 0.
     * Both values are narrowed to float and packed into one long, so ext with cx 5 and cy 7 packs
     * 5f and 7f.
     */
    public final long readAnchorPoint() {
        String endName = context.currentContext.getName();
        double x = 0;
        double y = 0;

        while (context.currentContext.seekElement(endName)) {
            switch (KEYWORDS.indexOf(context.currentContext.getName())) {
                case 8:
                case 9:
                    x = FormatUtils.parseDoubleOrZero(context.currentContext.readString());
                    break;
                case 10:
                case 11:
                    y = FormatUtils.parseDoubleOrZero(context.currentContext.readString());
                    break;
                default: {
                    ElementReader tag = context.currentContext;
                    reportUnexpectedTag(tag);
                    tag.skipElement();
                    break;
                }
            }
        }

        return DateParseHelper.packFloats((float)x, (float)y);
    }

    public UserShapesReader(WordBodyParser context) {
        this.context = context;
    }
}
