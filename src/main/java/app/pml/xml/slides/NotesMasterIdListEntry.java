/*
 * Parses one entry of a notes master id list. readAttributes reads the relationship id attribute,
 * and extLst is the only child allowed, stored in extensionList; any other child throws a
 * RuntimeException.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import org.xml.sax.Attributes;

public final class NotesMasterIdListEntry extends XmlNode {

    // Extension list    
    public ExtensionList extensionList;
    
    public NotesMasterIdListEntry() {
        super();
    }

    @Override
    public final void readAttributes(Attributes attributes) {
        // The id is matched by the relationships namespace URI and the local name 'id', not by a
        // prefixed qualified name.
        String idValue = attributes.getValue(
                "http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
        @SuppressWarnings("unused")
        String id = new String(idValue);
    }

    @Override
    public final XmlNode createChild(String name) {
        if ("extLst".equals(name)) {
            extensionList = new ExtensionList();
            return extensionList;
        }
        else {
            throw new RuntimeException("Element 'CT_NotesMasterIdListEntry"
                    + "' sholdn't have child element '" + name + "'!");
        }
    }

}
