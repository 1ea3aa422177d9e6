/*
 * Reads a shape's non-visual identity. The id and name attributes are required, while descr and
 * hidden are optional. createChild stores the click hyperlink, the hover hyperlink and an
 * extension list each in a single field.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;
import org.xml.sax.Attributes;

public final class NonVisualDrawingProps extends XmlNode {

    public long shapeId;

    public String name;

    public String description;

    /**
     * Stays false unless hidden is "true" in any letter case or "1"; for example, "0" gives false.
     */
    public boolean hidden = false;

    public Hyperlink clickHyperlink;

    public Hyperlink hoverHyperlink;

    public OfficeArtExtensionList extensionList;

    @Override
    public final void readAttributes(Attributes attrs) {
        String val = attrs.getValue("id");
        // id is required: when it is missing, Long.parseLong receives null and throws
        // NumberFormatException.
        shapeId = Long.parseLong(val);

        val = attrs.getValue("name");
        // name is also required; when it is missing, new String(null) throws NullPointerException.
        name = new String(val);

        val = attrs.getValue("descr");
        if (val != null) {
            description = new String(val);
        }

        val = attrs.getValue("hidden");
        if (val != null) {
            hidden = Boolean.parseBoolean(val) || "1".equals(val);
        }
    }

    @Override
    public final XmlNode createChild(String name) {
        if ("hlinkClick".equals(name)) {
            return clickHyperlink = new Hyperlink();
        }

        if ("hlinkHover".equals(name)) {
            return hoverHyperlink = new Hyperlink();
        }

        if ("extLst".equals(name)) {
            return extensionList = new OfficeArtExtensionList();
        }

        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_NonVisualDrawingProps' sholdn't have child element '", name, "'!"));
    }
}
