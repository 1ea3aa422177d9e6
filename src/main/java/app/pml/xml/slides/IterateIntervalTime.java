/*
 * Reads the required val attribute of an iteration interval given as a time string and rejects
 * every child element.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;

import org.xml.sax.Attributes;

public final class IterateIntervalTime extends XmlNode
{
    /**
     * The value is kept as text without parsing. new String throws NullPointerException when val
     * is absent, so the attribute must be present.
     */
    @Override
    public void readAttributes(Attributes attributes)
    {
        // Required Attributes
        String val = attributes.getValue("val");
        val = new String(val);
    }

    @Override
    public XmlNode createChild(String elementName)
    {
        // Child Elements
        //TODO: What to do with Empty Elements?

        throw new RuntimeException(
                "Element 'CT_TLIterateIntervalTime' sholdn't have child element '" + elementName + "'!");
    }
}
