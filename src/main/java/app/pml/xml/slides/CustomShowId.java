/*
 * Checks a custom show id element, which must carry a numeric id and may have no children.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class CustomShowId extends XmlNode {

    /**
     * Negative values such as '-5' pass, because Long.parseLong accepts a leading sign. An absent
     * id fails with NumberFormatException.
     */
    @Override
    public final void readAttributes(final Attributes attrs) {
        // Required id is only checked, its value is not kept
        Long.parseLong(attrs.getValue("id"));
    }

    @Override
    public final XmlNode createChild(final String name) {
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_CustomShowId' sholdn't have child element '", name, "'!"));
    }
}
