/*
 * Holds an outline view properties element by keeping its three possible children in matching
 * fields: the common view properties, the outline slide list and the extension list. createChild
 * builds the node for a known name, stores and returns it, and throws for any other name.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class OutlineViewProperties extends XmlNode {

    /**
    *  Common Secondary View Properties
    */
    public CommonViewProperties cViewProperties;

    /**
    *  List of Slides Included in Outline View
    */
    public OutlineSlideListHandler slideList;

    /**
    *  Associated Extensions
    */
    public ExtensionList extensionList;


    @Override
    public final void readAttributes(final Attributes attrs) {

    }

    @Override
    public final XmlNode createChild(final String name) {
        if("cViewPr".equals(name)) {
            this.cViewProperties = new CommonViewProperties();
            return this.cViewProperties;
        }
        // A second sldLst overwrites slideList, so only the last slide list stays reachable.
        if("sldLst".equals(name)) {
            this.slideList = new OutlineSlideListHandler();
            return this.slideList;
        }
        if("extLst".equals(name)) {
            this.extensionList = new ExtensionList();
            return this.extensionList;
        }
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_OutlineViewProperties' sholdn't have child element '", name, "'!"));
    }
}
