/*
 * Reads the optional restart attribute as a long and allows no child elements.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;

import org.xml.sax.Attributes;

public final class ShowInfoKiosk extends XmlNode
{
    @Override
    public void readAttributes(Attributes attributes)
    {
        // Optional Attributes
        String restart = attributes.getValue("restart");
        if (restart != null)
        {
            // A present restart must be a decimal long. For example "300000" parses, while "5m" or
            // an empty string throws NumberFormatException.
            long _restart = Long.parseLong(restart);
        }
    }

    @Override
    public XmlNode createChild(String elementName)
    {
        // Child Elements
        //TODO: What to do with Empty Elements?

        throw new RuntimeException(
                "Element 'CT_ShowInfoKiosk' sholdn't have child element '" + elementName + "'!");
    }
}
