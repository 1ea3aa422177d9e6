/*
 * Parses the shared slide content element: an optional name attribute and five kinds of child,
 * background, shape tree, custom data, controls and extension list, each stored in its own field
 * and left null when absent.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class CommonSlideData extends XmlNode {
	public String name;
	public Background background;
	public GroupShapeHandler shapeTree;
	public CustomerDataListHandler customData;
	public ControlList controls;
	public ExtensionList extensionList;
	
	@Override
	public final void readAttributes(Attributes attributes) {
		String nameValue = attributes.getValue("name");
		// name stays null when the attribute is absent, so readers of this field need to handle
		// null.
		if(nameValue != null) name = new String(nameValue);
	}
	
	@Override
	public final XmlNode createChild(String tag) {
		if("bg".equals(tag)) return background = new Background();
		// The spTree child is parsed by GroupShapeHandler; a second spTree would replace the
		// first.
		if("spTree".equals(tag)) return shapeTree = new GroupShapeHandler();
		if("custDataLst".equals(tag)) return customData = new CustomerDataListHandler();
		if("controls".equals(tag)) return controls = new ControlList();
		if("extLst".equals(tag)) return extensionList = new ExtensionList();
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_CommonSlideData' sholdn't have child element '", tag, "'!"));
	}
}
