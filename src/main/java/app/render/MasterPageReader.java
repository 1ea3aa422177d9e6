/*
 * Reads one master-page element from the XML reader held in FieldContext. Attributes come first:
 * generic name attributes go to FieldContext, and the page layout name and next style name are
 * kept in a FontFaceSpec. The layout name is then resolved through the style registry to build the
 * spec's StyleNode, and the spec is added to the context's tableStyles. Finally the child elements
 * are walked. Header and footer variants go to HeaderFooterHandler, names at positions 7 to 38 of
 * ELEMENT_NAMES raise a warning, and anything else is skipped.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.XmlReaderWrapper2;
import doc.util.Strings;

public final class MasterPageReader
{
    /**
     * Positions matter. Entries 0 to 6 match the constants below, and entries 7 to 38 are the
     * child names handled by the warning case in the second loop.
     */
    public static final AttributeSet2 ELEMENT_NAMES = new AttributeSet2("page-layout-name",
    "next-style-name", "style-name", "header", "header-left",
            "footer", "footer-left", "animate", "animateColor", "animateMotion",
            "animateTransform", "audio", "command", "iterate", "", "seq", "set",
            "transitionFilter", "scene", "", "caption", "circle", "connector",
            "control", "custom-shape", "ellipse", "frame", "", "layer-set",
            "line", "measure", "page-thumbnail", "path", "polygon", "polyline",
            "rect", "regular-polygon", "forms", "notes");
    
    private static final String NS = "master-page";
    
    /**
     * Positions in ELEMENT_NAMES for the attributes and the header or footer children.
     */
    private static final int LAYOUT_NAME = 0;
    private static final int NEXT_STYLE_NAME = 1;
    private static final int STYLE_NAME = 2;
    private static final int HEADER = 3;
    private static final int HEADER_LEFT = 4;
    private static final int FOOTER = 5;
    private static final int FOOTER_LEFT = 6;
    
    /**
     * Expects the reader to be on a master-page element with its attributes still unread.
     */
    public static void readMasterPage(FieldContext pp)
    {
        FontFaceSpec pa = new FontFaceSpec();
        StyleCursor reader = pp.xmlReader;
        int num3;
        
        // Read the master page attributes
        while (reader.hasNext())
        {
            // Generic name attributes are consumed here first, so they never reach the switch or
            // the unexpected-tag warning.
            if (FieldContext.readNameAttributes(reader, pa)) continue;
            num3 = ELEMENT_NAMES.indexOf(reader.getName());
            switch (num3)
            {
                case LAYOUT_NAME:
                    pa.family = reader.getValue();
                    break;

                case NEXT_STYLE_NAME:
                    // The next style name is unescaped before storing. The layout name is stored
                    // as read.
                    pa.source = FieldUtils.unescapeIdentifier(reader.getValue());
                    break;

                case STYLE_NAME:
                    // style-name is reported as unsupported and otherwise dropped.
                    pp.warnUnsupportedAttr(256, false, "style:master-page");
                    break;

                // Any other attribute, including a header or footer name, is reported as
                // unexpected.
                default:
                    pp.warnUnexpectedTag(NS, reader.getName());
                    break;
            }
        }
        // The registry lookup is used only when it returns a TableOptionsModel. Any other result
        // is treated like a miss.
        Class< ? >  type = TableOptionsModel.class;
        XmlNamePair collection = pp.styleRegistry.lookup(pa.family, null, pp.inHeaderFooter, true);
        if (!type.isInstance(collection))
        {
            collection = null;
        }
        TableOptionsModel binder = (TableOptionsModel)type.cast(collection);
        // With no binder, or a binder without styles, the StyleNode is built from the document
        // alone.
        if ((binder != null) && (binder.styles != null))
        {
            pa.font = new StyleNode(pp.document, binder.styles);
        }
        else
        {
            pa.font = new StyleNode(pp.document);
        }
        // The spec is registered before the children are read, so HeaderFooterHandler receives a
        // spec that is already in tableStyles.
        Strings.add(pp.tableStyles, pa);
        XmlReaderWrapper2 reader2 = pp.xmlReader;
        
        // Switch over inner master page elements
        while (reader2.searchElement(NS, 0))
        {
            String str = reader2.getName();
            switch (ELEMENT_NAMES.indexOf(reader2.getName()))
            {
                case HEADER:
                case HEADER_LEFT:
                case FOOTER:
                case FOOTER_LEFT:
                {
                    HeaderFooterHandler.apply(pp, pa, str);
                    break;
                }
                // These children are reported as unsupported but not skipped here.
                case 7: case 8: case 9: case 10: case 11: case 12: case 13: case 14:
                case 15: case 16: case 17: case 18: case 19: case 20: case 21: case 22:
                case 23: case 24: case 25: case 26: case 27: case 28: case 29: case 30:
                case 31: case 32: case 33: case 34: case 35: case 36: case 37: case 38:
                {
                    pp.warnUnsupportedAttr(1, true, "style:master-page");
                    break;
                }
                // Unknown children are skipped whole, so the next search starts after them.
                default:
                    reader2.skipElement();
                    break;
            }
        }
    }
}
