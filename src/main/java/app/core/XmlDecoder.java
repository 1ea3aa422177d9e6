package app.core;

import java.io.IOException;
import java.util.ArrayList;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Reads an XML document as a stream of events with the codes of StAX: 1 start element, 2 end
 * element, 3 processing instruction, 4 characters, 5 comment, 6 white space outside the root,
 * 7 start of the document, 8 its end, 11 the document type declaration, 12 a CDATA section.
 * Text and entity references next to each other come as one characters event. The platform's
 * pull parser does the parsing; with namespaces, names come split into prefix and local name and
 * namespace declarations apart from the attributes, without them as written.
 */
public final class XmlDecoder implements StreamDocumentReader {
    public static final String XML_NS = "http://www.w3.org/XML/1998/namespace";
    public static final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";

    public final StaxReader source;
    public final ReaderConfig config;
    public final boolean namespaceAware;
    public final XmlPullParser parser;
    public Event current;
    /**
     * An event the parser has already gone past while gathering the text before it.
     */
    public Event pending;
    /**
     * The namespace declarations in scope, innermost last, and how many there were before each
     * open element.
     */
    public final ArrayList<String> scopePrefixes = new ArrayList<String>();
    public final ArrayList<String> scopeUris = new ArrayList<String>();
    public final IntList scopeMarks = new IntList();
    /**
     * Where the reader stands: depth counts the open elements, the current one included until the
     * event after its end tag.
     */
    public final State state = new State();

    public static final class State {
        public int depth;
    }

    /**
     * One event with what it carries: the names of an element, its attributes (local name or raw
     * name, prefix, namespace and value, four entries each) and the namespaces it declares
     * (prefix and URI), or the text of the others.
     */
    public static final class Event {
        public int type;
        public String localName;
        public String prefix;
        public String namespace;
        public String text = "";
        public boolean empty;
        public String[] attributes = new String[0];
        public String[] declarations = new String[0];

        public Event(int type) {
            this.type = type;
        }
    }

