/*
 * XML helpers: DOM parsing with per-thread builder factories, rebuilding the current element of a
 * streaming reader as markup text, attribute and HTML escaping, matching reader type codes against
 * DOM nodes, and XPath selection with a prefix map. toXmlString starts writeElement, which
 * recurses once per nested element and gives each child a NamespaceScope chained to its parent's.
 * Checked exceptions from parsing leave undeclared through sneakyThrow.
 */
package app.core;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

import app.render.BooleanHolder;
import app.render.ReadFlags;

public final class XmlUtils {

    /**
     * Each thread gets its own factory, created on its first get through
     * newDocumentBuilderFactory(false). A ParserConfigurationException leaves that thread's value
     * null.
     */
    public static ThreadLocal<DocumentBuilderFactory> plainFactory = new ThreadLocal() {
        public final Object initialValue() {
            DocumentBuilderFactory result = null;
            try {
                result = XmlUtils.newDocumentBuilderFactory(false);
            } catch (ParserConfigurationException ignored) {
            }
            return result;
        }
    };

    public static Document parse(OutputSink sink, boolean isNamespaceAware) {
        try {
            // The flag only picks the per-thread factory. A new DocumentBuilder is taken from it
            // on every call.
            Document tree = new DomBuilder().build(sink, (isNamespaceAware ? namespaceFactory : plainFactory).get().newDocumentBuilder());
            // These flags are set only after build returns. If parsing fails they stay unchanged
            // and the exception propagates.
            if (sink instanceof ByteBuffer2) {
                ByteBuffer2 stream = (ByteBuffer2) sink;
                stream.documentRead = true;
                stream.consumed = true;
                stream.exhausted = true;
            }
            return tree;
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Counterpart of plainFactory, built with the flag true. parse uses it when isNamespaceAware
     * is set.
     */
    public static ThreadLocal<DocumentBuilderFactory> namespaceFactory = new ThreadLocal() {
        public final Object initialValue() {
            DocumentBuilderFactory result = null;
            try {
                result = XmlUtils.newDocumentBuilderFactory(true);
            } catch (ParserConfigurationException ignored) {
            }
            return result;
        }
    };

    /**
     * Removes every "[]" pair, so "a[]/b[]" becomes "a/b". A lone "[" or "]" stays, and a null
     * name throws NullPointerException.
     */
    public static String stripArrayMarkers(String name) {
        return name.replaceAll("\\[\\]", "");
    }


    public static String toXmlString(XmlTextReader reader, BooleanHolder ftrBoolean) {
        // Only event type 1, the code writeElement treats as an element start, produces output.
        // Any other position yields "" and leaves the reader where it is.
        if (reader.getEventType() != 1) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        // The root scope has no parent, so every namespace the element uses is declared on its own
        // start tag.
        XmlUtils.writeElement(reader, sb, new NamespaceScope((NamespaceScope) null), ftrBoolean);
        reader.resetAttributes();
        try {
            // Moves the underlying stream one more event and stores its type directly in
            // mCurrentEvent. At the end of the stream the current event is left as it was.
            if (reader.mXmlStreamReader.hasNext()) {
                int type = reader.mXmlStreamReader.next();
                reader.mCurrentEvent = type;
                // a text node holding only whitespace is reported as whitespace
                if (type == 4 && StringUtil.isWhitespace(reader.getValue())) {
                    reader.mCurrentEvent = 6;
                }
            }
        } catch (XmlStreamException ex) {
            XmlTextReader.wrapException(ex);
            throw null;
        }

        return sb.toString();
    }

    /**
     * Appends the current element's start tag, its attributes sorted by qualified name and the
     * namespace declarations held in this scope's own map. After that come its content events up
     * to the matching end event. Nested elements are written by recursive calls, each of which
     * consumes through its own end event, so this loop sees only its own end.
     */
    public static void writeElement(XmlTextReader reader, StringBuilder sb, NamespaceScope scope, BooleanHolder ftrBoolean) {
        sb.append("<");
        sb.append(reader.getQName());
        SortedArrayMap<String, String> attrs = new SortedArrayMap<>();
        SortedArrayMap<String, String> namespaceDeclarations = new SortedArrayMap<>();

        int i;
        // Declarations whose prefix comes back null are skipped. A sorted copy makes them reach
        // the scope in prefix order.
        for (i = 0; i < reader.mXmlStreamReader.getNamespaceCount(); ++i) {
            String key = reader.mXmlStreamReader.getNamespacePrefix(i);
            if (key != null) {
                namespaceDeclarations.insert(key, reader.mXmlStreamReader.getNamespaceUri(i));
            }
        }

        Iterator iterator = namespaceDeclarations.iterator();

        while (iterator.hasNext()) {
            SimpleEntry<String, String> simpleEntry = (SimpleEntry) iterator.next();
            // A prefix already in this scope's map keeps its first URI.
            if (!scope.namespaces.contains(simpleEntry.key)) {
                scope.namespaces.insert(simpleEntry.key, simpleEntry.value);
            }
        }

        String prefix = reader.getPrefix();
        // The element's own prefix is declared when it and its URI are both non-empty and the
        // scope reports it undeclared.
        if (StringUtil.isNotEmpty(prefix) && StringUtil.isNotEmpty(reader.getNamespaceUri()) && !scope.isDeclared(prefix)) {
            scope.namespaces.insert(prefix, reader.getNamespaceUri());
        }

        if (reader.moveToFirstAttribute()) {
            do {
                // An "xmlns:p" attribute declares p. A bare "xmlns" declares the default namespace
                // under key "". When "" is already declared, a bare xmlns falls through to the
                // last branch and is written as an ordinary attribute.
                if ("xmlns".equals(reader.getPrefix())) {
                    if (reader.getLocalName() != null && !scope.isDeclared(reader.getLocalName())) {
                        scope.namespaces.insert(reader.getLocalName(), reader.getValue());
                    }
                } else if ("xmlns".equals(reader.getQName()) && !scope.isDeclared("")) {
                    scope.namespaces.insert("", reader.getValue());
                } else {
                    attrs.insert(reader.getQName(), reader.getValue());
                    // A prefixed attribute also brings in its namespace if it is not yet declared.
                    if (StringUtil.isNotEmpty(reader.getPrefix()) && StringUtil.isNotEmpty(reader.getNamespaceUri()) && !scope.isDeclared(reader.getPrefix())) {
                        scope.namespaces.insert(reader.getPrefix(), reader.getNamespaceUri());
                    }
                }
            } while (reader.moveToNextAttribute());
        }

        // Attributes are written in the map's key order with escaped values, so qualified name t
        // with value a<b gives t="a&lt;b".
        if (attrs.count > 0) {
            Iterator iterator2 = attrs.iterator();

            while (iterator2.hasNext()) {
                SimpleEntry<String, String> simpleEntry = (SimpleEntry) iterator2.next();
                sb.append(" ");
                sb.append(simpleEntry.key);
                sb.append("=\"");
                sb.append(escapeXmlAttr(simpleEntry.value));
                sb.append("\"");
            }
        }

        // Declarations follow the attributes. An empty key becomes a default xmlns and any other
        // key becomes xmlns:key.
        if (scope.namespaces.count > 0) {
            iterator = scope.namespaces.iterator();

            while (iterator.hasNext()) {
                SimpleEntry<String, String> simpleEntry = (SimpleEntry) iterator.next();
                String value;
                // With a holder, URIs are mapped by ReadFlags (strict when the value is true,
                // transitional when false). With null, they are written unchanged.
                if (ftrBoolean != null) {
                    value = ftrBoolean.value ? ReadFlags.toStrict(simpleEntry.value) : ReadFlags.toTransitional(simpleEntry.value);
                } else {
                    value = simpleEntry.value;
                }

                if (StringUtil.isNotEmpty(simpleEntry.key)) {
                    sb.append(" xmlns:");
                    sb.append(simpleEntry.key);
                    sb.append("=\"");
                } else {
                    sb.append(" xmlns=\"");
                }

                sb.append(escapeXmlAttr(value));
                sb.append("\"");
            }
        }

        // Called after the attribute walk and before isStandalone, which is checked twice below.
        reader.resetAttributes();
        if (reader.isStandalone()) {
            // A standalone element closes its own tag, for example <a x="1" />, and gets no end
            // tag.
            sb.append(" />");
        } else {
            sb.append(">");
        }

        if (reader.isStandalone()) {
            // One advance steps past a standalone element; no content loop runs.
            reader.advance();
        } else {
            // Each pass advances one event. Type 2 writes the end tag with the qualified name and
            // returns, which ends this element.
            while (true) {
                reader.advance();
                switch (reader.getEventType()) {
                    case 2:
                        sb.append("</");
                        sb.append(reader.getQName());
                        sb.append(">");
                        return;
                    case 3:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 13:
                    case 15:
                    // The listed codes, and any code not handled below, abort with
                    // IllegalStateException carrying the type.
                    default:
                        throw new IllegalStateException("Unexpected XML node type: " + reader.getEventType());
                    case 4:
                        String value = reader.getValue();

                        try {
                            // Text is passed through IndentingWriter2 with its flag false, into a
                            // char buffer. If that throws IOException, the raw text is appended
                            // instead.
                            CharArrayWriter buffer = new CharArrayWriter();
                            IndentingWriter2 writer = new IndentingWriter2(buffer, false);
                            writer.write(value);
                            writer.out.flush();
                            value = buffer.toString();
                        } catch (IOException ignored) {
                        }
                        sb.append(value);
                        break;
                    case 1:
                        XmlUtils.writeElement(reader, sb, new NamespaceScope(scope), ftrBoolean);
                        break;
                    // Types 6 and 24 are appended unchanged, type 5 is dropped, and type 12 is
                    // wrapped in CDATA markers with its content as read.
                    case 6:
                    case 24:
                        sb.append(reader.getValue());
                        break;
                    case 5:
                        break;
                    case 12:
                        sb.append("<![CDATA[");
                        sb.append(reader.getValue());
                        sb.append("]]>");
                        break;
                }
            }
        }
    }

    /**
     * Escapes the five XML special characters. CR and LF become character references so they are
     * not turned into spaces by attribute-value normalization. For example, a"b followed by LF
     * becomes a&quot;b&#xA;. A null value throws NullPointerException.
     */
    public static String escapeXmlAttr(String value) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < value.length(); ++i) {
            char c = value.charAt(i);
            int replacement;
            switch (c) {
                case '\n':
                    replacement = 0;
                    break;
                case '\r':
                    replacement = 1;
                    break;
                case '"':
                    replacement = 2;
                    break;
                case '&':
                    replacement = 3;
                    break;
                case '\'':
                    replacement = 4;
                    break;
                case '<':
                    replacement = 5;
                    break;
                case '>':
                    replacement = 6;
                    break;
                default:
                    replacement = -1;
            }

            // Table order must match the case numbers: index 0 is LF and index 6 is '>'. Tab and
            // all other characters are copied unchanged, and an empty string gives "".
            sb.append(replacement != -1 ? new String[]{"&#xA;", "&#xD;", "&quot;", "&amp;", "&apos;", "&lt;", "&gt;"}[replacement] : c);
        }

        return sb.toString();
    }

