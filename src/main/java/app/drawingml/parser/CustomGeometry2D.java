/*
 * Holds the parts of a custom 2D geometry: two guide lists, adjust handles, connection sites, a
 * rectangle and a path list. Each one is created when its child element appears and is returned
 * for filling.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import org.xml.sax.Attributes;

public final class CustomGeometry2D extends XmlNode {

    @Override
    public final void readAttributes(Attributes attributes) {
        // no setting attributes
    }

    public GeomGuideList avLst;
    public GeomGuideList gdLst;
    public AdjustHandleList ahLst;
    public ConnectionSiteListParser cxnLst;
    public GeomRect rect;
    public Path2DList pathLst;

    @Override
    public final XmlNode createChild(String elementName) {
        if ("avLst".equals(elementName)) {
            // avLst and gdLst share the GeomGuideList type but go into separate fields, so only
            // the element name decides which list a guide block belongs to.
            return this.avLst = new GeomGuideList();
        } else if ("gdLst".equals(elementName)) {
            return this.gdLst = new GeomGuideList();
        } else if ("ahLst".equals(elementName)) {
            return this.ahLst = new AdjustHandleList();
        } else if ("cxnLst".equals(elementName)) {
            return this.cxnLst = new ConnectionSiteListParser();
        } else if ("rect".equals(elementName)) {
            return this.rect = new GeomRect();
        } else if ("pathLst".equals(elementName)) {
            return this.pathLst = new Path2DList();
        } else {
            throw new RuntimeException(
                    "Element 'CT_CustomGeometry2D' sholdn't have child element '" + elementName
                            + "'!");
        }

    }

}
