/*
 * Handles a backdrop element that has no attributes. Its anchor child becomes a point, its norm
 * and up children become vectors, and its extLst becomes an extension list, each in its own public
 * field.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class BackdropHandler extends XmlNode {
	public Point3D			anchor;
	public Vector3D			normal;
	public Vector3D			up;
	public OfficeArtExtensionList	extensionList;

	public BackdropHandler() {
	}

	@Override
	public final void readAttributes(Attributes attribs) {
	}

	@Override
	public final XmlNode createChild(String localName) {
		// Each recognized name makes a fresh handler, stores it in the matching field and returns
		// it. A repeated child, such as a second up, replaces the earlier one, and unknown names
		// throw.
		XmlNode ret = null;
		if ("anchor".equals(localName))
			ret = anchor = new Point3D();
		else if ("norm".equals(localName))
			ret = normal = new Vector3D();
		else if ("up".equals(localName))
			ret = up = new Vector3D();
		else if ("extLst".equals(localName))
			ret = extensionList = new OfficeArtExtensionList();
		else {
			throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_Backdrop' sholdn't have child element '",
				localName, "'!"));
		}
		return ret;
	}
}