    public XmlDecoder(StaxReader source, CharBufferReader input, DocumentParser owner, ReaderConfig config) {
        this.source = source;
        this.config = config;
        this.namespaceAware = config.isNamespaceAware();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            this.parser = factory.newPullParser();
            this.parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, this.namespaceAware);
            this.parser.setInput(input.reader);
        } catch (XmlPullParserException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        this.current = new Event(7);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public final boolean hasNext() {
        return this.current.type != 8;
    }

    /**
     * Moves to the next event and returns its code.
     */
    public final int next() throws XmlStreamException {
        if (this.current.type == 8) {
            throw new XmlStreamException("No more events: the end of the document was reached");
        }
        if (this.current.type == 2) {
            // The declarations of the element just ended go out of scope.
            int mark = this.scopeMarks.size() - 1;
            int size = this.scopeMarks.get(mark);
            this.scopeMarks.removeAt(mark);
            while (this.scopePrefixes.size() > size) {
                this.scopePrefixes.remove(this.scopePrefixes.size() - 1);
                this.scopeUris.remove(this.scopeUris.size() - 1);
            }
        }
        Event event = this.pending;
        this.pending = null;
        if (event == null) {
            event = readEvent();
        }
        if (event.type == 1) {
            this.scopeMarks.add(this.scopePrefixes.size());
            for (int i = 0; i < event.declarations.length; i += 2) {
                this.scopePrefixes.add(event.declarations[i]);
                this.scopeUris.add(event.declarations[i + 1]);
            }
        }
        this.current = event;
        this.state.depth = this.scopeMarks.size();
        return event.type;
    }

    /**
     * next, with a parse error thrown as it is although it is not declared.
     */
    public final int nextToken() {
        try {
            return next();
        } catch (XmlStreamException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Reads the next event from the parser, joining a run of text and entity references.
     */
    public final Event readEvent() throws XmlStreamException {
        try {
            int token = this.parser.nextToken();
            Event event;
            switch (token) {
                case XmlPullParser.START_TAG:
                    return readStartTag();
                case XmlPullParser.END_TAG:
                    event = new Event(2);
                    readName(event);
                    return event;
                case XmlPullParser.TEXT:
                case XmlPullParser.ENTITY_REF:
                    StringBuilder text = new StringBuilder();
                    while (token == XmlPullParser.TEXT || token == XmlPullParser.ENTITY_REF) {
                        String part = this.parser.getText();
                        if (part == null) {
                            // An entity the parser could not resolve is kept as written.
                            part = "&" + this.parser.getName() + ";";
                        }
                        text.append(part);
                        token = this.parser.nextToken();
                    }
                    this.pending = eventOf(token);
                    event = new Event(4);
                    event.text = text.toString();
                    return event;
                default:
                    return eventOf(token);
            }
        } catch (XmlPullParserException e) {
            throw new XmlStreamException(e.getMessage(), e);
        } catch (IOException e) {
            throw new XmlStreamException(e.getMessage(), e);
        }
    }

    /**
     * The event of the token the parser stands on, other than text.
     */
    private Event eventOf(int token) throws XmlPullParserException, XmlStreamException {
        Event event;
        switch (token) {
            case XmlPullParser.START_TAG:
                return readStartTag();
            case XmlPullParser.END_TAG:
                event = new Event(2);
                readName(event);
                return event;
            case XmlPullParser.END_DOCUMENT:
                return new Event(8);
            case XmlPullParser.CDSECT:
                event = new Event(12);
                break;
            case XmlPullParser.IGNORABLE_WHITESPACE:
                event = new Event(6);
                break;
            case XmlPullParser.PROCESSING_INSTRUCTION:
                event = new Event(3);
                break;
            case XmlPullParser.COMMENT:
                event = new Event(5);
                break;
            case XmlPullParser.DOCDECL:
                event = new Event(11);
                break;
            default:
                // Text and entity references are gathered by readEvent, so none is left here.
                throw new XmlStreamException("Unexpected token " + token + " of the parser");
        }
        String text = this.parser.getText();
        if (event.type == 3 && text != null) {
            // The text of a processing instruction is its target and data; the data is kept.
            int space = text.indexOf(' ');
            text = space < 0 ? "" : text.substring(space + 1).trim();
        }
        event.text = text == null ? "" : text;
        return event;
    }

    private Event readStartTag() throws XmlPullParserException {
        Event event = new Event(1);
        readName(event);
        event.empty = this.parser.isEmptyElementTag();
        int count = this.parser.getAttributeCount();
        event.attributes = new String[count * 4];
        for (int i = 0; i < count; i++) {
            event.attributes[4 * i] = this.parser.getAttributeName(i);
            event.attributes[4 * i + 1] = emptyIfNull(this.parser.getAttributePrefix(i));
            event.attributes[4 * i + 2] = emptyIfNull(this.parser.getAttributeNamespace(i));
            event.attributes[4 * i + 3] = this.parser.getAttributeValue(i);
        }
        if (this.namespaceAware) {
            int depth = this.parser.getDepth();
            int first = this.parser.getNamespaceCount(depth - 1);
            int last = this.parser.getNamespaceCount(depth);
            event.declarations = new String[(last - first) * 2];
            for (int i = first; i < last; i++) {
                event.declarations[2 * (i - first)] = emptyIfNull(this.parser.getNamespacePrefix(i));
                event.declarations[2 * (i - first) + 1] = this.parser.getNamespaceUri(i);
            }
        }
        return event;
    }

    private void readName(Event event) {
        event.localName = this.parser.getName();
        event.prefix = emptyIfNull(this.parser.getPrefix());
        event.namespace = emptyIfNull(this.parser.getNamespace());
    }

    private static String emptyIfNull(String text) {
        return text == null ? "" : text;
    }

    /**
     * Whether the event is an element's start or end, which have names.
     */
    public final boolean hasCurrentElement() {
        return this.current.type == 1 || this.current.type == 2;
    }

    public final boolean isEmptyElement() {
        return this.current.type == 1 && this.current.empty;
    }

    public final String getLocalName() {
        checkElement();
        return this.current.localName;
    }

    public final String getPrefix() {
        checkElement();
        return this.current.prefix;
    }

    public final String getNamespaceURI() {
        checkElement();
        return this.current.namespace;
    }

    private void checkElement() {
        if (!hasCurrentElement()) {
            throw new IllegalStateException("Current event is not START_ELEMENT or END_ELEMENT");
        }
    }

    private String[] attributes() {
        if (this.current.type != 1) {
            throw new IllegalStateException("Current event is not START_ELEMENT");
        }
        return this.current.attributes;
    }

    public final int countAttributes() {
        return attributes().length / 4;
    }

    /**
     * The name of attribute index: its local name with namespaces, else its name as written.
     */
    public final String qNameAt(int index) {
        return attributes()[4 * index];
    }

    public final String attributePrefixAt(int index) {
        return attributes()[4 * index + 1];
    }

    public final String namespaceUriAt(int index) {
        return attributes()[4 * index + 2];
    }

    public final String valueAt(int index) {
        return attributes()[4 * index + 3];
    }

    /**
     * The namespaces the current start element declares; none without namespaces, where a
     * declaration is an attribute like any other.
     */
    public final int countNamespaces() {
        attributes();
        return this.current.declarations.length / 2;
    }

    public final int getNamespaceCount() {
        return countNamespaces();
    }

    public final String getNamespacePrefix(int index) {
        return namespacePrefixAt(index);
    }

    public final String getNamespaceUri(int index) {
        return namespaceValueAt(index);
    }

    /**
     * The one shared instance of a name, so equal names compare by reference.
     */
    public final String intern(String name) {
        return name == null ? null : name.intern();
    }

    public final String namespacePrefixAt(int index) {
        attributes();
        return this.current.declarations[2 * index];
    }

    public final String namespaceValueAt(int index) {
        attributes();
        return this.current.declarations[2 * index + 1];
    }

    /**
     * The URI that prefix stands for where the reader is, the empty prefix for the default
     * namespace; null when it is not declared.
     */
    public final String namespaceUriFor(String prefix) {
        String key = prefix == null ? "" : prefix;
        if (key.equals("xml")) {
            return XML_NS;
        }
        if (key.equals("xmlns")) {
            return XMLNS_NS;
        }
        for (int i = this.scopePrefixes.size() - 1; i >= 0; i--) {
            if (this.scopePrefixes.get(i).equals(key)) {
                return this.scopeUris.get(i);
            }
        }
        return null;
    }

    /**
     * The text of the event: the characters, the content of a CDATA section or comment, the data
     * of a processing instruction or the document type declaration. Elements have none.
     */
    public final String text() {
        if (hasCurrentElement() || this.current.type == 8) {
            throw new IllegalStateException("Current event has no text");
        }
        return this.current.text;
    }

    /**
     * From a start element, reads the text up to its end and leaves the reader on that end.
     * Comments and processing instructions are passed over; an element inside is an error.
     */
    public final String readElementText() throws XmlStreamException {
        if (this.current.type != 1) {
            throw new XmlStreamException("parser must be on START_ELEMENT to read next text");
        }
        StringBuilder text = new StringBuilder();
        while (true) {
            switch (next()) {
                case 4:
                case 6:
                case 12:
                    text.append(this.current.text);
                    break;
                case 3:
                case 5:
                    break;
                case 2:
                    return text.toString();
                case 8:
                    throw new XmlStreamException("unexpected end of document when reading element text content");
                case 1:
                    throw new XmlStreamException("elementGetText() function expects text only element but START_ELEMENT was encountered.");
                default:
                    throw new XmlStreamException("Unexpected event type " + this.current.type);
            }
        }
    }
}
