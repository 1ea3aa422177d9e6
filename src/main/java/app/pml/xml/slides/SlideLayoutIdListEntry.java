/*
 * Parses one slide layout id entry. readAttributes reads the numeric id attribute and the
 * relationship id, and createChild allows only an extLst child, held in extensionList.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import org.xml.sax.Attributes;

public final class SlideLayoutIdListEntry extends XmlNode {

    // Extension list
    public ExtensionList extensionList;

    public SlideLayoutIdListEntry() {
        super();
    }

    @Override
    public final void readAttributes(Attributes attributes) {
        // The unprefixed id is the numeric one. Long.parseLong accepts values up to
        // 9223372036854775807 and throws NumberFormatException for text such as 'abc' or for a
        // value past that range.
        String idValue = attributes.getValue("id");
        if (idValue != null) {
            long id = Long.parseLong(idValue);
        }
               
        // This second id is found by the relationships namespace URI, so it does not clash with
        // the unprefixed id above.
        String RelationshipValue = attributes.getValue(
                "http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
        @SuppressWarnings("unused")
        String id = new String(RelationshipValue);
    }

    @Override
    public final XmlNode createChild(String name) {
        if ("extLst".equals(name)) {
            extensionList = new ExtensionList();
            return extensionList;
        }
        else {
            throw new RuntimeException("Element '" + "CT_SlideLayoutIdListEntry"
                    + "' sholdn't have child element '" + name + "'!");
        }
    }

}
