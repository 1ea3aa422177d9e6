/*
 * Reads the optional spokes attribute of a wheel transition as a long. No child elements are
 * permitted.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;

import org.xml.sax.Attributes;

public final class WheelTransition extends XmlNode
{
    @Override
    public void readAttributes(Attributes attributes)
    {
        // Optional Attributes
        String spokes = attributes.getValue("spokes");
        if (spokes != null)
        {
            // spokes is parsed only when present. "4" becomes 4, while non-numeric or empty text
            // throws NumberFormatException out of readAttributes.
            long _spokes = Long.parseLong(spokes);
        }
    }

    @Override
    public XmlNode createChild(String elementName)
    {
        // Child Elements
        //TODO: What to do with Empty Elements?

        throw new RuntimeException(
                "Element 'CT_WheelTransition' sholdn't have child element '" + elementName + "'!");
    }
}
