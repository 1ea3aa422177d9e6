/*
 * Reads the optional showScrollbar flag of this show-info element and rejects every child element.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;

import org.xml.sax.Attributes;

public final class ShowInfoBrowse extends XmlNode
{
    @Override
    public void readAttributes(Attributes attributes)
    {
        // Optional Attributes
        String showScrollbar = attributes.getValue("showScrollbar");
        // The flag is parsed only when present. "1" or case-insensitive "true" gives true, any
        // other text gives false, and no value raises an exception.
        if (showScrollbar != null)
        {
            boolean _showScrollbar = Boolean.parseBoolean(showScrollbar) || "1".equals(showScrollbar);
        }
    }

    @Override
    public XmlNode createChild(String elementName)
    {
        // Child Elements
        //TODO: What to do with Empty Elements?

        throw new RuntimeException(
                "Element 'CT_ShowInfoBrowse' sholdn't have child element '" + elementName + "'!");
    }
}
