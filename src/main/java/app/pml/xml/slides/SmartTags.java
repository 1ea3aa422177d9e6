package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;

import org.xml.sax.Attributes;

public final class SmartTags extends XmlNode
{
    @Override
    public void readAttributes(Attributes attributes)
    {
        // Required Attributes
        String id = attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
        id = new String(id);

        //TODO: What can you do with this attribute?
    }

    @Override
    public XmlNode createChild(String elementName)
    {
        // Child Elements
        //TODO: What to do with Empty Elements?

        throw new RuntimeException(
                "Element 'CT_SmartTags' sholdn't have child element '" + elementName + "'!");
    }
}
