/*
 * Reads the required relationship id of a CT_SlideRelationshipListEntry element from the
 * officeDocument relationships namespace and allows no children.
 */
package app.pml.xml.slides;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class SlideRelationshipEntryHandler extends XmlNode {
    @Override
    public final void readAttributes(Attributes attributes) {
        final String id = attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
        // A missing id reaches new String as null and throws NullPointerException.
        new String(id);
    }

    @Override
    public final XmlNode createChild(final String name) {
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_SlideRelationshipListEntry'"
                                     + " sholdn't have child element '", name, "'!"));
    }
}
