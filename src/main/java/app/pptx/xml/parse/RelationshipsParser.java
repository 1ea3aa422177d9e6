/*
 * Drives a SAX parse of a relationships part into a tree of XmlNode objects. The inherited stack
 * tracks open elements: each start asks the top node to create a child and pushes it, and each end
 * pops. Text reaches the top node only when that node is a TextConsumer.
 */
package app.pptx.xml.parse;

import xml.opc.relationships.RelationshipsElement;

import java.util.Stack;

import org.xml.sax.Attributes;

public final class RelationshipsParser extends XmlHandlerBase {

    public RelationshipsParser() {
        super();
        this.stack = new Stack<XmlNode>();
    }
    
    /**
     * Prefers the SAX local name and otherwise strips any prefix from the qualified name.
     * "r:Relationships" becomes "Relationships", and an unprefixed name is returned unchanged
     * because indexOf yields -1.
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
        // Skipping empty names here mirrors startElement and keeps the stack depth equal to the
        // open-element depth.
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
                        // Only a Relationships element may open the document and become root. A
                        // second top-level element throws, since root is already set.
                        if ("Relationships".equals(local)) {
                            root = new RelationshipsElement();
                            this.stack.push(root);
                            root.readAttributes(atts);
                        } else {
                            throw new RuntimeException(ln);
                        }
                    } else {
                        throw new RuntimeException("What happen?");
                    }
                } else {
                    // The child's attributes are read before it is pushed, so a failure there
                    // leaves the stack at the parent.
                    XmlNode node = this.stack.peek().createChild(local);
                    node.readAttributes(atts);
                    this.stack.push(node);
                }
            } catch (RuntimeException e) {
                // The stack is dumped from bottom to top to show where parsing stopped, and the
                // exception is then rethrown.
                for (XmlNode n : stack) {
                    System.out.println(n);
                }
                throw e;
            }
        }
    }
}
