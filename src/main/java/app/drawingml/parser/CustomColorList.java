/*
 * Collects every custClr child into customColors in document order, creating a new CustomColor for
 * each and returning it so its own attributes and children can be read. The list element takes no
 * attributes.
 */
package app.drawingml.parser;

import java.util.ArrayList;
import java.util.List;

import app.pptx.xml.parse.XmlNode;
import org.xml.sax.Attributes;

public final class CustomColorList extends XmlNode {

    @Override
    public final void readAttributes(Attributes attributes) {
    }

    public List customColors = new ArrayList<>();

    @Override
    public final XmlNode createChild(String elementName) {
        if ("custClr".equals(elementName)) {
            CustomColor color = new CustomColor();
            this.customColors.add(color);
            return color;
        } else {
            throw new RuntimeException(
                    "Element 'CT_CustomColorList' sholdn't have child element '" + elementName
                            + "'!");
        }
    }
}
