/*
 * Checks the attributes of a reflection effect element and accepts no children. Each attribute is
 * optional and handled only when present: blurRad and dist are parsed as long, algn is copied as a
 * string, rotWithShape is read as a boolean, and all the rest are parsed as int. A non-numeric or
 * out-of-range number throws NumberFormatException, stopping at the first bad attribute in the
 * fixed order below.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class ReflectionEffectParser extends XmlNode {

    @Override
    public final void readAttributes(final Attributes attributes) {
        String attrValue;
        attrValue = attributes.getValue("blurRad");
        // blurRad uses Long.parseLong, so a value such as 3000000000 passes here although it would
        // fail on any of the int attributes.
        if (null != attrValue)
            Long.parseLong(attrValue);
        attrValue = attributes.getValue("stA");
        if (null != attrValue)
            Integer.parseInt(attrValue);
        attrValue = attributes.getValue("stPos");
        if (null != attrValue)
            Integer.parseInt(attrValue);
        attrValue = attributes.getValue("endA");
        if (null != attrValue)
            Integer.parseInt(attrValue);
        attrValue = attributes.getValue("endPos");
        if (null != attrValue)
            Integer.parseInt(attrValue);
        attrValue = attributes.getValue("dist");
        if (null != attrValue)
            Long.parseLong(attrValue);
        attrValue = attributes.getValue("dir");
        if (null != attrValue)
            Integer.parseInt(attrValue);
        attrValue = attributes.getValue("fadeDir");
        if (null != attrValue)
            Integer.parseInt(attrValue);
        attrValue = attributes.getValue("sx");
        if (null != attrValue)
            Integer.parseInt(attrValue);
        attrValue = attributes.getValue("sy");
        if (null != attrValue)
            Integer.parseInt(attrValue);
        attrValue = attributes.getValue("kx");
        if (null != attrValue)
            Integer.parseInt(attrValue);
        attrValue = attributes.getValue("ky");
        if (null != attrValue)
            Integer.parseInt(attrValue);
        attrValue = attributes.getValue("algn");
        if (null != attrValue) {
            new String(attrValue);
        }
        attrValue = attributes.getValue("rotWithShape");
        if (null != attrValue) {
            // Gives true for true in any letter case or for 1; any other text, such as 0 or yes,
            // gives false without error.
            final boolean value = Boolean.parseBoolean(attrValue)
                    || "1".equals(attrValue);
        }
    }

    @Override
    public final XmlNode createChild(final String childName) {
        throw new RuntimeException(Helpers.concatThreeStrings(
                "Element 'CT_ReflectionEffect' sholdn't have"
                + " child element '", childName, "'!"));
    }
}
