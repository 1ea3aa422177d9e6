/*
 * Reads a font reference: the idx attribute goes into index, and a color child creates one of six
 * color nodes, chosen by element name, stored in the matching field and returned. Unknown child
 * names throw a RuntimeException.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

// CT_FontReference
public final class FontReferenceParser extends XmlNode {
    public String index;
    public ScRgbColor scRgbColor;
    public SRgbColor srgbColor;
    public HslColor hslColor;
    public SystemColor sysColor;
    public SchemeColor schemeColor;
    public PresetColor presetColor;

    @Override
    public final void readAttributes(final Attributes attributes) {
        // idx is required here; when it is absent, new String(null) throws NullPointerException.
        index = new String(attributes.getValue("idx"));
    }

    @Override
    public final XmlNode createChild(final String childName) {
        final XmlNode _handler;
        if ("scrgbClr".equals(childName)) {
            // Each branch assigns the field and the handler in one expression; different color
            // children can all be stored, while a repeated name replaces its earlier node.
            _handler = scRgbColor = new ScRgbColor();
        } else if ("srgbClr".equals(childName)) {
            _handler = srgbColor = new SRgbColor();
        } else if ("hslClr".equals(childName)) {
            _handler = hslColor = new HslColor();
        } else if ("sysClr".equals(childName)) {
            _handler = sysColor = new SystemColor();
        } else if ("schemeClr".equals(childName)) {
            _handler = schemeColor = new SchemeColor();
        } else if ("prstClr".equals(childName)) {
            _handler = presetColor = new PresetColor();
        } else {
            throw new RuntimeException(Helpers.concatThreeStrings(
                    "Element 'CT_FontReference' sholdn't have"
                    + " child element '", childName, "'!"));
        }
        return _handler;
    }
}
