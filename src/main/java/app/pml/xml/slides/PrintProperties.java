/*
 * Reads five optional print settings from attributes, two as unchecked strings and three as
 * boolean flags. It accepts only an extLst child, which is kept in extensionList.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;

import org.xml.sax.Attributes;

public final class PrintProperties extends XmlNode
{
    public ExtensionList extensionList;

    @Override
    public void readAttributes(Attributes attributes)
    {
        // Optional Attributes
        String prnWhat = attributes.getValue("prnWhat");
        // Each attribute is handled only when present, so an element with no attributes reads
        // without error.
        if (prnWhat != null)
        {
            // prnWhat and clrMode are taken as raw text and are not checked against a fixed set of
            // values.
            prnWhat = new String(prnWhat);
        }

        String clrMode = attributes.getValue("clrMode");
        if (clrMode != null)
        {
            clrMode = new String(clrMode);
        }

        String hiddenSlides = attributes.getValue("hiddenSlides");
        if (hiddenSlides != null)
        {
            // Flags accept case-insensitive "true" or "1" as true. "0", "false" or other text
            // gives false rather than an error.
            boolean _hiddenSlides = Boolean.parseBoolean(hiddenSlides) || "1".equals(hiddenSlides);
        }
        //TODO: What to do with this attribute?

        String scaleToFitPaper = attributes.getValue("scaleToFitPaper");
        if (scaleToFitPaper != null)
        {
            boolean _scaleToFitPaper = Boolean.parseBoolean(scaleToFitPaper) || "1".equals(scaleToFitPaper);
        }

        String frameSlides = attributes.getValue("frameSlides");
        if (frameSlides != null)
        {
            boolean _frameSlides = Boolean.parseBoolean(frameSlides) || "1".equals(frameSlides);
        }
    }

    @Override
    public XmlNode createChild(String elementName)
    {
        // Child Elements
        //TODO: What to do with Empty Elements?

        if ("extLst".equals(elementName))
        {
            return this.extensionList = new ExtensionList();
        }
        else
        {
            // Any child besides extLst throws RuntimeException. A repeated extLst replaces the
            // earlier one.
            throw new RuntimeException(
                    "Element 'CT_PrintProperties' sholdn't have child element '" + elementName + "'!");
        }
    }
}
