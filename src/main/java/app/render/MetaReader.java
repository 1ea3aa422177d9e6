/*
 * Reads the document metadata part and copies its fields into the document's DocumentInfo and
 * user-defined property map. parseMeta returns at once when there is no /meta.xml entry; otherwise
 * it installs a StyleCursor as the context's reader, walks each meta element's children and maps
 * every child name to its position in metaKeys, switching on that index to pick a setter, an
 * attribute loop, a duration parse or a warning. parseDurationPart supplies the hour, minute and
 * second numbers for editing-duration.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.FormatUtils;
import app.core.MessageFormatter;
import app.core.StringUtil;
import app.core.XmlReaderWrapper2;
import java.util.ArrayList;

public final class MetaReader {

	/**
	 * The switch cases in parseMeta use positions in this list, so inserting or reordering a name
	 * shifts every later index; value-type names such as boolean or float are looked up here too.
	 */
	public static final AttributeSet2 metaKeys = new AttributeSet2(
		"generator", "template", "description", "subject", "keyword",
		"initial-creator", "creator", "title", "creation-date", "date", "print-date", // 5 - 10
		"editing-cycles",
		"editing-duration",
		"document-statistic",
		"user-defined",
		"language",
		"auto-reload",
		"hyperlink-behaviour",
		"printed-by",
		"boolean", "time", "float", "href", "actuate", "type", // 19 - 24
		"page-count", "paragraph-count", "row-count", "word-count", "character-count",
		"non-whitespace-character-count", "cell-count", "draw-count", "frame-count", "image-count", "object-count",
		"ole-object-count", "sentence-count", "syllable-count", "table-count");


	/**
	 * Delimiters for splitting the part of an editing-duration that follows PT.
	 */
	public static char[] timeSeparators = { 'H', 'M', 'S' };

	public static void parseMeta(FieldContext p) {
		int metaKey;

		PackagePart part = p.packageContext.getEntry("/meta.xml");
		if (part == null)
			return;

		StyleCursor xr = new StyleCursor(part.data);
		p.xmlReader = xr;

		FieldContext.warnOnVersionAttrs(p, "document-meta");

		while (xr.searchElement("document-meta", 0)) {
			if ("meta".equals(xr.getName())) {
				// r is the same reader as p.xmlReader, captured once for the plain text cases.
				XmlReaderWrapper2 r = p.xmlReader;
				DocumentInfo info = p.document.documentInfo;

				// False once a keyword has been read, so each later keyword is preceded by a
				// comma: keywords a and b on an empty list append a, then the comma, then b,
				// giving a,b.
				boolean needSeparator = true;
				Object value;

				metaLoop:
				while (p.xmlReader.searchElement("meta", 0)) {
					metaKey = metaKeys.getIndex(p.xmlReader.getName());

					switch (metaKey) {
					case 0: // generator
						info.setNameOfApplication(r.readString());
						break;
					case 1: // template
						XmlReaderWrapper2 xmlReader = p.xmlReader;
						DocumentInfo di = p.document.documentInfo;
						// Template is read from its attributes: href becomes the Template
						// property, the other known attributes draw an unsupported warning and
						// anything else an unexpected one.
						while (xmlReader.skipXmlns()) {
							metaKey = metaKeys.getIndex(xmlReader.getName());

							switch (metaKey) {

							case 7:
								// title
							case 9:
								// date
							case 23:
								// actuate
							case 24:
								// type
								p.warnUnsupportedAttr(1, false, "meta:template");
								break; 

							case 22:
								// href
								String href = xmlReader.getValue();
								di.get("Template").setValue(href);
								break; 

							default:
								p.warnUnexpectedTag("template", xmlReader.getName());
							}
						}

						break;
					case 2: // description
						info.setComments(r.readString());
						break;
					case 3: // subject
						info.setSubject(r.readString());
						break;
					case 4: // keyword
						String kwValue = r.readString();

						if (!needSeparator) {
							info.setKeywords(MessageFormatter.format("{0},", info.getKeywords()));
						}
						info.setKeywords(MessageFormatter.format("{0}{1}", info.getKeywords(), kwValue));
						needSeparator = false;
						break;
					case 5: // initial-creator
						info.setAuthor(r.readString());
						break;
					case 6: // creator
						info.setLastSavedBy(r.readString());
						break;
					case 7: // title
						info.setTitle(r.readString());
						break;
					case 8: // creation-date
						info.setCreatedTime(FormatUtils.parseDateNeutral(r.readString()));
						break;
					case 9:
						info.setLastSavedTime(FormatUtils.parseDateNeutral(r.readString()));
						break; // date
					case 10: // print-date
						info.setLastPrinted(FormatUtils.parseDateNeutral(r.readString()));
						break; 
					case 11: // editing-cycles
						info.setRevisionNumber(r.readIntValue());
						break; 
					case 12: 
						// editing-duration
						int durationMinutes = 0;

						// Durations look like PT1H30M15S; text without PT leaves the total at 0
						// minutes.
						String value1 = r.readString();
						value1 = value1.toUpperCase();

						int index = value1.indexOf("PT");
						if (index != -1) {
							value1 = value1.substring(index + 2);

							// Only the non-blank pieces are counted, and that count together with
							// which of H, M and S occur decides what the leading numbers mean.
							String[] tempPair = MessageFormatter.split(value1, timeSeparators);
							ArrayList<String> arrayList = new ArrayList<String>();
							for (String str : tempPair) {
								if (StringUtil.isNotBlank(str)) {
									arrayList.add(str);
								}
							}

							int iIndex = value1.indexOf("H");
							int mIndex = value1.indexOf("M");
							int sIndex = value1.indexOf("S");

							// Parts beyond the count are NaN, but each branch below reads only as
							// many parts as were counted.
							double h = parseDurationPart(tempPair, arrayList, 0);
							double m = parseDurationPart(tempPair, arrayList, 1);
							double s = parseDurationPart(tempPair, arrayList, 2);

							double result;

							// One number: 45M gives 45 minutes, 2H gives 120, and 30S gives 0.5,
							// truncated to 0.
							switch (arrayList.size()) {
							case 1:
								if (sIndex != -1) {
									result = h / 60.0;
								} else if (mIndex != -1) {
									result = h;
								} else if (iIndex != -1) {
									result = h * 60.0;
								} else {
									result = 0.0;
								}
								durationMinutes = (int) result;
								break;

							// Two numbers: 1H30M gives 90, 5M30S gives 5.5 truncated to 5, and
							// 1H30S gives 60.5 truncated to 60.
							case 2:
								if (sIndex != -1) {
									if (mIndex != -1) {
										result = h + m / 60.0;
									} else if (iIndex != -1) {
										result = h * 60.0 + m / 60.0;
									} else {
										result = 0.0;
									}
								} else if (mIndex != -1) {
									if (iIndex != -1) {
										result = h * 60.0 + m;
									} else {
										result = 0.0;
									}
								} else {
									result = 0.0;
								}
								durationMinutes = (int) result;
								break;

							// Three numbers are read as hours, minutes and seconds: 1H30M15S gives
							// 60 + 30 + 0.25, truncated to 90.
							case 3:
								result = h;
								result = result * 60.0;
								result = result + m;
								result = result + s / 60.0;
								durationMinutes = (int) result;
								break;

							default:
								durationMinutes = 0;
							}
						}

						info.setTotalTime(durationMinutes);
						break;

					case 13: // document-statistic
						xmlReader = p.xmlReader;
						di = p.document.documentInfo;
						while (xmlReader.skipXmlns()) {
							metaKey = metaKeys.getIndex(xmlReader.getName());

							switch (metaKey) {

							case 25:
								// page-count
								di.setPages(xmlReader.readInt());
								break;
							case 26:
								// paragraph-count
								di.setParagraphs(xmlReader.readInt());
								break; 
							case 27:
								// row-count
								di.setLines(xmlReader.readInt());
								break; 
							case 28:
								// word-count
								di.setWords(xmlReader.readInt());
								break; 
							case 29:
								// character-count
								di.setCharactersWithSpaces(xmlReader.readInt());
								break; 
							case 30:
								// non-whitespace-character-count
								di.setCharacters(xmlReader.readInt());
								break; 
								
							case 31:
								// cell-count
								break; // ignored
							case 32:
								// draw-count
								break; // ignored
							case 33:
								// frame-count
								break; // ignored
							case 34:
								// image-count
								break; // ignored
							case 35:
								// object-count
								break; // ignored
							case 36:
								// ole-object-count
								break; // ignored
							case 37:
								// sentence-count
								break; // ignored
							case 38:
								// syllable-count
								break; // ignored
							case 39:
								// table-count
								break; // ignored

							default:
								p.warnUnexpectedTag("document-statistic", xmlReader.getName());
							}

							// Ignored statistics reach this check after the switch and each adds
							// an unsupported warning.
							if (metaKey >= 31 && metaKey < 40)
								p.warnUnsupportedAttr(1, false, "meta:document-statistic");
						}
						break;

					case 14:
						// user-defined
						AttributeMap2 udPairs = p.document.columns;
						// User-defined properties go into p.document.columns under their name,
						// typed by the value-type attribute.
						String name = "";
						String dataType = "";
						xmlReader = p.xmlReader;
						xmlReader.advance();

						while (xmlReader.skipXmlns()) {
							String attrName = xmlReader.getName();

							if ("name".equals(attrName)) {
								name = xmlReader.getValue();
								// an already defined property skips the whole element
								if (udPairs.entries.indexOf(name) >= 0)
									continue metaLoop;
								continue;
							}

							if ("value-type".equals(attrName))
								dataType = xmlReader.getValue();

						}

						// The element text is converted by value-type: boolean, date, time and
						// float are parsed, with date matching the same index as the date element;
						// any other type, such as string, is stored as the raw text.
						String localName = xmlReader.readString();
						metaKey = metaKeys.getIndex(dataType);

						switch (metaKey) {

						case 19:
							// boolean
							value = FormatUtils.parseBoolean(localName);
							break;

						case 9:
							// date
							value = FormatUtils.parseDateNeutral(localName);
							break;

						case 20:
							// time
							value = FormatUtils.parseDateNeutral(localName);
							break;

						case 21:
							// float
							value = FormatUtils.parseDoubleOrZero(localName);
							break;

						default:
							udPairs.getOrPutAttribute(name, localName);
							// Inside the switch this continue moves on to the next meta child,
							// skipping the typed store below.
							continue;
						}

						udPairs.getOrPutAttribute(name, value);
						break;

					case 15:
						// language
					case 16:
						// auto-reload
					case 17:
						// hyperlink-behaviour
					case 18:
						// printed-by
						p.warnUnsupportedAttr(1, true, "office:meta");
						break;

					default:
						// Elements without a case are skipped whole.
						p.xmlReader.skipElement();
						break;
					}
				}

				continue;
			}

			// Children of document-meta other than meta are skipped.
			xr.skipElement();
		}
	}

	/**
	 * Returns NaN when fewer than index + 1 non-blank pieces were found; otherwise parses the
	 * split piece at that position with parseDoubleOrZero.
	 */
	public static double parseDurationPart(String[] dParts, ArrayList dList, int index) {
		double result = Double.NaN;
		if (dList.size() > index) {
			result = FormatUtils.parseDoubleOrZero(dParts[index]);
		}
		return result;
	}

}
