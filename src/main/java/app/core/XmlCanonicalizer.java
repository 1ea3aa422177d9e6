package app.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;

import org.w3c.dom.Attr;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;

/**
 * Writes a DOM subtree in canonical XML (C14N): UTF-8, start and end tags for every element,
 * attributes in a fixed order, text and attribute values escaped the canonical way, comments
 * kept only when asked. Which attributes and namespace declarations an element gets is left to
 * subclasses.
 */
public abstract class XmlCanonicalizer {
    public static final String XMLNS_URI = "http://www.w3.org/2000/xmlns/";
    public static final String XML_LANG_URI = "http://www.w3.org/XML/1998/namespace";

    /** Where a comment or processing instruction stands relative to the document element. */
    public static final int BEFORE_DOCUMENT_ELEMENT = -1;
    public static final int INSIDE_DOCUMENT_ELEMENT = 0;
    public static final int AFTER_DOCUMENT_ELEMENT = 1;

    /**
     * The canonical order of attributes: namespace declarations first, the default one before
     * those with a prefix and these by prefix; then the others by namespace URI, those without
     * one first, and by local name.
     */
    public static final Comparator<Attr> attributeComparator = new Comparator<Attr>() {
        @Override
        public int compare(Attr a, Attr b) {
            String nsA = a.getNamespaceURI();
            String nsB = b.getNamespaceURI();
            boolean declA = XMLNS_URI.equals(nsA);
            boolean declB = XMLNS_URI.equals(nsB);
            if (declA || declB) {
                if (!declB) {
                    return -1;
                }
                if (!declA) {
                    return 1;
                }
                return prefixOf(a).compareTo(prefixOf(b));
            }
            if (nsA == null || nsB == null) {
                if (nsA != null) {
                    return 1;
                }
                return nsB != null ? -1 : a.getName().compareTo(b.getName());
            }
            int byNamespace = nsA.compareTo(nsB);
            return byNamespace != 0 ? byNamespace : a.getLocalName().compareTo(b.getLocalName());
        }

        private String prefixOf(Attr declaration) {
            String local = declaration.getLocalName();
            return "xmlns".equals(local) ? "" : local;
        }
    };

    public final boolean includeComments;
    /**
     * The element left out, with everything in it, by canonicalizeSubtreeExcluding.
     */
    public Node excludedNode;

    public XmlCanonicalizer(boolean includeComments) {
        this.includeComments = includeComments;
    }

    /**
     * The attributes and namespace declarations to write on element, in order; null for none.
     */
    public abstract Iterator<Attr> collectAttributes(Element element, XmlNamespaceStack ns) throws CanonicalizationException;

    public byte[] canonicalizeSubtree(Node node) {
        return canonicalizeSubtreeExcluding(node, null);
    }

    /**
     * The canonical form of node and what it holds, without excluded. A subtree below the
     * document element takes over the namespaces that its ancestors declare.
     */
    public final byte[] canonicalizeSubtreeExcluding(Node node, Node excluded) {
        this.excludedNode = excluded;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XmlNamespaceStack ns = new XmlNamespaceStack();
        try {
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                collectAncestorNamespaces((Element) node, ns);
            }
            writeNode(node, ns, out, node.getNodeType() == Node.ELEMENT_NODE ? INSIDE_DOCUMENT_ELEMENT : BEFORE_DOCUMENT_ELEMENT);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } catch (CanonicalizationException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        return out.toByteArray();
    }

    /**
     * Takes in the namespaces declared on the ancestors of element, outermost first.
     */
    public final void collectAncestorNamespaces(Element element, XmlNamespaceStack ns) {
        ArrayList<Element> ancestors = new ArrayList<Element>();
        for (Node parent = element.getParentNode(); parent != null && parent.getNodeType() == Node.ELEMENT_NODE; parent = parent.getParentNode()) {
            ancestors.add((Element) parent);
        }
        for (int i = ancestors.size() - 1; i >= 0; i--) {
            emitNamespaces(ancestors.get(i), ns);
        }
        // An empty default namespace that an ancestor declared is written again, so that the
        // subtree does not fall into a default namespace further out.
        Attr defaultNs = ns.getAttribute("xmlns");
        if (defaultNs != null && "".equals(defaultNs.getValue())) {
            ns.declareNamespace("xmlns", "", createDefaultNamespaceAttr(defaultNs.getOwnerDocument()));
        }
    }

