/*
 * Reads a control element and converts it into a form checkbox under the parent. The field is
 * looked up in the master styles by the element's control attribute. Width and height attributes
 * are applied to that field, other known attributes raise an unsupported warning, and unknown
 * attributes raise an unexpected-tag warning. The element's children are then consumed:
 * glue-point, desc and title get a warning, and any other child is skipped.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.XmlReaderWrapper2;

public final class ControlParser {
    public static void parseControl(FieldContext ctx, ParentNode parent, CssStyle attrs, StyleNode4 options) {
        // Clears any style name left from an earlier element before this element's attributes are
        // read.
        ctx.styleName = null;
        StyleCursor reader = ctx.xmlReader;
        // A missing control attribute is looked up as the empty name. When no field is found,
        // attribute parsing is skipped, but the child elements are still consumed below.
        Dimensions field = ctx.masterStyles.findByName(reader.findAttribute("control", ""));

        if (field != null) {
            // Rewinds the attribute cursor so the loop sees every attribute of the element.
            reader.resetAttributes();
            while (reader.nextAttribute()) {
                boolean styleMatched = ctx.readStyleNameAttr(reader);
                if (!styleMatched) {
                    // Indexes follow CONTROL_ATTRIBUTES: 0 is control itself, already used above;
                    // 1 is width and 2 is height; 3 to 19 are the remaining listed names, each
                    // warned as unsupported. Any other index means the name is unknown.
                    int idx = CONTROL_ATTRIBUTES.indexOf(reader.getName());
                    switch (idx) {
                        case 0:
                            break;
                        case 1:
                            // Lengths are stored in points, as parseLengthPoints returns them.
                            field.width = FieldUtils.parseLengthPoints(reader.getValue());
                            break;
                        case 2:
                            field.height = FieldUtils.parseLengthPoints(reader.getValue());
                            break;
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                            ctx.warnUnsupportedAttr(256, false, "control");
                            break;
                        default:
                            ctx.warnUnexpectedTag("control", reader.getName());
                            break;
                    }
                }
            }
        }

        XmlReaderWrapper2 xmlReader = ctx.xmlReader;
        // Walks the children of the control element one at a time.
        while (xmlReader.searchElement("control", 0)) {
            String elemName = xmlReader.getName();
            boolean isWarningElement = "glue-point".equals(elemName) ||
                    "desc".equals(elemName) || "title".equals(elemName);
            if (isWarningElement) {
                ctx.warnUnsupportedAttr(1, true, "control");
            } else {
                xmlReader.skipElement();
            }
        }

        // Only check box (StringPairRecord) results are converted; other or missing fields produce no output.
        if (field instanceof StringPairRecord) {
            FieldConverter.convertFormCheckbox(ctx, parent, (StringPairRecord) field, attrs, options);
        }
    }

    /**
     * The order of these names fixes the case numbers in parseControl's switch, so inserting a
     * name shifts every later case.
     */
    public static final AttributeSet2 CONTROL_ATTRIBUTES =
            new AttributeSet2("control", "width", "height", "style-name", "caption-id",
                "class-names", "id", "layer", "name", "text-style-name", "transform",
                "z-index", "x", "y", "end-cell-address", "end-x", "end-y",
                "table-background", "anchor-page-number", "anchor-type");
}
