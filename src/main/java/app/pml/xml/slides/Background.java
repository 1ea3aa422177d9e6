/*
 * Holds a slide background's child nodes: createChild fills backgroundProperties for bgPr or
 * backgroundStyleRef for bgRef and returns the new node. Nothing in the code stops both from being
 * set.
 */
package app.pml.xml.slides;

import app.drawingml.parser.StyleMatrixReference;
import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class Background extends XmlNode {

    /**
    *  Background Properties
    */
    public BackgroundProperties backgroundProperties;

    /**
    *  Background Style Reference
    */
    public StyleMatrixReference backgroundStyleRef;


    @Override
    public final void readAttributes(final Attributes attrs) {
        // Black and white mode is read but not kept
        String bwMode = attrs.getValue("bwMode");
        if(bwMode != null) {
            new String(bwMode);
        }
    }

    @Override
    public final XmlNode createChild(final String name) {
        if("bgPr".equals(name)) {
            this.backgroundProperties = new BackgroundProperties();
            return this.backgroundProperties;
        }
        if("bgRef".equals(name)) {
            this.backgroundStyleRef = new StyleMatrixReference();
            return this.backgroundStyleRef;
        }
        // A child with any other name, for example 'extLst', throws instead of being ignored.
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_Background' sholdn't have child element '", name, "'!"));
    }
}
