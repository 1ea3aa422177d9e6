/*
 * Builds a CT_Picture node from its nvPicPr, blipFill, spPr, style and extLst children, each
 * created into its own field and returned. It reads no attributes and throws on other names.
 * GroupShapeHandler creates it for pic children.
 */
package app.pml.xml.slides;

import org.xml.sax.Attributes;

import app.drawingml.parser.BlipFillProperties;
import app.drawingml.parser.ShapePropertiesHandler;
import app.drawingml.parser.ShapeStyle;
import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class PictureHandler extends XmlNode {
	public PictureNonVisual nvPicPr;
    public BlipFillProperties blipFill;
    public ShapePropertiesHandler spPr;
    public ShapeStyle style;
    public ExtensionListModify extensionList;

    @Override
    public final void readAttributes(Attributes attributes) {}

    @Override
    public final XmlNode createChild(String name) {
        // Fields whose child is absent remain null, for example style when the picture has no
        // style element; a repeated child replaces the earlier node.
        if ("nvPicPr".equals(name)) return this.nvPicPr = new PictureNonVisual();
        if ("blipFill".equals(name)) return this.blipFill = new BlipFillProperties();
        if ("spPr".equals(name)) return this.spPr = new ShapePropertiesHandler();
        if ("style".equals(name)) return this.style = new ShapeStyle();
        if ("extLst".equals(name)) return this.extensionList = new ExtensionListModify();
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_Picture' sholdn't have "
                    + "child element '", name, "'!"));
    }
}
