/*
 * Keeps the children of a control list element in two lists: controls for 'control' and
 * alternateContents for 'AlternateContent'. Each new node is appended in document order and
 * returned. Alternate content is kept as a GenericElement instead of a typed node.
 */
package app.pml.xml.slides;

import java.util.ArrayList;
import java.util.List;

import app.pptx.xml.parse.GenericElement;
import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class ControlList extends XmlNode {

    /**
    *  Associated Control
    */
    public List controls;

    /**
    *  List of alternate content
    */
    public List alternateContents;

    public ControlList() {
        this.controls = new ArrayList();
        this.alternateContents = new ArrayList();
    }

    @Override
    public final void readAttributes(final Attributes attrs) {

    }

    @Override
    public final XmlNode createChild(final String name) {
        List list;
        XmlNode child;
        if("control".equals(name)) {
            child = new Control();
            list = this.controls;
        } else if("AlternateContent".equals(name)) {
            child = new GenericElement();
            list = this.alternateContents;
        } else {
            // Name matching is exact and case-sensitive, so 'alternateContent' in lower camel case
            // is rejected.
            throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_ControlList' sholdn't have child element '", name, "'!"));
        }
        list.add(child);
        return child;
    }
}
