/*
 * Canonicalizes an XML document for signature digests. transform reads the whole input stream into
 * memory, parses it into a namespace-aware DOM, and has writeDocument walk the tree into a
 * StringBuilder. The result is returned as UTF-8 bytes. writeElement recurses through the elements
 * and hands each child the map of namespace declarations in scope, so each element writes only the
 * declarations that differ from its parent's. escapeText and escapeAttribute apply different
 * escape sets to content and to attribute values.
 */
package app.render;

import app.core.ByteBuffer2;
import app.core.OutputSink;
import app.core.XmlReaderWrapper2;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The Canonical XML 1.0 transform (http://www.w3.org/TR/2001/REC-xml-c14n-20010315), without
 * comments: the whole input document is written in its canonical UTF-8 form, which is what a
 * signature's digest is computed over.
 */
public final class DiagramPartReader extends Transform {

    /**
     * The transform element carries no parameters for this algorithm; its content is skipped.
     */
    @Override
    public final void initialize(XmlReaderWrapper2 element) {
        // Each element found inside Transform is skipped whole, so the reader ends past the
        // Transform element with nothing read from it.
        while (element.searchElement("Transform", 0)) {
            element.skipElement();
        }
    }

    @Override
    public final ByteBuffer2 transform(OutputSink input) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            // Reads in 8 KB chunks until read gives a count of 0 or less.
            while ((n = input.read(chunk, 0, chunk.length)) > 0) {
                raw.write(chunk, 0, n);
            }
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Namespace awareness fills in getNamespaceURI and getLocalName, which the attribute
            // sort needs.
            factory.setNamespaceAware(true);
            // Entity references are replaced by their text, so their content is written inline.
            factory.setExpandEntityReferences(true);
            // Coalescing merges CDATA sections into the adjacent text nodes, so their content is
            // written as escaped text without CDATA markers.
            factory.setCoalescing(true);
            Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(raw.toByteArray()));
            StringBuilder out = new StringBuilder();
            writeDocument(doc, out);
            return new ByteBuffer2(out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Any read, parse or configuration failure surfaces as one unchecked exception, with
            // the original failure as its cause.
            throw new IllegalStateException("The XML could not be canonicalized.", e);
        }
    }

    /**
     * Nodes before the document element are followed by a line feed, those after it preceded by
     * one; the document type and comments are left out.
     */
    public static void writeDocument(Document doc, StringBuilder out) {
        // This tells a node before the root from one after it. A processing instruction, the root
        // and then another instruction give "<?a?>\n<r></r>\n<?b?>".
        boolean afterRoot = false;
        for (Node child = doc.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                // The root starts from an empty scope, so each declaration on it with a non-empty
                // value is written, while xmlns="" is not.
                writeElement(child, new HashMap<String, String>(), out);
                afterRoot = true;
            } else if (child.getNodeType() == Node.PROCESSING_INSTRUCTION_NODE) {
                if (afterRoot) {
                    out.append('\n');
                }
                writeInstruction(child, out);
                if (!afterRoot) {
                    out.append('\n');
                }
            }
        }
    }

    /**
     * Namespace declarations come first, sorted by prefix, and only where they change what the
     * parent had in scope; other attributes follow sorted by namespace URI and local name. An
     * empty element is written as a start and an end tag.
     */
    public static void writeElement(Node element, Map<String, String> inScope, StringBuilder out) {
        // This is a copy, so this element's declarations reach only its descendants and never its
        // siblings.
        Map<String, String> scope = new HashMap<String, String>(inScope);
        // A TreeMap keeps the prefixes in order, and the empty default prefix sorts before any
        // named one.
        TreeMap<String, String> declarations = new TreeMap<String, String>();
        ArrayList<Attr> attributes = new ArrayList<Attr>();
        NamedNodeMap map = element.getAttributes();
        for (int i = 0; i < map.getLength(); i++) {
            Attr attr = (Attr) map.item(i);
            String name = attr.getName();
            if (name.equals("xmlns") || name.startsWith("xmlns:")) {
                String prefix = name.equals("xmlns") ? "" : name.substring(6);
                String value = attr.getValue();
                // The comparison is against the parent's scope, not against declarations made
                // earlier on this element.
                String outer = inScope.get(prefix);
                // An empty default namespace with none in scope declares nothing.
                boolean needed = prefix.isEmpty() ? !value.equals(outer == null ? "" : outer) : !value.equals(outer);
                if (needed) {
                    declarations.put(prefix, value);
                }
                // The scope is updated even for a declaration that is not written, so descendants
                // compare against the value actually in force.
                scope.put(prefix, value);
            } else {
                attributes.add(attr);
            }
        }
        // Attributes without a namespace compare as "" and so precede namespaced ones. For
        // example, b, a and x:c (namespace "u") come out as a, b, x:c.
        Collections.sort(attributes, (a, b) -> {
            String ua = a.getNamespaceURI() == null ? "" : a.getNamespaceURI();
            String ub = b.getNamespaceURI() == null ? "" : b.getNamespaceURI();
            int c = ua.compareTo(ub);
            return c != 0 ? c : localName(a).compareTo(localName(b));
        });
        // getNodeName gives the qualified name with its prefix, as written in the input.
        out.append('<').append(element.getNodeName());
        for (Map.Entry<String, String> d : declarations.entrySet()) {
            out.append(d.getKey().isEmpty() ? " xmlns" : " xmlns:" + d.getKey()).append("=\"");
            escapeAttribute(d.getValue(), out);
            out.append('"');
        }
        for (Attr attr : attributes) {
            out.append(' ').append(attr.getName()).append("=\"");
            escapeAttribute(attr.getValue(), out);
            out.append('"');
        }
        out.append('>');
        // Node types not listed below, comments among them, are dropped.
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            switch (child.getNodeType()) {
                case Node.ELEMENT_NODE:
                    writeElement(child, scope, out);
                    break;
                case Node.TEXT_NODE:
                case Node.CDATA_SECTION_NODE:
                    escapeText(child.getNodeValue(), out);
                    break;
                case Node.PROCESSING_INSTRUCTION_NODE:
                    writeInstruction(child, out);
                    break;
                default:
                    break;
            }
        }
        // An end tag is always written, so <e/> becomes <e></e>.
        out.append("</").append(element.getNodeName()).append('>');
    }

    public static String localName(Attr attr) {
        // The qualified name is the fallback for an attribute node that carries no local name.
        return attr.getLocalName() != null ? attr.getLocalName() : attr.getName();
    }

    public static void writeInstruction(Node pi, StringBuilder out) {
        out.append("<?").append(pi.getNodeName());
        String data = pi.getNodeValue();
        // An instruction with no data is written as "<?target?>", with no space before the "?>".
        if (data != null && !data.isEmpty()) {
            out.append(' ').append(data);
        }
        out.append("?>");
    }

    /**
     * In content, '>' is escaped but quotes are not. A carriage return becomes a character
     * reference so that reparsing does not normalize it away.
     */
    public static void escapeText(String text, StringBuilder out) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '\r': out.append("&#xD;"); break;
                default: out.append(c); break;
            }
        }
    }

    /**
     * In attribute values, quotes and the three whitespace characters are escaped but '>' is not.
     * A parser normalizes raw tab, line feed and carriage return in attributes, so only references
     * keep them.
     */
    public static void escapeAttribute(String text, StringBuilder out) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '"': out.append("&quot;"); break;
                case '\t': out.append("&#x9;"); break;
                case '\n': out.append("&#xA;"); break;
                case '\r': out.append("&#xD;"); break;
                default: out.append(c); break;
            }
        }
    }
}
