/*
 * Reads the header/footer properties element of an ODF style into a numbering-state style. Each
 * attribute is offered to margin parsing first, and the rest are matched by name. min-height,
 * height and dynamic-spacing set fields; known background, border, padding and shadow names are
 * reported as unsupported; unknown names warn as unexpected. Child elements are walked next, with
 * background-image reported as unsupported and every other child skipped.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.XmlReaderWrapper2;

// Parses the content of the <style:header-footer-properties> element.
public final class HeaderFooterParser {
	/**
	 * Order matters here: the position of a name in this set is the case number used in the switch
	 * below.
	 */
	public static final AttributeSet2 HEADER_FOOTER_KEYS = new AttributeSet2(
			"min-height", "height", "dynamic-spacing",
			"background-color",
			"border", "border-bottom", "border-left", "border-right", "border-top",
			"padding", "padding-bottom", "padding-left", "padding-right", "padding-top",
			"border-line-width", "border-line-width-bottom", "border-line-width-left", "border-line-width-right", "border-line-width-top",
			"shadow"
	);

	public static void parseHeaderFooter(FieldContext odfReader, NumberingState style) {
		PageSettings borderData = new PageSettings();

		//Iterate over all the XML attributes.
		StyleCursor xmlAttributes = odfReader.xmlReader;
		while (xmlAttributes.moveToNextAttribute()) {
			// Margin attributes are consumed here and never reach the switch.
			if (FieldContext.readMargins(xmlAttributes, style.properties)) {
				continue;
			}

			switch (HEADER_FOOTER_KEYS.indexOf(xmlAttributes.getName())) {
				default:
					odfReader.warnUnexpectedTag("style:header-footer-properties", xmlAttributes.getName());
					break;
				case 0:
					// min-height is parsed into twips as startLine, and height is parsed the same
					// way into endLine.
					style.startLine = FieldUtils.parseTwipsValue(xmlAttributes.getValue());
					break;
				case 1:
					style.endLine = FieldUtils.parseTwipsValue(xmlAttributes.getValue());
					break;
				case 2:
					// Only the exact string true sets complete; any other value clears it.
					style.complete = "true".equals(xmlAttributes.getValue());
					break;

				// Background, border, padding and shadow attributes are reported as unsupported.
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
					odfReader.warnUnsupportedAttr(256, false, "style:header-footer-properties");
					break;
			}
		}

		XmlReaderWrapper2 reader = odfReader.xmlReader;

		// Loops over the child elements of header-footer-properties.
		while (reader.searchElement("header-footer-properties", 0)) {
			if ("background-image".equals(reader.getName())) {
				odfReader.warnUnsupportedAttr(1, true, "style:header-footer-properties");
			} else //unexpected element
			{
				reader.skipElement();
			}

		}

		if (borderData.attributeCount() > 0) {
			style.sheet = borderData;
		}

	}

}
