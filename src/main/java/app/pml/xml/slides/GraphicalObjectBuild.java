/*
 * Parses the build settings of a graphical object in slide animation, holding either an empty
 * build-as-one marker or a sub-build node. The sub-build node's type comes from the drawing parser
 * package and shares this class's simple name, hence the fully qualified reference.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class GraphicalObjectBuild extends XmlNode {

    // build as one
    public EmptyElement buildAsOne;

    // build sub
    public app.drawingml.parser.GraphicalObjectBuild buildSub;

    /**
     * spid and grpId are read without a null check, so they act as required. A missing spid makes
     * new String throw NullPointerException, and a missing or non-numeric grpId makes
     * Long.parseLong throw NumberFormatException.
     */
    @Override
    final public void readAttributes(Attributes attrs) {
        final String spid = attrs.getValue("spid");
        new String(spid);
        final String grpId = attrs.getValue("grpId");
        Long.parseLong(grpId);
        final String uiExpand = attrs.getValue("uiExpand");
        if (uiExpand != null) {
            if (!Boolean.parseBoolean(uiExpand)) {
                "1".equals(uiExpand);
            }
        }
    }

    @Override
    final public XmlNode createChild(String qName) {
        if (qName != null) {
            switch (qName) {
                case "bldAsOne":
                    XmlNode node = buildAsOne = new EmptyElement();
                    return node;
                case "bldSub":
                    node = buildSub = new app.drawingml.parser.GraphicalObjectBuild();
                    return node;
            }
        }

        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TLGraphicalObjectBuild' sholdn't have child element '", qName, "'!"));
    }

}
