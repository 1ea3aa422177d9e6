/*
 * Parses an outer shadow element. When present, readAttributes checks blurRad and dist as longs;
 * dir, sx, sy, kx and ky as ints; and reads algn and rotWithShape as text. createChild creates one
 * of six color node types by element name, stores it in the field for that type and returns it.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.util.Helpers;
import app.pptx.xml.parse.XmlNode;

public final class OuterShadowEffect extends XmlNode {
    /**
     * One field per color kind; each stays null unless a child of that kind appears.
     */
    public ScRgbColor scRgbColor;
    public SRgbColor srgbColor;
    public HslColor hslColor;
    public SystemColor sysColor;
    public SchemeColor schemeColor;
    public PresetColor presetColor;

    public OuterShadowEffect() {
    }

    @Override
    public final void readAttributes(Attributes atts) {
        // Attribute values are parsed for validation only; none are kept.
        String blurRad = atts.getValue("blurRad");
        // Every attribute is optional, so a missing one is skipped. blurRad and dist accept values
        // beyond the int range because they go through Long.parseLong.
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
        // sx, sy, kx and ky go through Integer.parseInt. For example, "100000" and "-50000" pass,
        // while "1.5" or "50%" throw NumberFormatException.
        attrValue = atts.getValue("sx");
        if (attrValue != null) {
            Integer.parseInt(attrValue);
        }
        attrValue = atts.getValue("sy");
        if (attrValue != null) {
            Integer.parseInt(attrValue);
        }
        attrValue = atts.getValue("kx");
        if (attrValue != null) {
            Integer.parseInt(attrValue);
        }
        attrValue = atts.getValue("ky");
        if (attrValue != null) {
            Integer.parseInt(attrValue);
        }
        // algn is copied as text without checking its value, so any string passes.
        attrValue = atts.getValue("algn");
        if (attrValue != null) {
            new String(attrValue);
        }
        // Boolean.parseBoolean never throws, so any text in rotWithShape is accepted.
        attrValue = atts.getValue("rotWithShape");
        if (attrValue != null && !Boolean.parseBoolean(attrValue)) {
            "1".equals(attrValue);
        }
    }

    @Override
    public final XmlNode createChild(String name) {
        // Each color kind has its own field, so a repeated kind replaces its earlier node and
        // different kinds can coexist.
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
            // Any name outside the six color elements throws a RuntimeException naming this
            // element type.
            throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_OuterShadowEffect' sholdn't have child element '", name, "'!"));
        }
    }
}
