/*
 * Gathers each gd child into guides as a new GeomGuide, keeping document order and duplicates. It
 * returns that guide so its name and formula can be read; any other child aborts with a
 * RuntimeException.
 */
package app.drawingml.parser;

import java.util.ArrayList;
import java.util.List;

import app.pptx.xml.parse.XmlNode;
import org.xml.sax.Attributes;

/**
 * Name: CT_GeomGuideList
 *
 */
public final class GeomGuideList extends XmlNode {

    public List guides = new ArrayList<XmlNode>();

    @Override
    public final void readAttributes(Attributes attributes) {}

    @Override
    public final XmlNode createChild(String elementName) {
        if ("gd".equals(elementName)) {
            GeomGuide guide = new GeomGuide();
            this.guides.add(guide);
            return guide;
        } else {
            throw new RuntimeException(
                    "Element 'CT_GeomGuideList' sholdn't have child element '" + elementName + "'!");
        }
    }

}
