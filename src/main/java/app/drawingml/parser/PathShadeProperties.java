/*
 * Records the path attribute of a path shade, left null when absent, and creates the optional
 * fillToRect child as a relative rectangle. Any other child throws a RuntimeException.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import org.xml.sax.Attributes;

public final class PathShadeProperties extends XmlNode {

    public String path;
    public RelativeRectParser fillToRect;

    @Override
    public final void readAttributes(Attributes attributes) {
        String path = attributes.getValue("path");
       if (path != null) {
         this.path =  new String(path);
       }
    }

    @Override
    public final XmlNode createChild(String elementName) {
        // A second fillToRect replaces the first.
        if ("fillToRect".equals(elementName)) {
            return this.fillToRect = new RelativeRectParser();
        } else {
            throw new RuntimeException(
                    "Element 'CT_PathShadeProperties' sholdn't have child element '" + elementName
                            + "'!");
        }
    }

}
