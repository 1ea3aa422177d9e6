/*
 * Reads a CT_SlideSize element into width, height and type, and refuses children.
 */
package app.pml.xml.slides;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class SlideSizeHandler extends XmlNode {
	public int width, height;
	public String type = "custom";

	@Override
    public final void readAttributes(Attributes attributes) {
        // cx and cy are required ints: for cx="9144000" cy="6858000", width becomes 9144000 and
        // height becomes 6858000. A missing or bad cy throws after width has already been set.
        this.width = Integer.parseInt(attributes.getValue("cx"));
        this.height = Integer.parseInt(attributes.getValue("cy"));
        final String type = attributes.getValue("type");
        // type keeps its default "custom" when the attribute is absent.
        if (type != null) this.type = new String(type);
    }

    @Override
    public final XmlNode createChild(String name) {
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_SlideSize' sholdn't have "
                                     + "child element '", name, "'!"));
    }
}
