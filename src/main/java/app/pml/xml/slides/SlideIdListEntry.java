/*
 * Reads a slide id entry: the numeric id, the relationship id and an optional extLst child.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class SlideIdListEntry extends XmlNode {
	public long id;
	public String relationshipId;
	public ExtensionList extensionList;
	
	@Override
	public final void readAttributes(Attributes attributes) {
		// Long.parseLong throws NumberFormatException if id is absent or non-numeric.
		id = Long.parseLong(attributes.getValue("id"));
		// The relationship id is looked up by namespace URI and local name, so a missing
		// namespaced id yields null and new String throws NullPointerException.
		final String value = attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
		relationshipId = new String(value);
	}
	
	@Override
	public final XmlNode createChild(String tag) {
		if("extLst".equals(tag)) return extensionList = new ExtensionList();
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_SlideIdListEntry' sholdn't have child element '", tag, "'!"));
	}
}
