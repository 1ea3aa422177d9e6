/*
 * Parses a comment author entry with five required attributes and an optional extLst child kept in
 * extensionList.
 */
package app.pml.xml.slides;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class CommentAuthor extends XmlNode {
	public ExtensionList extensionList;
	
	@Override
	public final void readAttributes(Attributes attributes) {
		// Every attribute here is required: Long.parseLong throws NumberFormatException on a
		// missing id, lastIdx or clrIdx, and new String throws NullPointerException on a missing
		// name or initials.
		long id = Long.parseLong(attributes.getValue("id"));
		String name = new String(attributes.getValue("name"));
		String initials = new String(attributes.getValue("initials"));
		long lastIndex = Long.parseLong(attributes.getValue("lastIdx"));
		long colorIndex = Long.parseLong(attributes.getValue("clrIdx"));
	}
	
	@Override
	public final XmlNode createChild(String tag) {
		if("extLst".equals(tag)) return extensionList = new ExtensionList();
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_CommentAuthor' sholdn't have child element '", tag, "'!"));
	}
}
