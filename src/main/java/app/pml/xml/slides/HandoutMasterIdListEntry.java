/*
 * Reads one handout master reference: its id attribute lives in the relationships namespace, and
 * an optional extension list child may follow.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class HandoutMasterIdListEntry extends XmlNode {

    // extension list
    public ExtensionList extensionList;

    @Override
    final public void readAttributes(Attributes attrs) {
        // The lookup uses the namespace URI plus local name, so an unqualified "id" does not
        // match. If no such attribute exists, getValue returns null and new String throws
        // NullPointerException.
        final String id = attrs.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
        new String(id);
    }

    @Override
    final public XmlNode createChild(String qName) {
        if (qName != null) {
            switch (qName) {
                case "extLst":
                    XmlNode node = extensionList = new ExtensionList();
                    return node;
            }
        }

        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_HandoutMasterIdListEntry' sholdn't have child element '", qName, "'!"));
    }

}
