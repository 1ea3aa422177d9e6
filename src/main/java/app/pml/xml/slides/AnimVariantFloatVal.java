/*
 * Parses the required val attribute of a floating-point animation value and rejects every child
 * element.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;

import org.xml.sax.Attributes;

public final class AnimVariantFloatVal extends XmlNode
{
    /**
     * Double.parseDouble throws NullPointerException when val is absent and NumberFormatException
     * when it is not a number. For example "1.5" parses, but "abc" throws.
     */
    @Override
    public void readAttributes(Attributes attributes)
    {
        // Required Attributes
        double val = Double.parseDouble(attributes.getValue("val"));
    }

    @Override
    public XmlNode createChild(String elementName)
    {
        // Child Elements
        //TODO: What to do with Empty Elements?

        throw new RuntimeException(
                "Element 'CT_TLAnimVariantFloatVal' sholdn't have child element '" + elementName + "'!");
    }
}
