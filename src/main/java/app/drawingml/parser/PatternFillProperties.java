/*
 * Reads a pattern fill: the optional prst attribute names the preset pattern, and the fgClr and
 * bgClr children become Color2 nodes in separate fields, each created and returned when its
 * element is met.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import org.xml.sax.Attributes;

public final class PatternFillProperties extends XmlNode {

    public String prst;

    @Override
    public final void readAttributes(Attributes attributes) {
        // prst stays null when the attribute is missing.
        String presetPattern = attributes.getValue("prst");
        if (presetPattern != null) {
            this.prst = new String(presetPattern);
        }
    }

    public Color2 fgColor;
    public Color2 bgColor;

    @Override
    public final XmlNode createChild(String elementName) {
        if ("fgClr".equals(elementName)) {
            return this.fgColor = new Color2();
        } else if ("bgClr".equals(elementName)) {
            return this.bgColor = new Color2();
        } else {
            throw new RuntimeException(
                    "Element 'CT_PatternFillProperties' sholdn't have child element '" + elementName
                            + "'!");
        }
    }

}
