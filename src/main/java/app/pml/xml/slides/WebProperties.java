/*
 * Reads nine optional web publishing attributes, six boolean flags and three strings, and accepts
 * extLst as its only child, kept in extensionList. Each attribute is looked up on its own and
 * handled only when present, so any subset may appear.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;

import org.xml.sax.Attributes;

public final class WebProperties extends XmlNode
{
    public ExtensionList extensionList;

    @Override
    public void readAttributes(Attributes attributes)
    {
        // Optional Attributes
        String showAnimation = attributes.getValue("showAnimation");
        // All six flags share one rule: "1" or case-insensitive "true" gives true. "0", "false"
        // and any other text give false, never an exception.
        if (showAnimation != null)
        {
            boolean _showAnimation = Boolean.parseBoolean(showAnimation) || "1".equals(showAnimation);
        }

        String resizeGraphics = attributes.getValue("resizeGraphics");
        if (resizeGraphics != null)
        {
            boolean _resizeGraphics = Boolean.parseBoolean(resizeGraphics) || "1".equals(resizeGraphics);
        }

        String allowPng = attributes.getValue("allowPng");
        if (allowPng != null)
        {
            boolean _allowPng = Boolean.parseBoolean(allowPng) || "1".equals(allowPng);
        }

        String relyOnVml = attributes.getValue("relyOnVml");
        if (relyOnVml != null)
        {
            boolean _relyOnVml = Boolean.parseBoolean(relyOnVml) || "1".equals(relyOnVml);
        }

        String organizeInFolders = attributes.getValue("organizeInFolders");
        if (organizeInFolders != null)
        {
            boolean _organizeInFolders = Boolean.parseBoolean(organizeInFolders) || "1".equals(organizeInFolders);
        }

        String useLongFilenames = attributes.getValue("useLongFilenames");
        if (useLongFilenames != null)
        {
            boolean _useLongFilenames = Boolean.parseBoolean(useLongFilenames) || "1".equals(useLongFilenames);
        }

        String imgSz = attributes.getValue("imgSz");
        if (imgSz != null)
        {
            // imgSz, encoding and clr are kept as raw text with no check against allowed values.
            // Each is copied only after the null check, since new String(null) would throw.
            imgSz = new String(imgSz);
        }

        String encoding = attributes.getValue("encoding");
        if (encoding != null)
        {
            encoding = new String(encoding);
        }

        String clr = attributes.getValue("clr");
        if (clr != null)
        {
            clr = new String(clr);
        }
    }

    @Override
    public XmlNode createChild(String elementName)
    {
        // Child Elements
        //TODO: What to do with Empty Elements?

        if ("extLst".equals(elementName))
        {
            // A repeated extLst replaces the earlier node.
            return this.extensionList = new ExtensionList();
        }
        else
        {
            // Any other child name throws RuntimeException.
            throw new RuntimeException(
                    "Element 'CT_WebProperties' sholdn't have child element '" + elementName + "'!");
        }
    }
}
