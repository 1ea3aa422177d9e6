/*
 * Reads a slide's timing element. createChild turns the time node list, build list and extension
 * list tags into nodes that are stored in fields and returned for further parsing; the element's
 * attributes are ignored.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class SlideTiming extends XmlNode {

    // time node list
    public TimeNodeList timeNodeList;

    // build list
    public BuildList buildList;

    // extension list
    public ExtensionListModify extensionList;

    @Override
    final public void readAttributes(Attributes attrs) { }

    @Override
    final public XmlNode createChild(String qName) {
        if (qName != null) {
            switch (qName) {
                // The top-level tnLst uses TimeNodeList, the same type that holds the child and
                // sub time node lists inside each time node's common data.
                case "tnLst":
                    XmlNode node = timeNodeList = new TimeNodeList();
                    return node;
                case "bldLst":
                    node = buildList = new BuildList();
                    return node;
                case "extLst":
                    node = extensionList = new ExtensionListModify();
                    return node;
            }
        }

        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_SlideTiming' sholdn't have child element '", qName, "'!"));
    }

}
