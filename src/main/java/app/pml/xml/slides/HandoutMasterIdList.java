/*
 * Wraps the handout master id list, whose only accepted child is a handoutMasterId entry.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class HandoutMasterIdList extends XmlNode {

    // handout master id list entry
    public HandoutMasterIdListEntry handoutMasterId;

    @Override
    final public void readAttributes(Attributes attrs) { }

    @Override
    final public XmlNode createChild(String qName) {
        if (qName != null) {
            switch (qName) {
                // Only one entry is kept: a second handoutMasterId tag replaces the first instead
                // of being added.
                case "handoutMasterId":
                    XmlNode node = handoutMasterId = new HandoutMasterIdListEntry();
                    return node;
            }
        }

        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_HandoutMasterIdList' sholdn't have child element '", qName, "'!"));
    }

}
