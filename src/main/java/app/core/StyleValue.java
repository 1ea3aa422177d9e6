package app.core;

/**
 * The XML stream writers (StreamWriterBase and its subclasses): the document, text and markup
 * calls that every writer takes.
 */
public interface StyleValue {
    void writeEndDocument();

    void writeCharacters(char[] cbuf, int start, int len);

    void writeCData(String data);

    void writeText(String text);

    int lookupNamespaceId(String prefix, String attrName, String elemName, String attrNsURI);

    void writeProcessingInstruction(String target, String data);

    void writeComment(String data);

    void writeEndElement();
}
