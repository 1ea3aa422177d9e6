/*
 * Reads a tags reference element, which has a relationships-namespace id attribute and accepts no
 * children.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class TagsData extends XmlNode {

    @Override
    final public void readAttributes(Attributes attrs) {
        // A missing id makes getValue return null, and new String then throws
        // NullPointerException.
        final String id = attrs.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
        new String(id);
    }

    @Override
    final public XmlNode createChild(String qName) {
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TagsData' sholdn't have child element '", qName, "'!"));
    }

}
