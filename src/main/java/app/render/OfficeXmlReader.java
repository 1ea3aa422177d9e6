/*
 * Reads drawing elements. registerNamespaces binds the declared prefixes of the three NAMESPACES
 * URIs into prefixMap. parseElement passes prefixMap, nameMap and the relations loader to an
 * HtmlWriter, from which VmlImporter builds a shape. namespacePrefix is set only by
 * registerNamespaces, so hasPrefix and isTextbox rely on it having run first.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;
import java.util.HashMap;

public final class OfficeXmlReader {

	public String namespacePrefix;
	public DocumentBuilder3 context;
	public ResourceLoader relations;
	public HashMap prefixMap;
	public HashMap nameMap;

	public OfficeXmlReader(DocumentBuilder3 context, ResourceLoader relations) {
		this.context = context;
		this.relations = relations;
		prefixMap = new HashMap();
		nameMap = new HashMap();
	}

	/**
	 * Keeps the text after the last colon, so "xmlns:v" gives "v".
	 */
	public static String localName(String qualifiedName) {
		String[] parts = MessageFormatter.splitChar(qualifiedName, ':');
		return parts[(parts.length - 1)];
	}

	public final int parseElement(Element4 node) {

		String tagName = node.getLocalTagName();
		HtmlWriter writer = new HtmlWriter(context, prefixMap, nameMap, relations, tagName);
		DrawingElement shape;

		try {
			shape = VmlImporter.createShape(writer);
		} catch (Exception e) {
			return 2;
		}

		if (shape != null && shape.getParentNode() == null) {
			context.insertNode(shape);
		}

		return 2;
	}

	public static final AttributeSet2 NAMESPACES = new AttributeSet2("urn:schemas-microsoft-com:office:office",
			"urn:schemas-microsoft-com:vml", "urn:schemas-microsoft-com:office:word");

	public final void registerNamespaces(Element4 node) {

		for (Attribute attr : (Iterable<Attribute>) node.attributes3) {

			String value = attr.second;
			int index = NAMESPACES.indexOfNamespace(value);

			// Cases 0 to 2 follow the URI order in NAMESPACES, and any other index is ignored.
			switch (index) {

				case 0:
					prefixMap.put(OfficeXmlReader.localName(attr.first), "urn:schemas-microsoft-com:office:office");
					break;

				case 1:
					// Only the vml prefix is remembered, so with several vml declarations the last
					// one wins.
					namespacePrefix = OfficeXmlReader.localName(attr.first);
					prefixMap.put(namespacePrefix, "urn:schemas-microsoft-com:vml");
					break;

				case 2:
					prefixMap.put(OfficeXmlReader.localName(attr.first), "urn:schemas-microsoft-com:office:word");
					break;
			}
		}
	}

	public final boolean hasPrefix(String value) {
		return value.startsWith(MessageFormatter.format("{0}{1}", namespacePrefix, ":"));
	}

	public final boolean isTextbox(String tagName) {
		return MessageFormatter.contains(tagName, MessageFormatter.format("{0}{1}", namespacePrefix, ":textbox"));
	}
}
