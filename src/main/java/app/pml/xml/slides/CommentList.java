/*
 * Collects comment elements: each cm child becomes a new CommentHandler appended to comments,
 * keeping document order and repeats.
 */
package app.pml.xml.slides;

import java.util.ArrayList;
import java.util.List;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class CommentList extends XmlNode {
	public List comments = new ArrayList();
	
	@Override
	public final void readAttributes(Attributes attributes) {
	}
	
	@Override
	public final XmlNode createChild(String tag) {
		// Any tag other than cm throws RuntimeException, so the list accepts no other children.
		if("cm".equals(tag)) { final CommentHandler c = new CommentHandler(); comments.add(c); return c; }
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_CommentList' sholdn't have child element '", tag, "'!"));
	}
}
