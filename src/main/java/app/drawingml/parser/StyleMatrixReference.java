/*
 * Parses a style matrix reference. The required idx attribute is read as a long. Each of the six
 * recognised color kinds has a single field, and a repeated child of one kind replaces the earlier
 * node. Every new color node is returned for further parsing, and unknown names throw
 * RuntimeException.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;
import org.xml.sax.Attributes;

public final class StyleMatrixReference extends XmlNode {
    public long idx;
    public ScRgbColor scRgbColor;
    public SRgbColor srgbColor;
    public HslColor hslColor;
    public SystemColor sysColor;
    public SchemeColor schemeColor;
    public PresetColor presetColor;


    @Override
    public final void readAttributes(Attributes attributes) {
        String idx = attributes.getValue("idx");
        // Long.parseLong throws NumberFormatException when idx is absent (null) or is not a
        // decimal integer, e.g. "1.0". "+2" parses to 2.
        this.idx = Long.parseLong(idx);

    }


    @Override
    public final XmlNode createChild(String nodeName) {
        if ("scrgbClr".equals(nodeName)) {
            this.scRgbColor = new ScRgbColor();
            return this.scRgbColor;
        } else if ("srgbClr".equals(nodeName)) {
            this.srgbColor = new SRgbColor();
            return this.srgbColor;
        } else if ("hslClr".equals(nodeName)) {
            this.hslColor = new HslColor();
            return this.hslColor;
        } else if ("sysClr".equals(nodeName)) {
            this.sysColor = new SystemColor();
            return this.sysColor;
        } else if ("schemeClr".equals(nodeName)) {
            this.schemeColor = new SchemeColor();
            return this.schemeColor;
        } else if ("prstClr".equals(nodeName)) {
            this.presetColor = new PresetColor();
            return this.presetColor;
        } else {
            throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_StyleMatrixReference' sholdn\'t have child element '", nodeName, "'!"));
        }
    }
}
