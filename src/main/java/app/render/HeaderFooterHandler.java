/*
 * Imports a header or footer element. The style is looked up by family, a kind index is chosen
 * from the element name and the source, and a ModeBox is created. The style sheet is copied into
 * the font properties, each child element is dispatched to the matching parser, and the box is
 * added to the font's table helper.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.StringUtil;

public final class HeaderFooterHandler {

	/**
	 * The order here fixes the case numbers in the child-element switch.
	 */
	public static final AttributeSet2 blockTags = new AttributeSet2("p", "h", "list", "table", "section", "tracked-changes",
			"change", "change-start", "change-end", "region-center", "region-left", "region-right", "alphabetical-index-auto-mark-file", "dde-connection-decls", "index-title", "sequence-decls", "user-field-decls", "variable-decls");

	public static void apply(FieldContext q, FontFaceSpec pa, String s) {
		TableOptionsModel ba = null;
		EntryIndex pj = q.styleRegistry;
		String famur = pa.family;
		XmlNamePair c = pj.findInList(famur, null, q.inHeaderFooter, true);
		ba = (TableOptionsModel) (TableOptionsModel.class.isInstance(c) ? c : null);
		// If no TableOptionsModel is found, the method returns without reading the element's
		// attributes or children.
		if (ba == null) {
			return;
		}
		Document2 ca = q.document;
		int i;
		// A "-left" name gives 0 for headers or 2 for footers. Otherwise a blank source gives 4 or
		// 5, and any other source gives 1 or 3.
		if (s.startsWith("header")) {
			if (s.endsWith("-left")) {
				i = 0;
			} else if (StringUtil.isBlank(pa.source)) {
				i = 4;
			} else {
				i = 1;
			}
		} else if (s.endsWith("-left")) {
			i = 2;
		} else if (StringUtil.isBlank(pa.source)) {
			i = 5;
		} else {
			i = 3;
		}
		ModeBox q2 = new ModeBox(ca, i);
		NumberingState dj = null;
		if (s.startsWith("header")) {
			dj = ba.headerStyle;
		} else {
			dj = ba.footerStyle;
		}
		AttributeContainer m = null;
		if (dj != null) {
			m = dj.sheet;
		}
		
		// Any left variant turns on separate odd and even headers and footers.
		if (s.endsWith("-left")) {
			q.document.settings.evenAndOddHeaders = true;
		}
		
		if (m != null) {
			m.copyTo(pa.font.properties, null);
		}
		
		StyleCursor reader = q.xmlReader;
		
	
		// Only the display attribute raises a warning; other attributes are passed over.
		while (reader.skipXmlns()) {
			String attrName = reader.getName();
			if ("display".equals(attrName)) {
				q.warnUnsupportedAttr(256, false, s);
			}
		}
		q.getStyleMap().clear();
		
		reader = q.xmlReader;
		while (reader.searchElement(s, 0)) {
			String bj = reader.getName();
			if (FieldUtils.isIndexName(bj)) {
				// When the index start is not handled, the whole index element is skipped.
				if (!IndexFieldParser.parseIndexStart(q, q2, pa, s)) {
					StyleCursor cursor = q.xmlReader;
					cursor.skipElement();
				}
			} else {
				switch (blockTags.indexOf(bj)) {
				case 0: // p
				case 1: // h
					TextImporter.processParagraph(q, bj, q2);
					break;
				case 2: // list
					ListParser.parseList(q, q2, null);
					break;
				case 3: // table
					TableParser.parseTable(q, q2, null);
					break;
				case 4: // section
					OdfElementImporter.importChildren(q, "section", q2, null);
					break;
				case 5: // tracked-changes
					ChangeTrackingParser.parseTrackedChanges(q);
					break;
				case 6: {// change
					StyledBox o = new StyledBox(q.document);
					q2.insertChild(o, q2.lastChild, true);
					ChartWriter.applyEffectsToShapes(q, o);
					break;
				}
				case 7:// change-start
					ChartWriter.refreshNamedRange(q);
					break;
				case 8: // change-end
					ChartWriter.removeReference(q);
					break;
				// Region and declaration elements are reported as unsupported rather than
				// imported.
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
					q.warnUnsupportedAttr(1, true, s);
					break;
				default:
					reader.skipElement();
				}
			}
		}
		q2.setExpanded(false);
		
		
		
		StyleNode az2 = pa.font;
		ItemList12 dt = az2.getTableHelper();
	
		dt.add(q2);
	}

}
