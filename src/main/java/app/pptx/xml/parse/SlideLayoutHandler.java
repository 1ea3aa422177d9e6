/*
 * Turns a SAX event stream for a slide layout into a tree of XmlNode objects. The inherited stack
 * mirrors the open elements: startElement has the top node create and fill each child and then
 * pushes it, endElement pops, and text goes only to a top node that consumes text.
 */
package app.pptx.xml.parse;

import app.pml.xml.slides.SlideLayout;

import java.util.Stack;

import org.xml.sax.Attributes;

public final class SlideLayoutHandler extends XmlHandlerBase {

    public SlideLayoutHandler() {
        super();
        this.stack = new Stack<XmlNode>();
    }
    
    /**
     * Uses the SAX local name when it is given, and otherwise cuts the qualified name after its
     * first colon. "p:sldLayout" yields "sldLayout", and "sldLayout" yields itself.
     */
    public static String localName(final String ns, final String qn) {
        if (ns != null && !"".equals(ns)) {
            return ns;
        } else if (qn != null) {
            return qn.substring(qn.indexOf(':') + 1, qn.length());
        } else {
            return "";
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (TextConsumer.class.isAssignableFrom(stack.peek().getClass())) {
            String s = new String(ch, start, length);
            ((TextConsumer)this.stack.peek()).appendText(s);
        }
    }

    @Override
    public void endElement(String uri, String ln, String qn) {
        final String localName = localName(ln, qn);
        // An element named "" was never pushed, so it must not be popped.
        if (!localName.equals("")) {
            this.stack.pop();
        }
    }

    @Override
    public void startElement(String uri, String ln, String qn, Attributes atts) {
        final String local = localName(ln, qn);
        if (!local.equals("")) {
            try {
                if (this.stack.isEmpty()) {
                    if (root == null) {
                        // The root must be sldLayout, and any other first element throws with its
                        // local name. Another top-level element after the root has closed also
                        // throws.
                        if ("sldLayout".equals(local)) {
                            root = new SlideLayout();
                            this.stack.push(root);
                            root.readAttributes(atts);
                        } else {
                            throw new RuntimeException(ln);
                        }
                    } else {
                        throw new RuntimeException("What happen?");
                    }
                } else {
                    // The top node decides which node type the child becomes, so an element it
                    // does not expect throws from createChild.
                    XmlNode node = this.stack.peek().createChild(local);
                    node.readAttributes(atts);
                    this.stack.push(node);
                }
            } catch (RuntimeException e) {
                // Prints each open node from bottom to top, then rethrows so the caller sees the
                // failure.
                for (XmlNode n : stack) {
                    System.out.println(n);
                }
                throw e;
            }
        }
    }
}
