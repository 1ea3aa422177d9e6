/*
 * Builds a slide master tree from SAX events. The inherited stack holds one node per open element:
 * a start creates the child through the top node's createChild, reads its attributes and pushes
 * it, and an end pops it. Character data is appended to the top node only when it is a
 * TextConsumer.
 */
package app.pptx.xml.parse;

import app.pml.xml.slides.SlideMaster;

import java.util.Stack;

import org.xml.sax.Attributes;

public final class SlideMasterParser extends XmlHandlerBase {

    public SlideMasterParser() {
        super();
        this.stack = new Stack<XmlNode>();
    }
    
    /**
     * Takes the SAX local name if it is non-empty, else the part of the qualified name after the
     * first colon. "p:sldMaster" gives "sldMaster", and a name without a colon is kept whole.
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
        if (TextConsumer.class.isAssignableFrom(this.stack.peek().getClass())) {
            final String s = new String(ch, start, length);
            ((TextConsumer)this.stack.peek()).appendText(s);
        }
    }

    @Override
    public void endElement(String uri, String ln, String qn) {
        final String localName = localName(ln, qn);
        // Ignores elements whose name resolves to "", matching startElement, so each pop pairs
        // with a push.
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
                        // The first element has to be sldMaster, and it becomes root. A second
                        // top-level element throws because root is no longer null.
                        if ("sldMaster".equals(local)) {
                            root = new SlideMaster();
                            this.stack.push(root);
                            root.readAttributes(atts);
                        } else {
                            throw new RuntimeException(ln);
                        }
                    } else {
                        throw new RuntimeException("What happen?");
                    }
                } else {
                    // Attributes are read before the push, so a bad attribute leaves the parent on
                    // top of the stack.
                    XmlNode node = this.stack.peek().createChild(local);
                    node.readAttributes(atts);
                    this.stack.push(node);
                }
            } catch (RuntimeException e) {
                // Lists the open nodes from bottom to top for diagnosis and then rethrows.
                for (XmlNode n : stack) {
                    System.out.println(n);
                }
                throw e;
            }
        }
    }
}
