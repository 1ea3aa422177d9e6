/*
 * Reads the optional orient and dir attributes of a split transition as raw strings and rejects
 * every child element.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;

import org.xml.sax.Attributes;

public final class SplitTransition extends XmlNode
{
    @Override
    public void readAttributes(Attributes attributes)
    {
        // Optional Attributes
        String orient = attributes.getValue("orient");
        // Each attribute is copied only when present, because new String(null) would throw
        // NullPointerException. Values are not checked against any list, so any text is accepted.
        if (orient != null)
        {
            orient = new String(orient);
        }

        String dir = attributes.getValue("dir");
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
                "Element 'CT_SplitTransition' sholdn't have child element '" + elementName + "'!");
    }
}
