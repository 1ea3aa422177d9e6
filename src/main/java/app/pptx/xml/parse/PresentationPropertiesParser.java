/*
 * Drives a SAX parse of a presentation-properties part into a tree of XmlNode objects. The
 * inherited stack holds the open elements: startElement asks the top node to create each new child
 * and pushes it, and endElement pops it. characters passes text only to a top node that is a
 * TextConsumer; any other text is dropped.
 */
package app.pptx.xml.parse;

import app.pml.xml.slides.PresentationProperties;

import java.util.Stack;

import org.xml.sax.Attributes;

public final class PresentationPropertiesParser extends XmlHandlerBase {

    public PresentationPropertiesParser() {
        super();
        this.stack = new Stack<XmlNode>();
    }
    
    /**
     * Returns the SAX local name when it is non-empty, and otherwise the qualified name without
     * its prefix. "p:presentationPr" gives "presentationPr", and a bare "presentationPr" is
     * returned whole, because indexOf gives -1 and substring then starts at 0.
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
        // Names that resolve to "" are skipped here as in startElement, so pushes and pops stay
        // paired.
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
                        // The first element must be presentationPr, and it becomes root. A later
                        // top-level element, arriving once root is set and the stack is empty
                        // again, throws.
                        if ("presentationPr".equals(local)) {
                            root = new PresentationProperties();
                            this.stack.push(root);
                            root.readAttributes(atts);
                        } else {
                            throw new RuntimeException(ln);
                        }
                    } else {
                        throw new RuntimeException("What happen?");
                    }
                } else {
                    XmlNode node = this.stack.peek().createChild(local);
                    node.readAttributes(atts);
                    this.stack.push(node);
                }
            } catch (RuntimeException e) {
                // On failure, the open nodes are printed from bottom to top before the exception
                // is rethrown.
                for (XmlNode n : stack) {
                    System.out.println(n);
                }
                throw e;
            }
        }
    }
}
