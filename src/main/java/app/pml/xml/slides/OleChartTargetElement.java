/*
 * Reads a required type string and an optional numeric lvl of a chart target element. No child
 * elements are accepted.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;

import org.xml.sax.Attributes;

public final class OleChartTargetElement extends XmlNode
{
    @Override
    public void readAttributes(Attributes attributes)
    {
        // Required Attributes
        String type = attributes.getValue("type");
        // A missing type throws NullPointerException.
        type = new String(type);

        // Optional Attributes
        String lvl = attributes.getValue("lvl");
        if (lvl != null)
        {
            // When present, lvl must fit a long. "2" parses to 2, while "two" throws
            // NumberFormatException.
            long _lvl = Long.parseLong(lvl);
        }
    }

    @Override
    public XmlNode createChild(String elementName)
    {
        // Child Elements
        //TODO: What to do with Empty Elements?

        throw new RuntimeException(
                "Element 'CT_TLOleChartTargetElement' sholdn't have child element '" + elementName + "'!");
    }
}
