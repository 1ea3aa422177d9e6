/*
 * Builds a CT_GraphicalObjectFrame node from its children. Each of nvGraphicFramePr, xfrm, graphic
 * and extLst becomes a handler stored in its own field, and any other name throws. The element has
 * no attributes to read.
 */
package app.pml.xml.slides;

import org.xml.sax.Attributes;

import app.drawingml.parser.GraphicalObject;
import app.drawingml.parser.Transform2D;
import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class GraphicFrameHandler extends XmlNode {
	public GraphicFrameNonVisualHandler nonVisualProps;
	public Transform2D transform;
	public GraphicalObject graphic;
	public ExtensionListModify extensionList;

	@Override
    public final void readAttributes(Attributes attributes) {}

    @Override
    public final XmlNode createChild(String name) {
        // Fields stay null for children that never appear, so readers must check them; a repeated
        // child replaces the earlier node.
        if ("nvGraphicFramePr".equals(name)) return this.nonVisualProps = new GraphicFrameNonVisualHandler();
        if ("xfrm".equals(name)) return this.transform = new Transform2D();
        if ("graphic".equals(name)) return this.graphic = new GraphicalObject();
        if ("extLst".equals(name)) return this.extensionList = new ExtensionListModify();
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_GraphicalObjectFrame' "
                    + "sholdn't have child element '", name, "'!"));
    }
}
