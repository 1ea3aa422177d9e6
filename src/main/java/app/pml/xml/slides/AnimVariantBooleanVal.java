/*
 * Reads the required val attribute of a boolean animation value and rejects every child element.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;

import org.xml.sax.Attributes;

public final class AnimVariantBooleanVal extends XmlNode
{
    @Override
    public void readAttributes(Attributes attributes)
    {
        // Required Attributes
        String val = attributes.getValue("val");
        // Case-insensitive "true" or "1" gives true. "0", "false", a missing attribute (null) or
        // any other text gives false without an exception.
        boolean _val = Boolean.parseBoolean(val) || "1".equals(val);
    }

    @Override
    public XmlNode createChild(String elementName)
    {
        // Child Elements
        //TODO: What to do with Empty Elements?

        throw new RuntimeException(
                "Element 'CT_TLAnimVariantBooleanVal' sholdn't have " +
                        "child element '" + elementName + "'!");
    }
}
