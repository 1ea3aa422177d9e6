/*
 * Reads the two required and three optional attributes of the element and rejects any child
 * element.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;

import org.xml.sax.Attributes;

public final class OleBuildChart extends XmlNode
{
    @Override
    public void readAttributes(Attributes attributes)
    {
        // Required Attributes
        String spid = attributes.getValue("spid");
        // Required attributes are read first. A missing spid throws NullPointerException here, and
        // a missing or non-numeric grpId throws NumberFormatException before any optional
        // attribute is looked at.
        spid = new String(spid);

        long grpId = Long.parseLong(attributes.getValue("grpId"));

        // Optional Attributes
        String uiExpand = attributes.getValue("uiExpand");
        if (uiExpand != null)
        {
            // The optional flags share one rule: case-insensitive "true" or "1" is true, otherwise
            // false. bld is kept as unchecked text.
            boolean _uiExpand = Boolean.parseBoolean(uiExpand) || "1".equals(uiExpand);
        }

        String bld = attributes.getValue("bld");
        if (bld != null)
        {
            bld = new String(bld);
        }

        String animBg = attributes.getValue("animBg");
        if (animBg != null)
        {
            boolean _animBg = Boolean.parseBoolean(animBg) || "1".equals(animBg);
        }
    }

    @Override
    public XmlNode createChild(String elementName)
    {
        // Child Elements
        //TODO: What to do with Empty Elements?

        throw new RuntimeException(
                "Element 'CT_TLOleBuildChart' sholdn't have child element '" + elementName + "'!");
    }
}
