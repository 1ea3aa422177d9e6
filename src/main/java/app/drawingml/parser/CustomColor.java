/*
 * Models a custom color entry: an optional name attribute plus a color child, which createChild
 * creates by element name, stores in the field for that color model and returns for further
 * parsing.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import org.xml.sax.Attributes;

public final class CustomColor extends XmlNode {

    @Override
    public final void readAttributes(Attributes attributes) {
        String name = attributes.getValue("name");
        if (name != null) {
            new String(name);
        }
    }

    public ScRgbColor scrgbColor;
    public SRgbColor srgbColor;
    public HslColor hslColor;
    public SystemColor sysColor;
    public SchemeColor schemeColor;
    public PresetColor prstColor;

    @Override
    public final XmlNode createChild(String elementName) {
        // A second child of the same kind replaces the first. Children of different kinds each
        // fill their own field, so more than one may be set at once.
        if ("scrgbClr".equals(elementName)) {
            return this.scrgbColor = new ScRgbColor();
        } else if ("srgbClr".equals(elementName)) {
            return this.srgbColor = new SRgbColor();
        } else if ("hslClr".equals(elementName)) {
            return this.hslColor = new HslColor();
        } else if ("sysClr".equals(elementName)) {
            return this.sysColor = new SystemColor();
        } else if ("schemeClr".equals(elementName)) {
            return this.schemeColor = new SchemeColor();
        } else if ("prstClr".equals(elementName)) {
            return this.prstColor = new PresetColor();
        } else {
            throw new RuntimeException(
                    "Element 'CT_CustomColor' sholdn't have child element '" + elementName + "'!");
        }

    }

}
