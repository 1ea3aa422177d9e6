/*
 * Holds a notes view properties element. createChild stores a cSldViewPr child as viewProperties
 * and an extLst child as extensionList, returns the new node, and throws for any other name.
 * readAttributes ignores every attribute.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class NotesViewProperties extends XmlNode {

    /**
    *  Common Slide View Properties
    */
    public CommonSlideViewProperties viewProperties;

    /**
    *  List of Extensions
    */
    public ExtensionList extensionList;


    @Override
    public final void readAttributes(final Attributes attrs) {

    }

    @Override
    public final XmlNode createChild(final String name) {
        // A repeated cSldViewPr replaces the earlier node.
        if("cSldViewPr".equals(name)) {
            this.viewProperties = new CommonSlideViewProperties();
            return this.viewProperties;
        }
        if("extLst".equals(name)) {
            this.extensionList = new ExtensionList();
            return this.extensionList;
        }
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_NotesViewProperties' sholdn't have child element '", name, "'!"));
    }
}
