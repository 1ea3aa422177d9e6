package app.core;

/**
 * Checks a document against its DTD while it is written: the writer reports each start tag and
 * attribute, and learns from saveState and endElement what content the element may hold next.
 */
public interface Resource {
	void onStartElement(String localName, String prefix, String namespaceUri);

	void onAttribute(String localName, String prefix, String namespaceUri, String value);

	/**
	 * The content the element just started may have, after its attributes.
	 */
	int saveState();

	/**
	 * The content the parent element may have after this end tag.
	 */
	int endElement(String localName, String prefix, String namespaceUri);
}
