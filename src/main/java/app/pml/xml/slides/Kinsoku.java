/*
 * Stores the language and two character sets from the element's attributes in public string
 * fields. The element takes no child elements.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;

import org.xml.sax.Attributes;

public final class Kinsoku extends XmlNode
{
    /**
     * language stays null when lang is absent.
     */
    public String language;
    public String invalidStartChars;
    public String invalidEndChars;

    @Override
    public void readAttributes(Attributes attributes)
    {
        // Optional Attributes
        String lang = attributes.getValue("lang");
        if (lang != null)
        {
            this.language = new String(lang);
        }

        // Required Attributes
        String invalStChars = attributes.getValue("invalStChars");
        // invalStChars and invalEndChars are required. If either is missing, new String throws
        // NullPointerException; language may already be set by then while the later fields stay
        // null.
        this.invalidStartChars = new String(invalStChars);

        String invalEndChars = attributes.getValue("invalEndChars");
        this.invalidEndChars = new String(invalEndChars);
    }

    @Override
    public XmlNode createChild(String elementName)
    {
        // Child Elements
        //TODO: What to do with Empty Elements?

        throw new RuntimeException(
                "Element 'CT_Kinsoku' sholdn't have child element '" + elementName + "'!");
    }
}
