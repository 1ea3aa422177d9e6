/*
 * Collects comment author elements: each cmAuthor child becomes a new CommentAuthor appended to
 * authors in document order.
 */
package app.pml.xml.slides;

import java.util.ArrayList;
import java.util.List;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class CommentAuthorList extends XmlNode {
	/**
	 * Starts empty, so a list element with no children leaves authors empty rather than null.
	 */
	public List authors = new ArrayList();
	
	@Override
	public final void readAttributes(Attributes attributes) {
	}
	
	@Override
	public final XmlNode createChild(String tag) {
		// The node is added before it is returned, so it stays in the list even if its own
		// attribute parsing later throws.
		if("cmAuthor".equals(tag)) { final CommentAuthor a = new CommentAuthor(); authors.add(a); return a; }
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_CommentAuthorList' sholdn't have child element '", tag, "'!"));
	}
}
