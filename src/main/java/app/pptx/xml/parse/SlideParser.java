/*
 * Parses a slide part into an XmlNode tree from SAX callbacks. The inherited stack holds the open
 * elements: each start element is created by the top node, gets its attributes and is pushed, and
 * each end element pops. Text goes to the top node only if it is a TextConsumer.
 */
package app.pptx.xml.parse;

import app.pml.xml.slides.Slide;

import java.util.Stack;

import org.xml.sax.Attributes;

public final class SlideParser extends XmlHandlerBase {

    public SlideParser() {
        super();
        this.stack = new Stack<XmlNode>();
    }
    
    /**
     * Returns the SAX local name when present; otherwise it drops the prefix of the qualified
     * name, so "p:sld" becomes "sld", and "sld" stays "sld" because indexOf returns -1.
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
        // Empty names were not pushed in startElement, so they are not popped here either.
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
                        // Only sld may start the document and become root. Any other first
                        // element, or a second top-level element, throws.
                        if ("sld".equals(local)) {
                            root = new Slide();
                            this.stack.push(root);
                            root.readAttributes(atts);
                        } else {
                            throw new RuntimeException(ln);
                        }
                    } else {
                        throw new RuntimeException("What happen?");
                    }
                } else {
                    // createChild on the top node picks the child's type, and an unexpected name
                    // throws from there.
                    XmlNode node = this.stack.peek().createChild(local);
                    node.readAttributes(atts);
                    this.stack.push(node);
                }
            } catch (RuntimeException e) {
                // Prints the open nodes from bottom to top, then rethrows the same exception.
                for (XmlNode n : stack) {
                    System.out.println(n);
                }
                throw e;
            }
        }
    }
}
