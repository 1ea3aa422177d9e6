/*
 * Reads a style:section-properties element into a StyleHolder2. Attributes are matched by their
 * index in PropertyNames. A dont-balance-text-columns value of "false" clears visible, the other
 * listed attributes are reported as unsupported, and unknown ones as unexpected. Among child
 * elements, columns fill a new PageSettings, background-image and notes-configuration are
 * reported, and all others are skipped. The PageSettings is stored on the style only if it ends up
 * with at least one attribute.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.XmlReaderWrapper2;

public final class SectionPropertiesReader {
	public static void readSectionProperties(FieldContext reader, StyleHolder2 style) {
		PageSettings format = new PageSettings();

		XmlReaderWrapper2 xmlReader = reader.xmlReader;
		while (xmlReader.skipXmlns()) {
			switch (PropertyNames.indexOf(xmlReader.getName())) {
			case 0:
				if ("false".equals(xmlReader.getValue()))
					style.visible = false;
				break;
			case 5:
			case 3:
			case 4:
			case 2:
			case 1:
			case 6:
				reader.warnUnsupportedAttr(256, false, "style:section-properties");
				break;
			default:
				reader.warnUnexpectedTag("style:section-properties", xmlReader.getName());
				break;
			}
		}
		XmlReaderWrapper2 elementReader = reader.xmlReader;
		while (elementReader.searchElement("section-properties", 0)) {
			switch (PropertyNames.indexOf(elementReader.getName())) {
			case 8:
				reader.warnUnsupportedAttr(1, true, "style:section-properties");
				break;
			case 9:
				reader.warnUnsupportedAttr(256, true, "style:section-properties");
				break;
			case 7:
				PageLayoutConverter.applyColumns(reader, format);
				break;
			default:
				elementReader.skipElement();
				break;
			}
		}
		if (format.attributeCount() > 0) {
			style.format = format;
		}
	}

	public static final AttributeSet2 PropertyNames =

			new AttributeSet2("dont-balance-text-columns", "background-color", "margin-left", "margin-right",
					"editable", "protect", "writing-mode", "columns", "background-image", "notes-configuration");
}
