/*
 * Reads publishing settings from attributes and routes four child element names to typed nodes
 * held in public fields. Three attributes are optional and handled only when present. The
 * relationship id, looked up by namespace URI plus local name, is required. A repeated child
 * replaces the earlier node in its field.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;

import org.xml.sax.Attributes;

public final class HtmlPublishProperties extends XmlNode
{
    public EmptyElement allSlides;
    public IndexRange slideRange;
    public CustomShowId customShow;
    public ExtensionList extensionList;

    @Override
    public void readAttributes(Attributes attributes)
    {
        // Optional Attributes
        String showSpeakerNotes = attributes.getValue("showSpeakerNotes");
        if (showSpeakerNotes != null)
        {
            boolean _showSpeakerNotes = Boolean.parseBoolean(showSpeakerNotes) || "1".equals(showSpeakerNotes);
        }

        String pubBrowser = attributes.getValue("pubBrowser");
        if (pubBrowser != null)
        {
            pubBrowser = new String(pubBrowser);
        }

        String title = attributes.getValue("title");
        if (title != null)
        {
            title = new String(title);
        }

        // Required Attributes
        String id = attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
        // new String throws NullPointerException when the relationship id is missing, so an
        // element without it fails here.
        id = new String(id);
    }

    @Override
    public XmlNode createChild(String elementName)
    {
        // Child Elements
        //TODO: What to do with Empty Elements?

        if ("sldAll".equals(elementName))
        {
            // sldAll, sldRg and custShow each fill their own field, so nothing in this method
            // stops more than one of them from being set.
            return this.allSlides = new EmptyElement();
        }
        else if ("sldRg".equals(elementName))
        {
            return this.slideRange = new IndexRange();
        }
        else if ("custShow".equals(elementName))
        {
            return this.customShow = new CustomShowId();
        }
        else if ("extLst".equals(elementName))
        {
            return this.extensionList = new ExtensionList();
        }
        else
        {
            // Unknown names throw RuntimeException.
            throw new RuntimeException(
                    "Element 'CT_HtmlPublishProperties' sholdn't have " +
                            "child element '" + elementName + "'!");
        }
    }
}
