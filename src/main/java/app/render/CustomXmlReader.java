/*
 * Reads a customXml element. It first reports an error saying custom XML is unsupported. It then
 * walks the element's children and hands each one to one of four parsers, chosen by the level
 * fixed at construction.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.XmlReaderWrapper2;

public final class CustomXmlReader {
	public static final AttributeSet2 NAMES = new AttributeSet2("customXmlPr");
	public int level;
	public ChartSeriesProperties properties;

	public final void readMarkup(TreeBuilder builder) {
		builder.reportError(1, 10, "Violation of i4i's patent #5,787,449. Custom xml will no longer be supported.");
		XmlReaderWrapper2 reader = builder.getFontTable();
		reader.advance();
		while (reader.searchElement("customXml", 0)) {
			// NAMES holds only customXmlPr at index 0, so that child is not dispatched; every
			// other child is parsed as content of the surrounding level.
			if (NAMES.indexOf(reader.getName()) != 0) {
				int i = this.level;
				// Levels 1 and 2 pass only the builder, while levels 3 and 4 also pass the shared
				// properties.
				if (i != 1) {
					if (i != 2) {
						if (i != 3) {
							if (i != 4) {
								throw new IllegalStateException("Unexpected custom XML markup level.");
							}
							BodyElementParser.parseElement(builder, this.properties);
						} else {
							BlockElementWriter.dispatch(builder, this.properties);
						}
					} else {
						ElementDispatcher.dispatchElement(builder);
					}
				} else {
					BodyElementReader.readElement(builder);
				}
			}
		}
	}

	/**
	 * The level must be 1 to 4, or readMarkup() throws once it reaches content.
	 */
	public CustomXmlReader(int level) {
		this.level = level;
	}
}
