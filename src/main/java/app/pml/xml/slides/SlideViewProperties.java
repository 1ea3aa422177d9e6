/*
 * Holds the slide view settings. createChild accepts only the common slide view properties and an
 * extension list, storing each new node in a field and returning it; attributes are ignored.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class SlideViewProperties extends XmlNode {

    // common slide view properties
    public CommonSlideViewProperties commonSlideViewProperties;

    // extension list
    public ExtensionList extensionList;

    @Override
    final public void readAttributes(Attributes attrs) { }

    @Override
    final public XmlNode createChild(String qName) {
        if (qName != null) {
            switch (qName) {
                // A repeated tag replaces the earlier node, and an absent one leaves its field
                // null.
                case "cSldViewPr":
                    XmlNode node = commonSlideViewProperties = new CommonSlideViewProperties();
                    return node;
                case "extLst":
                    node = extensionList = new ExtensionList();
                    return node;
            }
        }

        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_SlideViewProperties' sholdn't have child element '", qName, "'!"));
    }

}
