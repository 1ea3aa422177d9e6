/*
 * Reads the people part related to the document into the style sheet's variable list, adding one
 * NamedValue6 per person element. A person's author attribute goes into key, and its presenceInfo
 * child's providerId and userId go into index and label. Any other tag or attribute produces an
 * unexpected-name warning and is skipped.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;
import doc.util.Strings;

public final class PeopleXmlReader {
	public static final AttributeSet2 NAMES = new AttributeSet2("person", "author", "presenceInfo", "providerId", "userId");

	public static void read(ReadContext readContext) {
		// Finds the part through relationship index 52; if no such part exists, the method returns
		// without changing anything.
		String relationship = readContext.getRelations().getUriForIndex(52);
		ElementCursor partCursor = readContext.enterRelatedPart(relationship);
		if (partCursor == null) {
			return;
		}
		readContext.sink.reset();
		while (partCursor.searchElement("people", 0)) {
			// Non-person children are warned about and skipped whole, including their content.
			if (NAMES.indexOf(partCursor.getName()) != 0) {
				warnUnexpected(partCursor);
				partCursor.skipElement();
				continue;
			}
			ElementCursor elementCursor = readContext.currentContext;
			NamedValue6 namedValue6 = new NamedValue6();
			while (elementCursor.nextAttribute()) {
				if (NAMES.indexOf(elementCursor.getName()) != 1) {
					warnUnexpected(elementCursor);
					continue;
				}
				// Repeated author attributes overwrite one another, so the last one wins.
				namedValue6.key = elementCursor.getValue();
			}
			elementCursor.advance();
			// Only presenceInfo children are read. They all fill the same object, so with several
			// of them later values overwrite earlier ones.
			while (elementCursor.searchElement("person", 0)) {
				if (NAMES.indexOf(elementCursor.getName()) != 2) {
					warnUnexpected(elementCursor);
					elementCursor.skipElement();
					continue;
				}
				while (elementCursor.nextAttribute()) {
					int nameIndex = NAMES.indexOf(elementCursor.getName());
					if (nameIndex == 3) {
						String providerId = elementCursor.getValue();
						// A provider id not found in the mapping becomes 0.
						namedValue6.index = JcValues.providerId.getIntOrDefault(providerId, 0);
					} else if (nameIndex == 4) {
						namedValue6.label = elementCursor.getValue();
					} else {
						warnUnexpected(elementCursor);
					}
				}
			}
			// The person is added once its children are consumed, even if no attributes were
			// found.
			Strings.addItem(readContext.getStyleSheet().variables.items, namedValue6);
		}
		readContext.getDefaultFont();
	}

	/**
	 * Sends the warning with fixed source and severity codes, naming the element or attribute at
	 * the cursor.
	 */
	public static void warnUnexpected(ElementReader wordmlAttributeReader) {
		wordmlAttributeReader.sendWarning(16777216, 10, MessageFormatter.format("Tag or attribute with name '{0}' is unexpected.", wordmlAttributeReader.getName()));
	}
}
