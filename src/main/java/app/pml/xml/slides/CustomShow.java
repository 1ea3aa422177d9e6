/*
 * Reads a custom show element. readAttributes requires that name and id are present. createChild
 * keeps the slide list and extension list children in their fields and throws for other names.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class CustomShow extends XmlNode {

    /**
    *  Slides in Custom Show
    */
    public SlideRelationshipListHandler slideList;

    /**
    *  Custom Show Extensions
    */
    public ExtensionList extensionList;


    @Override
    public final void readAttributes(final Attributes attrs) {
        // Required attributes are only checked, their values are not kept
        new String(attrs.getValue("name"));

        // A missing id, or one that is not a whole number within long range such as 'abc' or
        // '9223372036854775808', throws NumberFormatException. A missing name has already thrown
        // NullPointerException one line earlier.
        Long.parseLong(attrs.getValue("id"));
    }

    @Override
    public final XmlNode createChild(final String name) {
        if("sldLst".equals(name)) {
            this.slideList = new SlideRelationshipListHandler();
            return this.slideList;
        }
        if("extLst".equals(name)) {
            this.extensionList = new ExtensionList();
            return this.extensionList;
        }
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_CustomShow' sholdn't have child element '", name, "'!"));
    }
}
