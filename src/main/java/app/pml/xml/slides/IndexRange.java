/*
 * Parses the required st and end attributes of an index range as longs and allows no child
 * elements.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;

import org.xml.sax.Attributes;

public final class IndexRange extends XmlNode
{
    /**
     * Long.parseLong throws NumberFormatException if either attribute is missing or non-numeric.
     * st is read first, so a bad st stops the method before end is parsed.
     */
    @Override
    public void readAttributes(Attributes attributes)
    {
        // Required Attributes
        long st = Long.parseLong(attributes.getValue("st"));

        long end = Long.parseLong(attributes.getValue("end"));
    }

    @Override
    public XmlNode createChild(String elementName)
    {
        // Child Elements
        //TODO: What to do with Empty Elements?

        throw new RuntimeException(
                "Element 'CT_IndexRange' sholdn't have child element '" + elementName + "'!");
    }
}
