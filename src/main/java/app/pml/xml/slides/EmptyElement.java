/*
 * Represents an element with no attributes of interest and no children: readAttributes does
 * nothing, and createChild throws for every tag name.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class EmptyElement extends XmlNode {

    @Override
    final public void readAttributes(Attributes attrs) { }

    @Override
    final public XmlNode createChild(String qName) {
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_Empty' sholdn't have child element '", qName, "'!"));
    }

}
