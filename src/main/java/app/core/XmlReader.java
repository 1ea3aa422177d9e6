package app.core;

/**
 * A pull reader of XML in the manner of StAX: next moves to the following event and returns its
 * code (1 start element, 2 end element, 3 processing instruction, 4 characters, 9 entity
 * reference, 11 DTD), and the getters describe the node the reader stands on.
 */
public interface XmlReader {
    int next();

    int getEventType();

    String getLocalName();

    String getPrefix();

    String getNamespaceURI();

    String getText();

    String getPITarget();

    String getVersion();

    Object getProperty(String name);

    int getAttributeCount();

    String getAttributeName(int index);

    String getAttributeNamespace(int index);

    String getAttributePrefix(int index);

    String getAttributeType(int index);

    String getAttributeValue(int index);

    int getNamespaceCount();

    String getNamespacePrefix(int index);
}
