/*
 * Reads the required relationship id of a CT_EmbeddedFontDataId element from the officeDocument
 * relationships namespace, and refuses any child.
 */
package app.pml.xml.slides;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class EmbeddedFontDataIdHandler extends XmlNode {
	@Override
    public final void readAttributes(Attributes attributes) {
        String id = attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships",
                "id");
        // A missing id reaches new String as null and throws NullPointerException, so reading this
        // element fails.
        new String(id);
    }

    @Override
    public final XmlNode createChild(String name) {
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_EmbeddedFontDataId'"
                                     + " sholdn't have child element '", name, "'!"));
    }
}
