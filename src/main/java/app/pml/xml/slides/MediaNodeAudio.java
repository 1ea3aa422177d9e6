/*
 * Reads the optional isNarration flag of an audio media node and keeps its single allowed child,
 * cMediaNode, in mediaNode.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;

import org.xml.sax.Attributes;

public final class MediaNodeAudio extends XmlNode
{
    public CommonMediaNodeDataHandler mediaNode;

    @Override
    public void readAttributes(Attributes attributes)
    {
        // Optional Attributes
        String isNarration = attributes.getValue("isNarration");
        // The flag is parsed only when present. Case-insensitive "true" or "1" yields true, and
        // anything else yields false.
        if (isNarration != null)
        {
            boolean _isNarration = Boolean.parseBoolean(isNarration) || "1".equals(isNarration);
        }
    }

    @Override
    public XmlNode createChild(String elementName)
    {
        // Child Elements
        if ("cMediaNode".equals(elementName))
        {
            // A repeated cMediaNode replaces the earlier node. Any other name throws
            // RuntimeException.
            return this.mediaNode = new CommonMediaNodeDataHandler();
        }
        else
        {
            throw new RuntimeException(
                    "Element 'CT_TLMediaNodeAudio' sholdn't have child element '" + elementName + "'!");
        }
    }
}
