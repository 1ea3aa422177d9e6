/*
 * Reads the optional dir attribute of a transition element and permits no child elements.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;

import org.xml.sax.Attributes;

public final class InOutTransition extends XmlNode
{
    @Override
    public void readAttributes(Attributes attributes)
    {
        // Optional Attributes
        String dir = attributes.getValue("dir");
        // dir is copied only when present, since new String(null) would throw
        // NullPointerException. Any text is accepted without being checked against allowed values.
        if (dir != null)
        {
            dir = new String(dir);
        }
    }

    @Override
    public XmlNode createChild(String elementName)
    {
        // Child Elements
        //TODO: What to do with Empty Elements?

        throw new RuntimeException(
                "Element 'CT_InOutTransition' sholdn't have child element '" + elementName + "'!");
    }
}
