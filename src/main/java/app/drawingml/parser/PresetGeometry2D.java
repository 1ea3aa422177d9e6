/*
 * Reads the required prst attribute as text and accepts only an avLst child, stored as a
 * GeomGuideList in avList; any other child throws RuntimeException.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;
import org.xml.sax.Attributes;

public final class PresetGeometry2D extends XmlNode {
    public String prst;
    public GeomGuideList avList;


    @Override
    public final void readAttributes(Attributes attributes) {
        String prst = attributes.getValue("prst");
        // An absent prst makes new String(null) throw NullPointerException, so the element is
        // rejected.
        this.prst = new String(prst);

    }


    @Override
    public final XmlNode createChild(String nodeName) {
        if ("avLst".equals(nodeName)) {
            this.avList = new GeomGuideList();
            return this.avList;
        } else {
            throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_PresetGeometry2D' sholdn\'t have child element '", nodeName, "'!"));
        }
    }
}