    /**
     * Escapes only the non-breaking space, &, < and >. Quotes pass through unchanged. For example,
     * "a&b" becomes "a&amp;b".
     */
    public static String escapeHtml(String value) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < value.length(); ++i) {
            char c = value.charAt(i);
            int replacement;
            switch (c) {
                case '\u00a0':
                    replacement = 0;
                    break;
                case '&':
                    replacement = 1;
                    break;
                case '<':
                    replacement = 2;
                    break;
                case '>':
                    replacement = 3;
                    break;
                default:
                    replacement = -1;
            }

            sb.append(replacement != -1 ? new String[]{"&#xa0;", "&amp;", "&lt;", "&gt;"}[replacement] : c);
        }

        return sb.toString();
    }

    public static XmlTextReader readerFromString(String text) {
        return new XmlTextReader(text, true);
    }

    public static XmlTextReader readerFor(OutputSink sink) {
        return new XmlTextReader(sink, false);
    }

    public static DomWriter newWriter(OutputSink sink, CodePageEncoding encoding) {
        return new DomWriter(sink, encoding);
    }

    // maps the reader's node type codes onto DOM node types
    public static boolean isNodeType(int nodeType, Node node) {
        if (node == null) {
            return false;
        } else {
            boolean result;
            check:
            {
                // Code mapping: 1 element, 3 processing instruction, 4 text, 5 comment, 7
                // document, 9 entity reference, 10 attribute, 11 document type, 12 CDATA, 14
                // notation, 15 entity. Codes 2, 8, 13 and any other return false. A CDATA node
                // matches 12 only, because its DOM type differs from TEXT_NODE.
                short domType = node.getNodeType();
                switch (nodeType) {
                    case 1:
                        if (domType == Node.ELEMENT_NODE) {
                            return true;
                        }
                        break;
                    case 3:
                        if (domType == Node.PROCESSING_INSTRUCTION_NODE) {
                            return true;
                        }
                        break;
                    case 4:
                        if (domType == Node.TEXT_NODE) {
                            return true;
                        }
                        break;
                    case 5:
                        if (domType == Node.COMMENT_NODE) {
                            return true;
                        }
                        break;
                    case 6:
                        // Code 6 is true only for a Text node whose data is empty after CR, LF and
                        // tab are removed and the rest is trimmed. So " \n\t " gives true and " x
                        // " gives false.
                        if (!(node instanceof Text)) {
                            result = false;
                            break check;
                        }

                        String text = ((Text) node).getData();
                        if (text != null) {
                            text = text.replaceAll("\r", "");
                            text = text.replaceAll("\n", "");
                            text = text.replaceAll("\t", "");
                            text = text.trim();
                        } else {
                            text = null;
                        }

                        result = text.length() == 0;
                        break check;
                    case 7:
                        if (domType == Node.DOCUMENT_NODE) {
                            return true;
                        }
                        break;
                    case 9:
                        if (domType == Node.ENTITY_REFERENCE_NODE) {
                            return true;
                        }
                        break;
                    case 10:
                        if (domType == Node.ATTRIBUTE_NODE) {
                            return true;
                        }
                        break;
                    case 11:
                        if (domType == Node.DOCUMENT_TYPE_NODE) {
                            return true;
                        }
                        break;
                    case 12:
                        if (domType == Node.CDATA_SECTION_NODE) {
                            return true;
                        }
                        break;
                    case 14:
                        if (domType == Node.NOTATION_NODE) {
                            return true;
                        }
                        break;
                    case 15:
                        if (domType == Node.ENTITY_NODE) {
                            return true;
                        }
                }

                result = false;
            }

            return result;
        }
    }

    public static DocumentBuilderFactory newDocumentBuilderFactory(boolean isNamespaceAware) throws ParserConfigurationException {
        DocumentBuilderFactory factory = XmlFactories.newDocumentBuilderFactory();
        // Both factories are namespace aware whatever the flag. The flag only decides
        // element-content whitespace, which is ignored when the flag is false and kept when it is
        // true.
        factory.setNamespaceAware(true);
        factory.setIgnoringElementContentWhitespace(!isNamespaceAware);
        return factory;
    }

    public static List selectNodes(Element location, String path, HashMap nsmap) {
        try {
            if (path != null) {
                // Removing "[]" happens before compiling, so "a[]/b" is evaluated as "a/b".
                path = stripArrayMarkers(path);
            }

            // Each thread takes an XPath from its own factory. Without a prefix map, no namespace
            // context is set on it.
            XPath xPath = XmlFactories.xpathFactory.get().newXPath();
            if (nsmap != null) {
                xPath.setNamespaceContext(new MapNamespaceContext(nsmap));
            }

            XPathExpression expr = xPath.compile(path);
            // A NODESET result is requested. An expression that cannot yield a node set throws
            // XPathExpressionException, which is wrapped below.
            NodeList nodeList = (NodeList) expr.evaluate(location, XPathConstants.NODESET);
            ArrayList result = new ArrayList();

            // Nodes are copied in the NodeList's order into a new list. No match gives an empty
            // list.
            for (int i = 0; i < nodeList.getLength(); ++i) {
                result.add(nodeList.item(i));
            }

            if (result.size() == 1) {
                Object o = result.get(0);
                if (!(o instanceof Node)) {
                    throw new IllegalStateException("Jaxen XPath evaluated non-node-set. Throw to emulate .Net behaviour.");
                }
            }

            return result;
        } catch (XPathExpressionException e) {
            throw new IllegalStateException(e);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
