/*
 * Parses an inner shadow element. When present, readAttributes checks that blurRad and dist parse
 * as longs and dir as an int. createChild creates one of six color node types by element name,
 * stores it in the field for that type and returns it.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.util.Helpers;
import app.pptx.xml.parse.XmlNode;

public final class InnerShadowEffect extends XmlNode {
    /**
     * One field per color kind; each stays null unless a child of that kind appears.
     */
    public ScRgbColor scRgbColor;
    public SRgbColor srgbColor;
    public HslColor hslColor;
    public SystemColor sysColor;
    public SchemeColor schemeColor;
    public PresetColor presetColor;

    public InnerShadowEffect() {
    }

    @Override
    public final void readAttributes(Attributes atts) {
        // Attribute values are parsed for validation only; none are kept.
        String blurRad = atts.getValue("blurRad");
        // Each attribute is optional, so absent ones are skipped, but present non-numeric text
        // throws NumberFormatException. blurRad and dist use long parsing, so values beyond the
        // int range still pass, while dir must fit in an int.
        if (blurRad != null) {
            Long.parseLong(blurRad);
        }
        String dist = atts.getValue("dist");
        if (dist != null) {
            Long.parseLong(dist);
        }
        String attrValue = atts.getValue("dir");
        if (attrValue != null) {
            Integer.parseInt(attrValue);
        }
    }

    @Override
    public final XmlNode createChild(String name) {
        // Each color kind has its own field, so several different color children can all be set at
        // once, and a repeated kind replaces its earlier node. This node does not record which
        // color came last.
        XmlNode xmlNode;
        if ("scrgbClr".equals(name)) {
            xmlNode = new ScRgbColor();
            scRgbColor = (ScRgbColor)xmlNode;
            return xmlNode;
        } else if ("srgbClr".equals(name)) {
            xmlNode = new SRgbColor();
            srgbColor = (SRgbColor)xmlNode;
            return xmlNode;
        } else if ("hslClr".equals(name)) {
            xmlNode = new HslColor();
            hslColor = (HslColor)xmlNode;
            return xmlNode;
        } else if ("sysClr".equals(name)) {
            xmlNode = new SystemColor();
            sysColor = (SystemColor)xmlNode;
            return xmlNode;
        } else if ("schemeClr".equals(name)) {
            xmlNode = new SchemeColor();
            schemeColor = (SchemeColor)xmlNode;
            return xmlNode;
        } else if ("prstClr".equals(name)) {
            xmlNode = new PresetColor();
            presetColor = (PresetColor)xmlNode;
            return xmlNode;
        } else {
            // Any name outside the six color elements throws, so non-color children cannot be
            // attached to the shadow.
            throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_InnerShadowEffect' sholdn't have child element '", name, "'!"));
        }
    }
}
