/*
 * Carries an attribute name and its value as two public fields on top of XmlNamePair.
 */
package app.render;

public final class AttributeBinding extends XmlNamePair {
    public String attributeName;
    public String attributeValue;
}
