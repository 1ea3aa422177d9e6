/*
 * Reads the required val attribute of a CT_TLTriggerRuntimeNode element and refuses all children.
 */
package app.pml.xml.slides;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class TriggerRuntimeNodeHandler extends XmlNode {
	@Override
    public final void readAttributes(Attributes attributes) {
        String val = attributes.getValue("val");
        // A missing val reaches new String as null and throws NullPointerException.
        new String(val);
    }

    @Override
    public final XmlNode createChild(String name) {
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TLTriggerRuntimeNode'"
                                     + " sholdn't have child element '", name, "'!"));
    }
}
