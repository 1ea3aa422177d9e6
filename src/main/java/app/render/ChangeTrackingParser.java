/*
 * Reads a tracked-changes element into named change regions and applies revision data to layout
 * boxes. parseTrackedChanges turns each changed-region into a NamedValue keyed by its id and
 * stores it in the style map. An insertion region's value is a ReservedTextBase holding its change
 * info. A deletion region's value is an ObjectList4 holding change info plus the deleted
 * paragraphs, lists and tables. applyChangeInfo reads the last pushed entry and attaches its
 * author and date to a box. TAG_NAMES indexes drive every switch.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.FormatUtils;
import app.core.XmlReaderWrapper2;
import doc.util.Strings;

public final class ChangeTrackingParser {
	public static void parseTrackedChanges(FieldContext q) {
		final XmlReaderWrapper2 xml = q.xmlReader;
		final var oDocument = q.document;
		// The default is "true", so a document without the attribute turns revision tracking on.
		oDocument.settings.trackRevisions = "true".equals(xml.findAttribute("track-changes", "true"));
		while (xml.searchElement("tracked-changes", 0)) {
			if ("changed-region".equals(xml.getName())) {
				final StyleCursor t = q.xmlReader;
				final var entry = new NamedValue();
				// Both text:id and xml:id set the name; if both are present, the one read later
				// wins.
				while (t.skipXmlns()) {
					if ("id".equals(t.getName())) {
						if ("text".equals(t.getPrefix()))
							entry.name = t.getValue();
						if ("xml".equals(t.getPrefix()))
							entry.name = t.getValue();
					}
				}
				// If a region holds several change children, each assignment to entry.value
				// replaces the previous one, so the last change wins.
				while (t.searchElement("changed-region", 0)) {
					switch (TAG_NAMES.indexOf(t.getName())) {
					// Inside an insertion only change-info is read; every other child is skipped.
					case 1:
						final var ci = new ReservedTextBase();
						while (t.searchElement("insertion", 0)) {
							if ("change-info".equals(t.getName()))
								parseChangeInfo(t, ci);
							else
								t.skipElement();
						}
						entry.value = ci;
						break;
					// A deletion collects its change info and its deleted content into one list,
					// in document order.
					case 0:
						final StyleCursor t2 = q.xmlReader;
						final ObjectList4 cl = new ObjectList4();
						while (t2.searchElement("deletion", 0)) {
							final String name2 = t2.getName();
							final TableCellNode li;
							final StyledBox hf;
							final ParseState4 ri;
							switch (TAG_NAMES.indexOf(t2.getName())) {
							// Indices 8 to 38 are recognised but not supported: they log a warning
							// and then share the skip in the default branch.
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
							case 20:
							case 21:
							case 22:
							case 23:
							case 24:
							case 25:
							case 26:
							case 27:
							case 28:
							case 29:
							case 30:
							case 31:
							case 32:
							case 33:
							case 34:
							case 35:
							case 36:
							case 37:
							case 38:
								q.warnUnsupportedAttr(1, true, "text:deletion");
								// fall through
							default:
								t2.skipElement();
								break;
							// Paragraphs and headings inside a deletion are built as StyledBox nodes,
							// using the paragraph style found by name.
							case 4:
							case 5:
								hf = new StyledBox(q.document);
								TextImporter.handleHeadingAttrs(q, hf, null);
								ri = (ParseState4)q.styleRegistry.find(q.styleName, "paragraph", q.inHeaderFooter, true);
								TextImporter.processElement(q, hf, name2, ri == null ? null : ri.text, null);
								TextImporter.openParagraph(q, ri, hf);
								TextImporter.fixTextDirection(hf);
								Strings.append(cl.items, hf);
								break;
							// Fills the list's own source with the deletion's author and date.
							case 3:
								parseChangeInfo(t2, cl);
								break;
							// Lists and tables are each parsed into a fresh TableCellNode before
							// being appended.
							case 6:
								li = new TableCellNode(q.document);
								ListParser.parseList(q, li, null);
								Strings.append(cl.items, li);
								break;
							case 7:
								li = new TableCellNode(q.document);
								TableParser.parseTable(q, li, null);
								Strings.append(cl.items, li);
								break;
							}
						}
						entry.value = cl;
						break;
					// Format changes only log a warning.
					case 2:
						q.warnUnsupportedAttr(1, true, "changed-region");
						break;
					default:
						t.skipElement();
						break;
					}
				}
				// Registers the region under its id so that later lookups by name find it.
				q.getStyleMap().put(entry.name, entry);
			}
			else
				xml.skipElement();
		}
	}

	/**
	 * Does nothing when the point buffer is empty or its last entry is null. The last entry's
	 * value is cast to ReservedTextBase, so it must be an insertion region. Author and date are
	 * stored as a kind-0 RevisionInfo in attribute 14 of the root box.
	 */
	public static void applyChangeInfo(FieldContext q, LayoutState js) {
		final var ss = q.pointBuffer;
		if (ss.size() <= 0)
			return;
		final var t = (NamedValue)ss.get(ss.size() - 1);
		if (t == null)
			return;
		final var na = ((ReservedTextBase)t.value).source;
		js.getRootBox().setOwn(14, new RevisionInfo(0, na.name, na.part));
	}

	/**
	 * Replaces any earlier source with a new reference on each call. creator fills the name, date
	 * is parsed with parseDateNeutral into part, and other children are skipped.
	 */
	public static void parseChangeInfo(StyleCursor t, DataSourceRef cd) {
		cd.source = new NamedReference();
		while (t.searchElement("change-info", 0)) {
			switch (TAG_NAMES.indexOf(t.getName())) {
			case 39:
				cd.source.name = t.readString();
				break;
			case 40:
				cd.source.part = FormatUtils.parseDateNeutral(t.readString());
				break;
			default:
				t.skipElement();
				break;
			}
		}
	}

	/**
	 * The trailing index comments are the values the switches test, so reordering or inserting
	 * names changes which branch runs.
	 */
	public static final AttributeSet2 TAG_NAMES = new AttributeSet2(
		"deletion",                //0
		"insertion",               //1
		"format-change",           //2
		"change-info",             //3
		"p",                       //4
		"h",                       //5
		"list",                    //6
		"table",                   //7
		"numbered-paragraph",      //8
		"soft-page-break",         //9
		"regular-polygon",         //10
		"page-thumbnail",          //11
		"measure",                 //12
		"scene",                   //13
		"change",                  //14
		"change-end",              //15
		"change-start",            //16
		"section",                 //17
		"a",                       //18
		"caption",                 //19
		"circle",                  //20
		"connector",               //21
		"control",                 //22
		"custom-shape",            //23
		"ellipse",                 //24
		"frame",                   //25
		"g",                       //26
		"line",                    //27
		"path",                    //28
		"polygon",                 //29
		"polyline",                //30
		"rect",                    //31
		"alphabetical-index",      //32
		"table-of-content",        //33
		"illustration-index",      //34
		"table-index",             //35
		"object-index",            //36
		"user-index",              //37
		"bibliography",            //38
		"creator",                 //39
		"date"                     //40
	);
}
