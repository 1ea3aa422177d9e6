/*
 * Parses the required integer val attribute of an iteration interval given as a percentage and
 * rejects every child element.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;

import org.xml.sax.Attributes;

public final class IterateIntervalPercentage extends XmlNode
{
    /**
     * A missing or non-integer val makes Integer.parseInt throw NumberFormatException. No range
     * check is applied, so "-5" or "150000" parse as given.
     */
    @Override
    public void readAttributes(Attributes attributes)
    {
        // Required Attributes
        Integer val = Integer.parseInt(attributes.getValue("val"));
    }

    @Override
    public XmlNode createChild(String elementName)
    {
        // Child Elements
        //TODO: What to do with Empty Elements?

        throw new RuntimeException(
                "Element 'CT_TLIterateIntervalPercentage' sholdn't have child element '" + elementName + "'!");
    }
}
