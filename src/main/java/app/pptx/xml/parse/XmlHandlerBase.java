package app.pptx.xml.parse;

import java.util.Stack;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Leaves stack and root null; subclass constructors must create the stack.
 */
public class XmlHandlerBase extends DefaultHandler {

	
	// open elements, innermost on top
	public Stack<XmlNode> stack;
	
	// node built for the document element
	public XmlNode root;
	
	
}
