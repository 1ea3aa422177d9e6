/*
 * Builds the handout master from its XML element, whose attributes are ignored. createChild maps
 * the common slide data, color map, header/footer and extension list tags to new nodes, keeps each
 * in a field and returns it so its own content can be parsed.
 */
package app.pml.xml.slides;

import app.drawingml.parser.ColorMapping;
import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class HandoutMaster extends XmlNode {

    // common slide data
    public CommonSlideData commonSlideData;

    // color mapping
    public ColorMapping colorMap;

    // header footer
    public HeaderFooter headerFooter;

    // extension list
    public ExtensionListModify extensionList;

    @Override
    final public void readAttributes(Attributes attrs) { }

    /**
     * A field stays null when its tag is absent, so consumers must check before use. A repeated
     * tag replaces the earlier node, and an unknown tag throws.
     */
    @Override
    final public XmlNode createChild(String qName) {
        if (qName != null) {
            switch (qName) {
                case "cSld":
                    XmlNode node = commonSlideData = new CommonSlideData();
                    return node;
                case "clrMap":
                    node = colorMap = new ColorMapping();
                    return node;
                case "hf":
                    node = headerFooter = new HeaderFooter();
                    return node;
                case "extLst":
                    node = extensionList = new ExtensionListModify();
                    return node;
            }
        }

        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_HandoutMaster' sholdn't have child element '", qName, "'!"));
    }

}
