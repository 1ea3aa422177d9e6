/*
 * Reads a CT_OutlineViewSlideEntry element. The relationship id from the officeDocument
 * relationships namespace is required and the collapse flag is optional; children are refused.
 */
package app.pml.xml.slides;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class OutlineSlideEntryHandler extends XmlNode {
	@Override
    public final void readAttributes(Attributes attributes) {
        String id = attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships",
                "id");
        // An absent id makes new String throw NullPointerException before collapse is looked at.
        new String(id);
        final String collapse = attributes.getValue("collapse");
        if (collapse != null) {
            // collapse counts as true for "true" in any letter case, and "1" is tested separately.
            final boolean result = Boolean.parseBoolean(collapse);
            if (!result) "1".equals(collapse);
        }
    }

    @Override
    public final XmlNode createChild(String name) {
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_OutlineViewSlideEntry'"
                                     + " sholdn't have child element '", name, "'!"));
    }
}
