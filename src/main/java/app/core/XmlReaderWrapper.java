/*
 * Wraps an XmlReader and forwards the attribute, namespace, text and name accessors to it. It adds
 * a qualified-name lookup and a nesting depth maintained by next. next adds one on event 1 and
 * subtracts one on event 2, which getQualifiedName's message ties to START_ELEMENT and
 * END_ELEMENT; other events leave depth alone. A non-null pendingEnd makes the next call return 2
 * without reading from the inner reader.
 */
package app.core;

public final class XmlReaderWrapper implements QualifiedNameReader, XmlReader {
    /**
     * Starts at 0; a start element followed by its end brings it back to 0. An end reported
     * through pendingEnd does not decrement it.
     */
    public int depth;
    /**
     * Only tested for null and cleared here; its text is never read.
     */
    public String pendingEnd;
    public XmlReader reader;

    public XmlReaderWrapper(XmlReader _reader) {
        this.reader = _reader;
        this.depth = 0;
    }

    @Override // app.core.XmlReader
    public final String getAttributeName(int index) {
        XmlReader reader = this.reader;
        return reader.getAttributeName(index);
    }

    @Override // app.core.XmlReader
    public final Object getProperty(String name) {
        XmlReader reader = this.reader;
        return reader.getProperty(name);
    }

    @Override // app.core.XmlReader
    public final String getAttributeNamespace(int index) {
        XmlReader reader = this.reader;
        return reader.getAttributeNamespace(index);
    }

    @Override // app.core.XmlReader
    public final int getAttributeCount() {
        XmlReader reader = this.reader;
        return reader.getAttributeCount();
    }

    @Override // app.core.XmlReader
    public final String getAttributePrefix(int index) {
        XmlReader reader = this.reader;
        return reader.getAttributePrefix(index);
    }

    @Override // app.core.XmlReader
    public final int getNamespaceCount() {
        XmlReader reader = this.reader;
        return reader.getNamespaceCount();
    }

    @Override // app.core.XmlReader
    public final String getNamespacePrefix(int index) {
        XmlReader reader = this.reader;
        return reader.getNamespacePrefix(index);
    }

    @Override // app.core.XmlReader
    public final String getText() {
        XmlReader reader = this.reader;
        return reader.getText();
    }

    @Override // app.core.XmlReader
    public final int getEventType() {
        XmlReader reader = this.reader;
        return reader.getEventType();
    }

    @Override // app.core.XmlReader
    public final String getAttributeType(int index) {
        XmlReader reader = this.reader;
        return reader.getAttributeType(index);
    }

    @Override // app.core.XmlReader
    public final String getPITarget() {
        XmlReader reader = this.reader;
        return reader.getPITarget();
    }

    @Override // app.core.XmlReader
    public final String getAttributeValue(int index) {
        XmlReader reader = this.reader;
        return reader.getAttributeValue(index);
    }

    @Override // app.core.QualifiedNameReader
    public final String getQualifiedName() {
        String qName;
        int eventType = getEventType();
        // The codes follow the names in the exception: 1 and 2 are start and end element, 3 a
        // processing instruction, 9 an entity reference and 11 a DTD. A DTD yields null.
        if (eventType != 1 && eventType != 2) {
            if (eventType != 3) {
                if (eventType != 9) {
                    if (eventType != 11) {
                        throw new IllegalStateException("Current state not START_ELEMENT, END_ELEMENT, ENTITY_REFERENCE, PROCESSING_INSTRUCTION or DTD");
                    }
                    return null;
                }
                return getLocalName();
            }
            return getPITarget();
        }
        XmlReader reader = this.reader;
        String prefix = reader.getPrefix();
        String localName = getLocalName();
        // A null or empty prefix gives the bare local name. Otherwise the buffer is sized exactly,
        // so "xs" plus "element" needs 2 + 1 + 7 = 10.
        if (prefix != null && prefix.length() != 0) {
            int qNameLen = prefix.length() + 1 + localName.length();
            StringBuffer buf = new StringBuffer(qNameLen);
            buf.append(prefix);
            buf.append(':');
            buf.append(localName);
            String qName2 = buf.toString();
            qName = qName2;
        } else {
            qName = localName;
        }
        return qName;
    }

    @Override // app.core.XmlReader
    public final String getLocalName() {
        XmlReader reader = this.reader;
        return reader.getLocalName();
    }

    @Override // app.core.XmlReader
    public final String getNamespaceURI() {
        XmlReader reader = this.reader;
        return reader.getNamespaceURI();
    }

    @Override // app.core.XmlReader
    public final String getPrefix() {
        XmlReader reader = this.reader;
        return reader.getPrefix();
    }

    // A pending end element is reported once before reading on; start and end events adjust the nesting depth.
    @Override // app.core.XmlReader
    public final int next() {
        if (this.pendingEnd != null) {
            this.pendingEnd = null;
            return 2;
        }
        // Only events 1 and 2 touch depth. For example, start, text, end moves it from 0 to 1,
        // stays at 1, then returns to 0.
        int event = this.reader.next();
        int newDepth;
        if (event == 1) {
            newDepth = this.depth + 1;
        } else {
            // Any other event is returned at once with depth unchanged.
            if (event != 2) {
                return event;
            }
            newDepth = this.depth - 1;
        }
        this.depth = newDepth;
        return event;
    }

    @Override // app.core.XmlReader
    public final String getVersion() {
        XmlReader reader = this.reader;
        return reader.getVersion();
    }
}