    /**
     * Adds the namespaces that element declares, and the one its own name is in, to ns.
     */
    public void emitNamespaces(Element element, XmlNamespaceStack ns) {
        if (!element.hasAttributes() && element.getNamespaceURI() == null) {
            return;
        }
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Attr attribute = (Attr) attributes.item(i);
            String name = attribute.getLocalName();
            String value = attribute.getNodeValue();
            if (XMLNS_URI.equals(attribute.getNamespaceURI()) && (!"xml".equals(name) || !XML_LANG_URI.equals(value))) {
                ns.addNamespace(name, value, attribute);
            }
        }
        String uri = element.getNamespaceURI();
        if (uri != null) {
            String prefix = element.getPrefix();
            boolean isDefault = prefix == null || prefix.length() == 0;
            Attr declaration = element.getOwnerDocument().createAttributeNS(XMLNS_URI, isDefault ? "xmlns" : "xmlns:" + prefix);
            declaration.setValue(uri);
            ns.addNamespace(isDefault ? "xmlns" : prefix, uri, declaration);
        }
    }

    /**
     * An xmlns="" declaration made in document.
     */
    public final Attr createDefaultNamespaceAttr(Document document) {
        Attr attribute = document.createAttributeNS(XMLNS_URI, "xmlns");
        attribute.setValue("");
        return attribute;
    }

    /**
     * Writes node and what it holds; position tells where it stands relative to the document
     * element, and the new position is given back.
     */
    public final int writeNode(Node node, XmlNamespaceStack ns, OutputStream out, int position) throws IOException, CanonicalizationException {
        switch (node.getNodeType()) {
            case Node.DOCUMENT_NODE:
            case Node.DOCUMENT_FRAGMENT_NODE:
                pushScope(ns);
                for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
                    position = writeNode(child, ns, out, position);
                }
                ns.popScope();
                return position;
            case Node.ELEMENT_NODE:
                if (node != this.excludedNode) {
                    writeElement((Element) node, ns, out);
                }
                return position == BEFORE_DOCUMENT_ELEMENT ? AFTER_DOCUMENT_ELEMENT : position;
            case Node.TEXT_NODE:
            case Node.CDATA_SECTION_NODE:
                writeText(node.getNodeValue(), out);
                return position;
            case Node.COMMENT_NODE:
                if (this.includeComments) {
                    writeComment((Comment) node, out, position);
                }
                return position;
            case Node.PROCESSING_INSTRUCTION_NODE:
                writeProcessingInstruction((ProcessingInstruction) node, out, position);
                return position;
            case Node.ATTRIBUTE_NODE:
            case Node.ENTITY_NODE:
            case Node.NOTATION_NODE:
                throw new CanonicalizationException("c14n.Canonicalizer.UnsupportedNodeType", new Object[] { Short.valueOf(node.getNodeType()) });
            default:
                // A document type declaration is not part of the canonical form.
                return position;
        }
    }

    public final void writeElement(Element element, XmlNamespaceStack ns, OutputStream out) throws IOException, CanonicalizationException {
        pushScope(ns);
        String name = element.getTagName();
        out.write('<');
        out.write(name.getBytes(StandardCharsets.UTF_8));
        Iterator<Attr> attributes = collectAttributes(element, ns);
        if (attributes != null) {
            while (attributes.hasNext()) {
                Attr attribute = attributes.next();
                writeAttribute(attribute.getNodeName(), attribute.getNodeValue(), out);
            }
        }
        out.write('>');
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            writeNode(child, ns, out, INSIDE_DOCUMENT_ELEMENT);
        }
        out.write("</".getBytes(StandardCharsets.UTF_8));
        out.write(name.getBytes(StandardCharsets.UTF_8));
        out.write('>');
        ns.popScope();
    }

    /**
     * Opens a scope for an element; its declarations go into a copy made on the first change.
     */
    public static void pushScope(XmlNamespaceStack ns) {
        ns.scopeStack.add(null);
        ns.needsCopy = false;
    }

    public static void writeAttribute(String name, String value, OutputStream out) throws IOException {
        StringBuilder sb = new StringBuilder(name.length() + value.length() + 4);
        sb.append(' ').append(name).append("=\"");
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\t': sb.append("&#x9;"); break;
                case '\n': sb.append("&#xA;"); break;
                case '\r': sb.append("&#xD;"); break;
                default: sb.append(c);
            }
        }
        sb.append('"');
        out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    public static void writeText(String text, OutputStream out) throws IOException {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '\r': sb.append("&#xD;"); break;
                default: sb.append(c);
            }
        }
        out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A comment before the document element is followed by a line break, one after it preceded
     * by one.
     */
    public void writeComment(Comment comment, OutputStream out, int position) throws IOException {
        if (position == AFTER_DOCUMENT_ELEMENT) {
            out.write('\n');
        }
        out.write(("<!--" + comment.getData().replace("\r", "&#xD;") + "-->").getBytes(StandardCharsets.UTF_8));
        if (position == BEFORE_DOCUMENT_ELEMENT) {
            out.write('\n');
        }
    }

    /**
     * As writeComment; the data, when there is any, follows the target after one space.
     */
    public void writeProcessingInstruction(ProcessingInstruction pi, OutputStream out, int position) throws IOException {
        if (position == AFTER_DOCUMENT_ELEMENT) {
            out.write('\n');
        }
        String data = pi.getData();
        StringBuilder sb = new StringBuilder("<?").append(pi.getTarget());
        if (data != null && data.length() > 0) {
            sb.append(' ').append(data.replace("\r", "&#xD;"));
        }
        sb.append("?>");
        out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        if (position == BEFORE_DOCUMENT_ELEMENT) {
            out.write('\n');
        }
    }
}
