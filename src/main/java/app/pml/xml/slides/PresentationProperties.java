/*
 * Collects the child nodes of presentation properties. Each of six element names creates a node of
 * the matching type, stores it in its field and returns it to the caller. The element has no
 * attributes to read. Children are accepted in any order, and a repeated one overwrites its field,
 * so only the last occurrence stays reachable.
 */
package app.pml.xml.slides;

import app.drawingml.parser.ColorMRU;
import app.pptx.xml.parse.XmlNode;

import org.xml.sax.Attributes;

public final class PresentationProperties extends XmlNode
{
    public HtmlPublishProperties htmlPublishProperties;
    public WebProperties webProperties;
    public PrintProperties printProperties;
    public ShowProperties showProperties;
    public ColorMRU colorMru;
    public ExtensionList extensionList;

    @Override
    public void readAttributes(Attributes attributes)
    {
    }

    /**
     * Names are compared exactly and case-sensitively, so "WebPr" falls through to the exception.
     */
    @Override
    public XmlNode createChild(String elementName)
    {
        // Child Elements
        //TODO: How is the order of the child elements enforced?
        if ("htmlPubPr".equals(elementName))
        {
            return this.htmlPublishProperties = new HtmlPublishProperties();
        }
        else if ("webPr".equals(elementName))
        {
            return this.webProperties = new WebProperties();
        }
        else if ("prnPr".equals(elementName))
        {
            return this.printProperties = new PrintProperties();
        }
        else if ("showPr".equals(elementName))
        {
            return this.showProperties = new ShowProperties();
        }
        else if ("clrMru".equals(elementName))
        {
            return this.colorMru = new ColorMRU();
        }
        else if ("extLst".equals(elementName))
        {
            return this.extensionList = new ExtensionList();
        }
        else
        {
            throw new RuntimeException(
                    "Element 'CT_PresentationProperties' sholdn't have child element '" + elementName + "'!");
        }
    }
}
