/*
 * Reads four optional flag attributes (sldNum, hdr, ftr, dt) and accepts only an extLst child,
 * which it keeps in extensionList.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;

import org.xml.sax.Attributes;

public final class HeaderFooter extends XmlNode
{
    public ExtensionListModify extensionList;

    /**
     * Each flag is parsed only when present. Case-insensitive "true" or "1" counts as true, so "0"
     * and "yes" both yield false.
     */
    @Override
    public void readAttributes(Attributes attributes)
    {
        // Optional Attributes
        String sldNum = attributes.getValue("sldNum");
        if (sldNum != null)
        {
            boolean _sldNum = Boolean.parseBoolean(sldNum) || "1".equals(sldNum);
        }

        String hdr = attributes.getValue("hdr");
        if (hdr != null)
        {
            boolean _hdr = Boolean.parseBoolean(hdr) || "1".equals(hdr);
        }

        String ftr = attributes.getValue("ftr");
        if (ftr != null)
        {
            boolean _ftr = Boolean.parseBoolean(ftr) || "1".equals(ftr);
        }

        String dt = attributes.getValue("dt");
        if (dt != null)
        {
            boolean _dt = Boolean.parseBoolean(dt) || "1".equals(dt);
        }
    }

    @Override
    public XmlNode createChild(String elementName)
    {
        // Child Elements
        //TODO: What to do with Empty Elements?

        if ("extLst".equals(elementName))
        {
            // A second extLst replaces the first in extensionList.
            return this.extensionList = new ExtensionListModify();
        }
        else
        {
            // Any other child name throws, and the message names the child element.
            throw new RuntimeException(
                    "Element 'CT_HeaderFooter' sholdn't have child element '" + elementName + "'!");
        }
    }
}
