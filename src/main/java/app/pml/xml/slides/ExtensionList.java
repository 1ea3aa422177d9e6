/*
 * Collects the 'ext' children of an extension list element into extensions, in document order.
 * Each entry is an ExtensionUri, and any other child name throws.
 */
package app.pml.xml.slides;

import java.util.ArrayList;
import java.util.List;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class ExtensionList extends XmlNode {

    /**
    *  Extension
    */
    public List extensions;

    /**
     * The list starts empty, so an extension list with no children yields an empty list, never
     * null.
     */
    public ExtensionList() {
        this.extensions = new ArrayList();
    }

    @Override
    public final void readAttributes(final Attributes attrs) {

    }

    @Override
    public final XmlNode createChild(final String name) {
        if("ext".equals(name)) {
            final ExtensionUri extensionUri = new ExtensionUri();
            this.extensions.add(extensionUri);
            return extensionUri;
        }
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_ExtensionList' sholdn't have child element '", name, "'!"));
    }
}
