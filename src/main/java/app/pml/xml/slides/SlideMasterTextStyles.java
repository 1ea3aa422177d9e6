/*
 * Holds the three text list styles of a slide master (title, body and other) plus an extension
 * list. createChild creates a TextListStyle for each of the three style names, so the same type
 * serves all three and only the field tells them apart.
 */
package app.pml.xml.slides;

import app.drawingml.parser.TextListStyle;
import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class SlideMasterTextStyles extends XmlNode {

    /**
    *  Title Text Styles
    */
    public TextListStyle titleStyle;

    /**
    *  Body Text Styles
    */
    public TextListStyle bodyStyle;

    /**
    *  Other Text Styles
    */
    public TextListStyle otherStyle;

    /**
    *  List of Extensions
    */
    public ExtensionList extensionList;


    @Override
    public final void readAttributes(final Attributes attrs) {

    }

    @Override
    public final XmlNode createChild(final String name) {
        // A repeated titleStyle replaces the earlier node.
        if("titleStyle".equals(name)) {
            this.titleStyle = new TextListStyle();
            return this.titleStyle;
        }
        if("bodyStyle".equals(name)) {
            this.bodyStyle = new TextListStyle();
            return this.bodyStyle;
        }
        if("otherStyle".equals(name)) {
            this.otherStyle = new TextListStyle();
            return this.otherStyle;
        }
        if("extLst".equals(name)) {
            this.extensionList = new ExtensionList();
            return this.extensionList;
        }
        // Any other child name, for example 'levelStyle', throws a RuntimeException and ends
        // parsing of this element.
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_SlideMasterTextStyles' sholdn't have child element '", name, "'!"));
    }
}
