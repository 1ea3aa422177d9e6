/*
 * Reads a trigger's time node id from the required val attribute and rejects any child element.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class TriggerTimeNodeId extends XmlNode {

    @Override
    final public void readAttributes(Attributes attrs) {
        // A missing val gives null, and Long.parseLong throws NumberFormatException on it, just as
        // it does for non-numeric text.
        Long.parseLong(attrs.getValue("val"));
    }

    @Override
    final public XmlNode createChild(String qName) {
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TLTriggerTimeNodeID' sholdn't have child element '", qName, "'!"));
    }

}
