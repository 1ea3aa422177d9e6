/*
 * Holds the two children of a notes text view properties element. createChild fills viewProperties
 * from cViewPr or extensionList from extLst and returns the new node; any other name throws a
 * RuntimeException.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import org.xml.sax.Attributes;

/*
Has no attributes; the view properties are parsed as child elements.
*/
public final class NotesTextViewProperties extends XmlNode {

    /**
     * Null until a cViewPr child is met; a second cViewPr replaces the first.
     */
    public CommonViewProperties viewProperties;
    public ExtensionList extensionList;

    public NotesTextViewProperties() {
        super();
    }

    @Override
    public final void readAttributes(Attributes attributes) {
        // Has no attributes
    }

    @Override
    public final XmlNode createChild(String name) {
        if ("cViewPr".equals(name)) {
            viewProperties = new CommonViewProperties();
            return viewProperties;
        }
        else if ("extLst".equals(name)) {
            extensionList = new ExtensionList();
            return extensionList;
        }
        else {
            throw new RuntimeException("Element '" + "CT_NotesTextViewProperties"
                    + "' sholdn't have child element '" + name + "'!");
        }
    }

}
