/*
 * Reads the optional fullScrn flag of a video media node and keeps its cMediaNode child in
 * mediaNode. It mirrors the audio variant apart from the attribute.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;

import org.xml.sax.Attributes;

public final class MediaNodeVideo extends XmlNode
{
    public CommonMediaNodeDataHandler mediaNode;

    @Override
    public void readAttributes(Attributes attributes)
    {
        // getValue returns null when fullScrn is absent, so the flag is parsed only if present.
        // "1" or "TRUE" gives true.
        String fullScrn = attributes.getValue("fullScrn");
        if (fullScrn != null)
        {
            boolean _fullScrn = Boolean.parseBoolean(fullScrn) || "1".equals(fullScrn);
        }
    }

    @Override
    public XmlNode createChild(String elementName)
    {
        // Child Elements
        if ("cMediaNode".equals(elementName))
        {
            return this.mediaNode = new CommonMediaNodeDataHandler();
        }
        else
        {
            // Every child other than cMediaNode throws.
            throw new RuntimeException(
                    "Element 'CT_TLMediaNodeVideo' sholdn't have child element '" + elementName + "'!");
        }
    }
}
