/*
 * Builds a CT_GroupShape node. nvGrpSpPr, grpSpPr and extLst go to single fields. The sp, grpSp,
 * graphicFrame, cxnSp and pic children are appended to one shapes list in arrival order, and
 * AlternateContent children go to a separate list. A nested grpSp creates another
 * GroupShapeHandler, so groups form a tree of any depth.
 */
package app.pml.xml.slides;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import app.drawingml.parser.GroupShapeProperties;
import app.pptx.xml.parse.GenericElement;
import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class GroupShapeHandler extends XmlNode {
	public GroupShapeNonVisualHandler nvGrpSpPr;
	public GroupShapeProperties grpSpPr;
	public ExtensionListModify extensionList;
	/**
	 * shapes mixes Shape, GroupShapeHandler, GraphicFrameHandler, Connector and PictureHandler
	 * objects, so readers must test the type of each element. Because AlternateContent nodes are
	 * kept apart, their position relative to the shapes is not recorded.
	 */
	public List shapes = new ArrayList(), alternateContents = new ArrayList();

	@Override
	public final void readAttributes(Attributes attributes) {}

	@Override
	public final XmlNode createChild(String name) {
		if ("nvGrpSpPr".equals(name)) return this.nvGrpSpPr = new GroupShapeNonVisualHandler();
		if ("grpSpPr".equals(name)) return this.grpSpPr = new GroupShapeProperties();
		if ("sp".equals(name)) {
			final Shape shape = new Shape();
			this.shapes.add(shape);
			return shape;
		}
		if ("grpSp".equals(name)) {
			// A nested group gets its own handler, and its lists fill independently of this one's.
			final GroupShapeHandler shape = new GroupShapeHandler();
			this.shapes.add(shape);
			return shape;
		}
		if ("graphicFrame".equals(name)) {
			final GraphicFrameHandler shape = new GraphicFrameHandler();
			this.shapes.add(shape);
			return shape;
		}
		if ("cxnSp".equals(name)) {
			final Connector shape = new Connector();
			this.shapes.add(shape);
			return shape;
		}
		if ("pic".equals(name)) {
			final PictureHandler shape = new PictureHandler();
			this.shapes.add(shape);
			return shape;
		}
		if ("extLst".equals(name)) return this.extensionList = new ExtensionListModify();
		if ("AlternateContent".equals(name)) {
			final GenericElement shape = new GenericElement();
			this.alternateContents.add(shape);
			return shape;
		}
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_GroupShape' sholdn't have child element '",
				name, "'!"));
	}
}
