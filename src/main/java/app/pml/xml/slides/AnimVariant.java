/*
 * Holds one animation variant value read from XML. createChild maps each of five child element
 * names to a new node of the matching type, stores it in the matching public field and returns it
 * to the caller. readAttributes reads nothing, so attributes never affect the fields.
 */
package app.pml.xml.slides;

import app.drawingml.parser.Color2;
import app.pptx.xml.parse.XmlNode;

import org.xml.sax.Attributes;

public final class AnimVariant extends XmlNode
{
    public AnimVariantBooleanVal boolValue;
    public AnimVariantIntegerVal intValue;
    public AnimVariantFloatVal floatValue;
    public AnimVariantStringVal stringValue;
    public Color2 colorValue;

    @Override
    public void readAttributes(Attributes attributes)
    {
        //TODO: What to do with Empty Elements?
    }

    /**
     * Each branch sets only its own field, so several value kinds can be set on one node. A
     * repeated name replaces the earlier node in its field.
     */
    @Override
    public XmlNode createChild(String elementName)
    {
        // Child Elements
        if ("boolVal".equals(elementName))
        {
            return this.boolValue = new AnimVariantBooleanVal();
        }
        else if ("intVal".equals(elementName))
        {
            return this.intValue = new AnimVariantIntegerVal();
        }
        else if ("fltVal".equals(elementName))
        {
            return this.floatValue = new AnimVariantFloatVal();
        }
        else if ("strVal".equals(elementName))
        {
            return this.stringValue = new AnimVariantStringVal();
        }
        else if ("clrVal".equals(elementName))
        {
            return this.colorValue = new Color2();
        }
        else
        {
            // Any other name throws, so an unexpected child stops the caller at that element.
            throw new RuntimeException(
                    "Element 'CT_TLAnimVariant' sholdn't have child element '" + elementName + "'!");
        }
    }
}
