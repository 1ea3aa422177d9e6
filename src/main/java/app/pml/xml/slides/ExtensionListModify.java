/*
 * Works like an extension list that also carries an optional mod attribute. Each 'ext' child
 * becomes an ExtensionUri that is appended to extensions and returned, and any other child name
 * throws.
 */
package app.pml.xml.slides;

import java.util.ArrayList;
import java.util.List;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class ExtensionListModify extends XmlNode {

    /**
    *  Extension
    */
    public List extensions;

    public ExtensionListModify() {
        this.extensions = new ArrayList();
    }

    @Override
    public final void readAttributes(final Attributes attrs) {
        // Modified flag is read but not kept
        String mod = attrs.getValue("mod");
        // 'true' in any letter case skips the comparison. Other present values such as '1' or '0'
        // reach it, and neither changes this node.
        if(mod != null && !Boolean.parseBoolean(mod)) {
            "1".equals(mod);
        }
    }

    @Override
    public final XmlNode createChild(final String name) {
        if("ext".equals(name)) {
            final ExtensionUri extensionUri = new ExtensionUri();
            this.extensions.add(extensionUri);
            return extensionUri;
        }
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_ExtensionListModify' sholdn't have child element '", name, "'!"));
    }
}
