package app.render;

import app.core.CalendarSource;
import app.core.DataReader;
import app.core.DateParseHelper;
import app.core.ElementSink;
import app.core.FormatUtils;
import app.core.MarkupWriter;
import app.core.Marker5;
import app.core.MathUtil;
import app.core.MessageFormatter;
import app.core.OutputSink;
import app.core.SortedArrayMap;
import app.core.StringUtil;
import app.util.Helpers;
import common.base.internal.support.Strings;
import java.util.Iterator;
import java.util.Map;

public final class ChartWriter {

	public static BinaryRecord4 readOfficeArtRecord(DataReader reader, ElementHandler handler) {
		EsHeader header = new EsHeader(reader);
		OutputSink stream = reader.stream;
		// A negative length or one that runs past the end of the stream is clamped to the bytes
		// left. For example, at position 100 with length 50 in a 120-byte stream, the length
		// becomes 20.
		if (header.length < 0 || stream.getPosition() + header.length > stream.getLength()) {
			logFormatted(handler, 16777216, 11, "Invalid OfficeArt record length, corrected.");
			header.length = (int) (stream.getLength() - stream.getPosition());
		}
		BinaryRecord4 record;
		switch (header.type) {
			case 61440:
				record = new EscherContainer();
				break;
			case 61441:
				record = new ItemList14();
				break;
			case 61442:
				record = new NodeStats();
				break;
			case 61443:
				record = new ReferenceHolder();
				break;
			case 61444:
				record = new DrawingGroupContainer();
				break;
			case 61445:
				record = new SizedRecord();
				break;
			case 61446:
				record = new DrawingGroupRecord();
				break;
			case 61447:
				record = new BlipRecord();
				break;
			case 61448:
				record = new DrawingRecord();
				break;
			case 61449:
				record = new BorderBoxProperty();
				break;
			case 61450:
				record = new ShapeRecord3();
				break;
			case 61451:
			case 61730:
				record = new OfficeArtPropertyTable(false);
				break;
			case 61453:
				record = new IntProperty();
				break;
			case 61460:
				record = new PairRecord3();
				break;
			case 61463:
				record = new PairRecord2();
				break;
			case 61720:
				record = new BinaryEntry();
				break;
			case 61722:
				logFormatted(handler, 16777216, 11, "ColorMru OfficeArt record is not supported, ignored.");
				record = new BinaryEntry();
				break;
			case 61455:
				record = new ClipRect();
				break;
			case 61456:
				record = new IntRecord();
				break;
			case 61457:
				record = new IntProperty2();
				break;
			case 61458:
				record = new ShapeRecord();
				break;
			case 61466:
			case 61467:
			case 61468:
				record = new MetafileImage();
				break;
			case 61469:
			case 61470:
			case 61471:
				record = new EmbeddedImage();
				break;
			case 61481:
			case 61482:
				record = new EmbeddedImage();
				break;
			case 61725:
				logFormatted(handler, 16777216, 11,
						"DeletedPspl OfficeArt record is not supported, ignored.");
				record = new BinaryEntry();
				break;
			case 61726:
				record = new IntArrayRecord();
				break;
			// Unknown types are read as a BinaryEntry with a warning, so the parse goes on instead
			// of failing.
			default:
				logFormatted(handler, 16777216, 11,
						"Unknown OfficeArt record 0x{0:x4} found, ignored.", header.type);
				record = new BinaryEntry();
				break;
		}
		// Header and handler are set before read(), because the byte-count check below reads both
		// back from the record.
		record.headerInfo = header;
		record.header = handler;
		int start = (int) reader.stream.getPosition();
		record.read(reader);
		// A size mismatch only queues a warning, and only when a handler is set. The record is
		// still returned as read.
		if ((int) reader.stream.getPosition() - start != record.headerInfo.length && record.header != null) {
			Helpers.enqueueRequest(16777216, 11,
					"Read wrong number of bytes from OfficeArt record, ignored.",
					record.header);
		}
		return record;
	}
	public static void writeDocumentProperties(Document2 doc, Marker5 target, boolean escapeDashes) {
		DocumentInfo info = doc.documentInfo;
		MarkupWriter markup = (MarkupWriter) target;
		markup.startElement("o:DocumentProperties");
		putEscapedText(markup, "o:Title", info.getTitle(), escapeDashes);
		putEscapedText(markup, "o:Subject", info.getSubject(), escapeDashes);
		putEscapedText(markup, "o:Author", info.getAuthor(), escapeDashes);
		putEscapedText(markup, "o:Keywords", info.getKeywords(), escapeDashes);
		putEscapedText(markup, "o:Description", info.getDescription(), escapeDashes);
		putEscapedText(markup, "o:LastAuthor", info.getLastAuthor(), escapeDashes);
		markup.writeIntElement("o:Revision", info.getRevision());
		markup.writeIntElement("o:TotalTime", info.getTotalTime());
		markup.writeNonDefaultElement("o:LastPrinted", info.getLastPrinted());
		markup.writeNonDefaultElement("o:Created", info.getCreated());
		markup.writeNonDefaultElement("o:LastSaved", info.getLastSaved());
		markup.writeIntElement("o:Pages", info.getPages());
		markup.writeIntElement("o:Words", info.getWords());
		markup.writeIntElement("o:Characters", info.getCharacters());
		putEscapedText(markup, "o:Category", info.getCategory(), escapeDashes);
		putEscapedText(markup, "o:Manager", info.getManager(), escapeDashes);
		putEscapedText(markup, "o:Company", info.getCompany(), escapeDashes);
		putEscapedText(markup, "o:HyperlinkBase", info.getHyperlinkBase(), escapeDashes);
		// Bytes is written only when positive. Zero or a negative count leaves the element out.
		if (info.getProperty("Bytes").toInt() > 0)
			markup.writeIntElement("o:Bytes", info.getProperty("Bytes").toInt());
		markup.writeIntElement("o:Lines", info.getLines());
		markup.writeIntElement("o:Paragraphs", info.getParagraphs());
		markup.writeIntElement("o:CharactersWithSpaces", info.getCharactersWithSpaces());
		String version = OfficeValueUtil.formatIndexPair(info.getProperty("Version").toInt());
		markup.startElement("o:Version");
		markup.writeText(version);
		markup.endElement(false);
		// The first call closes o:Version and the second closes o:DocumentProperties.
		markup.endElement(false);
		CopyableRun customProps = doc.columns;
		// The o:CustomDocumentProperties block is written only when containsFlagged accepts the
		// collection. Otherwise the method ends after the standard properties.
		if (!containsFlagged(customProps)) return;
		markup.startElement("o:CustomDocumentProperties");
		for (DocProperty prop : customProps) {
			// Properties that fail isStandardFormat are skipped, not written in some other form.
			if (!isStandardFormat(prop)) continue;
			String propName = prop.name;
			// characters not allowed in element names are written as _xHHHH_
			StringBuilder builder = new StringBuilder("o:");
			// Letters, digits, '_' and '-' are copied as they are. Every other character,
			// including space and '.', is escaped. Character.isLetterOrDigit also accepts
			// non-ASCII letters, so those are copied too.
			for (int i = 0; i < propName.length(); i++) {
				char charAt = propName.charAt(i);
				if (!Character.isLetterOrDigit(charAt) && charAt != '_'
						&& charAt != '-') {
					builder.append("_x");
					builder.append(FormatUtils.formatPaddedInt4(charAt));
					builder.append('_');
				} else {
					builder.append(charAt);
				}
			}
			markup.startElement(builder.toString());
			String value;
			switch (prop.getType()) {
				case 0:
					markup.writeOptionalAttribute("dt:dt", "boolean");
					value = prop.getBoolean() ? "1" : "0";
					break;
				case 1:
					markup.writeOptionalAttribute("dt:dt", "dateTime.tz");
					value = FormatUtils.formatIsoDateTimeZone((CalendarSource) prop.value);
					break;
				case 2:
					markup.writeOptionalAttribute("dt:dt", "float");
					value = FormatUtils.formatSmart((Double) prop.value);
					break;
				case 3:
					markup.writeOptionalAttribute("dt:dt", "float");
					value = prop.toString();
					break;
				case 4:
					markup.writeOptionalAttribute("dt:dt", "string");
					if (StringUtil.hasText(prop.description))
						markup.writeOptionalAttribute("link", prop.description);
					value = prop.toString();
					// Only string values get this replacement. Pairs are replaced left to right
					// without overlap: "a--b" becomes "a- b" and "---" becomes "- -".
					if (escapeDashes)
						value = value.replace("--", "- ");
					break;
				// Only types 0 to 4 are accepted. Any other type aborts the write after the
				// element has been started.
				default:
					throw new IllegalStateException("Unexpected property type.");
			}
			markup.writeText(value);
			markup.endElement(false);
		}
		markup.endElement(false);
	}
	public static void writeDiagramLayoutNode(StyleBase node, DocxBodyExporter ctx) {
		switch (node.styleIndex()) {
			case 0:
				LayoutAlgorithmApplier alg = (LayoutAlgorithmApplier) node;
				DocumentWriter out = ctx.writer;
				out.startElement("dgm:alg");
				int layoutType = alg.layoutType;
				out.writeAttribute("type", ModelIds.layoutTypes.nameOf(layoutType, ""));
				int pendingCount = alg.pendingCount;
				// rev is left out when the count is 0.
				if (pendingCount != 0)
					out.writeIntAttribute("rev", pendingCount);
				Iterator iterator = alg.options.iterator();
				while (true)
					if (((SortedArrayMap.EntryIterator) iterator).hasNext()) {
						Map.Entry entry = (Map.Entry) ((SortedArrayMap.EntryIterator) iterator).next();
						// endElement is called only when startElementWithAttributes reports that
						// it opened the element.
						if (out.startElementWithAttributes("dgm:param", "type", entry.getKey(), "val", entry.getValue()))
							out.endElement(false);
					} else
						break;
				ChartExtensionWriter.writeExtensions("dgm", null, alg.extensionList, ctx);
				out.endElement(false);
				return;
			case 1:
				ConditionalRule rule = (ConditionalRule) node;
				out = ctx.writer;
				out.startElement("dgm:choose");
				out.writeAttribute("name", rule.name);
				Section[] sections = rule.rules;
				DocumentWriter ifOut = ctx.writer;
				for (Section section : sections) {
					ifOut.startElement("dgm:if");
					ifOut.writeAttribute("name", section.title);
					writeSeriesRangeSettings(section.attributes4, ifOut);
					int startIndex = section.startIndex;
					ifOut.writeAttribute("func", ModelIds.functions.nameOf(startIndex, ""));
					int count = section.count;
					ifOut.writeAttribute("arg", ModelIds.argTypes.nameOf(count, ""));
					int endIndex = section.endIndex;
					ifOut.writeAttribute("op", ModelIds.operators.nameOf(endIndex, ""));
					ifOut.writeAttribute("val", section.label);
					StyleBase[] children = section.children;
					for (StyleBase child : children) {
						// Child nodes go back through the dispatcher, so choose, forEach and
						// layoutNode can nest to any depth.
						writeDiagramLayoutNode(child, ctx);
					}
					ChartExtensionWriter.writeExtensions("dgm", null, section.extensionList, ctx);
					ifOut.endElement(false);
				}
				NamedBlock fallback = rule.fallback;
				DocumentWriter elseOut = ctx.writer;
				elseOut.startElement("dgm:else");
				elseOut.writeAttribute("name", fallback.label);
				StyleBase[] fallbackChildren = fallback.children;
				for (StyleBase child : fallbackChildren) {
					writeDiagramLayoutNode(child, ctx);
				}
				ChartExtensionWriter.writeExtensions("dgm", null, fallback.extensionList, ctx);
				elseOut.endElement(false);
				out.endElement(false);
				return;
			case 3:
				writeLayoutNode((TaggedNode) node, ctx);
				return;
			case 8:
				PropertyElement presOf = (PropertyElement) node;
				out = ctx.writer;
				out.startElement("dgm:presOf");
				writeSeriesRangeSettings(presOf.properties, out);
				out.endElement(false);
				return;
			case 5:
				RepeatNode repeat = (RepeatNode) node;
				out = ctx.writer;
				out.startElement("dgm:forEach");
				out.writeAttribute("name", repeat.label);
				out.writeAttribute("ref", repeat.key);
				writeSeriesRangeSettings(repeat.selector, out);
				StyleBase[] repeatChildren = repeat.children;
				for (StyleBase child : repeatChildren) {
					writeDiagramLayoutNode(child, ctx);
				}
				ChartExtensionWriter.writeExtensions("dgm", null, repeat.extensionList, ctx);
				out.endElement(false);
				return;
			case 4:
				StyleRecord2 shape = (StyleRecord2) node;
				out = ctx.writer;
				out.startElement("dgm:shape");
				// Format kind 2 picks the presentation variant of the relationship namespace
				// written below.
				boolean presentation = ctx.getFormatKind() == 2;
				out.writeNumberAttribute("rot", shape.font.getValue());
				out.writeAttributeUnlessDefault("type", shape.name, "none");
				out.writeAttribute("xmlns:r", NamespaceMap.namespaceAt(0, presentation));
				out.writeOptionalAttribute("r:blip", shape.linkedName);
				int styleId = shape.styleId;
				if (styleId != 0)
					out.writeIntAttribute("zOrderOff", styleId);
				out.writeBooleanAttribute("hideGeom", shape.isBuiltIn);
				out.writeBooleanAttribute("lkTxEntry", shape.isHidden);
				out.writeBooleanAttribute("blipPhldr", shape.isQuickStyle);
				if (shape.tabStops != null) {
					out.startElement("dgm:adjLst");
					for (Weighted adj : shape.tabStops) {
						if (out.startElementWithAttributes("dgm:adj", "idx", adj.count, "val", adj.weight))
							out.endElement(false);
					}
					out.endElement(false);
				}
				ChartExtensionWriter.writeExtensions("dgm", null, shape.extensionList, ctx);
				out.endElement(false);
				return;
			case 6:
				writeSeriesAttributes("dgm:varLst", (DefaultPropertySet) node, ctx);
				return;
			case 2:
				EmptyLayout layout = (EmptyLayout) node;
				out = ctx.writer;
				out.startElement("dgm:constrLst");
				for (BlendSettings constraint : layout.children) {
					out.startElement("dgm:constr");
					writeRangeAttributes(constraint.leftAxis, out);
					ParseSettings rightAxis = constraint.rightAxis;
					int refTypeIndex = rightAxis.index;
					// Each of these attributes is left out when it equals its default: refType
					// "none", refFor "self", refPtType "all", op "none".
					out.writeAttributeUnlessDefault("refType", ModelIds.refTypes.nameOf(refTypeIndex, ""), "none");
					int refForIndex = rightAxis.version;
					out.writeAttributeUnlessDefault("refFor", ModelIds.refForTypes.nameOf(refForIndex, ""), "self");
					out.writeAttribute("refForName", rightAxis.name);
					out.writeAttributeUnlessDefault("refPtType", ModelIds.refPointTypeName(rightAxis.depth), "all");
					int precision = constraint.precision;
					out.writeAttributeUnlessDefault("op", ModelIds.constrOperators.nameOf(precision, ""), "none");
					out.writeNumberAttribute("val", constraint.offset);
					// fact is left out when the scale equals 1.0.
					if (!MathUtil.isEqualDouble(constraint.scale, 1.0))
						out.writeDoubleAttribute("fact", constraint.scale);
					out.endElement(false);
				}
				out.endElement(false);
				return;
			case 7:
				ChildGroup group = (ChildGroup) node;
				out = ctx.writer;
				out.startElement("dgm:ruleLst");
				for (BoundsHolder layoutRule : group.children) {
					out.startElement("dgm:rule");
					writeRangeAttributes(layoutRule.extent, out);
					out.writeAttribute("val", formatDouble(layoutRule.minX));
					out.writeAttribute("fact", formatDouble(layoutRule.minY));
					out.writeAttribute("max", formatDouble(layoutRule.minDistance));
					out.endElement(false);
				}
				out.endElement(false);
				return;
			default:
				// A styleIndex outside 0 to 8 throws instead of writing nothing.
				throw new IllegalArgumentException("Unexpected Diagram Layout Node Content Item Type");
		}
	}
	public static void writeEmbeddedObject(DocumentContext2 context, PictureShape2 picture) {
		picture.prepare();
		OleObject ole = picture.getGeometry2();
		RtfWriter2 rtf = context.textState;
		rtf.startGroup();
		rtf.writeControlWord("\\object");
		rtf.writeControlWord(picture.isActiveX() ? "\\objocx" : ole.isLinkNameEmpty() ? ole.isLinked() ? "\\objautlink" : "\\objlink" : "\\objemb");
		if (ole.isLinkNameEmpty()) {
			writeImageType(rtf, ole.getFrameWidth());
		}
		// Sizes are converted from points to twips, 20 per point, so 72 pt becomes 1440.
		rtf.writeControlWordValue("\\objw", DateParseHelper.pointsToTwips(picture.getWidth()));
		rtf.writeControlWordValue("\\objh", DateParseHelper.pointsToTwips(picture.getHeight()));
		rtf.writeDestination("\\*\\objclass", ole.getProgId(), false);
		if (ole.getShape() != null && !picture.hasHyperlink()) {
			ElementSink sink = (ElementSink) context.settings.entries.lookup(ole.getShape().getId());
			writeObjData(rtf, new BinaryFont(ole.getProgId(), sink, getFillImageBytes(picture)));
		} else if (ole.isLinkNameEmpty()) {
			writeObjData(rtf, new EmbeddedObjectEntry(ole, getFillImageBytes(picture)));
		}
		// Three groups are opened from here: \result, then an inner group for the picture run.
		// Together with the \object group, three endGroup calls close them innermost first.
		rtf.startGroup();
		rtf.writeControlWord("\\result");
		rtf.startGroup();
		context.fontState.apply(getRunStyle(picture, 0), true);
		new PictureWriter(context, picture).writePicture(true, false, 255);
		rtf.endGroup();
		rtf.endGroup();
		rtf.endGroup();
	}
	public static void writeTextBody(String tag, ContextState2 body, DocxBodyExporter ctx) {
		if (body == null) return;
		MarkupWriter out = ctx.writer;
		out.startElement(tag);
		writeBodyProperties("a:bodyPr", body.getSettings(),
				ctx);
		writeListStyles(body.getRelations(), ctx);
		Iterator iterator = body.getEntries().iterator();
		while (iterator.hasNext())
			writeParagraph((StyledNode2) iterator.next(), ctx);
		out.endElement(false);
	}
	public static boolean writeMathRun(CssStyle style, IndexedStore2 store, boolean inherited, StyleHost host) {
		MarkupOutput sink = host.getFont();
		boolean flag = true;
		// flag stays true only when the style itself sets none of the flag properties. Inherited
		// values do not count.
		for (int property : CssStyle.flagPropertyIds) {
			if (style.getOwn(property) != null) {
				flag = false;
				break;
			}
		}
		if (!flag) {
			WordmlExporter wordml = host instanceof WordmlExporter ? (WordmlExporter) host : null;
			// The m:rPr block is written only for an empty host, or for a WordmlExporter whose
			// hasMath is set.
			if (host.isEmpty() || wordml != null && wordml.hasMath) {
				MarkupOutput runWriter = host.getFont();
				if (style.attributeCount() > 0) {
					runWriter.startElement("m:rPr");
					runWriter.writeIfTrue("m:lit", (Boolean) style.getOrDefault(700));
					runWriter.writeIfTrue("m:nor", (Boolean) style.getOrDefault(710));
					int scriptValue = (Integer) style.getOrDefault(720);
					// m:scr is left out for 0 and m:sty is left out for 2.
					if (scriptValue != 0) {
						runWriter.writeNonEmptyVal("m:scr", JcValues.scriptValues.nameOf(scriptValue, ""));
					}
					int styleValue = (Integer) style.getOrDefault(730);
					if (styleValue != 2) {
						runWriter.writeNonEmptyVal("m:sty", JcValues.styleValues.nameOf(styleValue, ""));
					}
					if (style.getFontMetrics() != null) {
						writeBreakCondition(style.getFontMetrics(), runWriter);
					}
					runWriter.writeIfTrue("m:aln", (Boolean) style.getOrDefault(750));
					runWriter.endElement(false);
				}
			}
		}
		// With revision info, the properties are written twice. First the cleared clone goes
		// inside w:rPrChange, then the current properties are closed in the order they were
		// opened. The method returns true in this case even when nothing else was written.
		if (style.getRevisionInfo() != null) {
			CssStyle changed = (CssStyle) style.cloneAttributes();
			changed.reset2();
			writeRunProperties(changed, store, true, inherited, true, host, false);
			sink.writeRevisionChange(style.getRevisionInfo(), "w:rPrChange", host.getCount3());
			if (writeRunProperties(style, store, true, false, false, host, true)) {
				sink.endElement(false);
			}
			sink.closeElement();
			sink.endElement(false);
			return true;
		} else {
			// true means a run-properties element was opened and has now been closed.
			if (writeRunProperties(style, store, true, inherited, false, host, false)) {
				sink.endElement(false);
				return true;
			}
			return false;
		}
	}
	public static int computeOffset(LayoutBox2 box) {
		// nearest ancestor box that shares the layout root
		LayoutBox2 ancestor = box;
		do {
			LayoutNode parentNode = ancestor.getParentNode();
			ancestor = parentNode instanceof LayoutBox2 ? (LayoutBox2) parentNode : null;
		} while (null != ancestor && box.getLayoutRoot() != ancestor.getLayoutRoot());
		if (null != ancestor) {
			box.getParentFlow();
			ancestor.getParentFlow();
		}
		if (null != ancestor) {
			box.getLayoutRoot();
			ancestor.getLayoutRoot();
		}
		LayoutBox2 outer;
		LayoutNode parent;
		// Walk up while the parent has flags 32 and shares this box's floater. outer ends up as
		// the topmost box in that chain.
		for (outer = box; null != (parent = outer.getParentNode())
				&& parent.getFlags() == 32
				&& (FloaterTextNode) ((LayoutBox2) parent).floater
				== (FloaterTextNode) box.floater; outer = (LayoutBox2) parent)
			;
		// Integer.MIN_VALUE marks an unset cachedWidth, and baseOffset is used in its place.
		int j = outer.cachedWidth != Integer.MIN_VALUE ? outer.cachedWidth : outer.baseOffset;
		// Example: box.baseOffset 150, outer.baseOffset 100 and no cached width give 50 + 100 =
		// 150. With cachedWidth 30 the result is 80.
		j = box.baseOffset - outer.baseOffset + j;
		// The result is capped at the bottom of the nearest ancestor that shares the layout root,
		// when one exists.
		if (null != ancestor && ancestor.getBottom() < j)
			j = ancestor.getBottom();
		return j;
	}
	public static ItemList15 convertLongArray(Polygon polygon) {
		ItemList15 list = new ItemList15();
		long[] points;
		int count = (points = polygon.pointsArray()).length;
		for (int i = 0; i < count; ++i) {
			long packed = points[i];
			// The low 32 bits give the first value and the high 32 bits the second. For example,
			// 0x0000000500000003L becomes (3, 5).
			LongPair pair = new LongPair((int) packed, (int) (packed >> 32));
			Strings.addTo(list.items, new LongPair(pair));
		}
		return list;
	}
	public static void insertNodeAtLevel(StructuredDocumentTag
			container, Node2 node, boolean atRowLevel) {
		// At row level, type-six markers are appended directly. At cell level, paragraph marks are
		// appended directly.
		if (atRowLevel && NodeChecks.isMarkerTypeSix(node)
				|| !atRowLevel && NodeChecks.isParagraphMark(node)) {
			container.insertChild(node, container.lastChild, true);
			return;
		}
		if (NodeChecks.isMarkerTypeFive(node)) {
			ParentNode parent;
			// Type-five nodes are wrapped in a new parent before insertion. At row level, a
			// further RtfWordHandler layer is added unless the node is a paragraph mark.
			if (atRowLevel) {
				parent = new PlayerSprite(container.getDocument());
			} else {
				parent = new RtfWordHandler(container.getDocument());
			}
			container.insertChild(parent, container.lastChild, true);
			if (atRowLevel && !NodeChecks.isParagraphMark(node)) {
				ParentNode<Node2> wrapper = new RtfWordHandler
						(container.getDocument());
				parent.insertChild(wrapper, parent.lastChild, true);
				parent = wrapper;
			}
			parent.insertChild(node, parent.lastChild, true);
			return;
		}
		if (NodeChecks.isInlineContent(node)) {
			addInlineContent(node, container);
		} else {
			// Anything that is not inline content cannot go at this level and throws.
			throw new IllegalStateException(MessageFormatter.format(
					"Can not insert such node at {0} level",
					atRowLevel ? "Row" : "Cell"));
		}
	}
	public static DocumentWriter createLocalizedElement(DocxBodyExporter ctx, String tag, String name, String pattern, String[] names) {
		// The counter is kept per tag, so each tag numbers its own parts.
		String text = MessageFormatter.format(pattern, ctx.nextCounter(tag));
		return ctx.createPartFromPackage(ctx.writer.source, text, name, tag, names);
	}
	public static void writeDivs(Document2 doc, MarkupOutput writer) {
		// With no sections, no w:divs element is written at all.
		if (doc.sections.size == 0) return;
		writer.startElement("w:divs");
		writeDivList(writer, doc.sections, 0);
		writer.endElement(false);
	}
	public static void writeLayoutNode(TaggedNode node, DocxBodyExporter ctx) {
		DocumentWriter out = ctx.writer;
		out.startElement("dgm:layoutNode");
		out.writeAttribute("name", node.name);
		out.writeAttribute("styleLbl", node.value);
		int level = node.level;
		if (level != 0) {
			out.writeAttribute("chOrder", ModelIds.childOrders.nameOf(level, ""));
		}
		out.writeAttribute("moveWith", node.text);
		StyleBase[] children = node.children;
		for (StyleBase child : children) {
			writeDiagramLayoutNode(child, ctx);
		}
		ChartExtensionWriter.writeExtensions("dgm", null, node.extensionList, ctx);
		out.endElement(false);
	}
	public static void writeBookmark(DocumentContext2 context, TypedElement bookmark, int index) {
		RtfWriter2 rtf = context.textState;
		if (!StringUtil.hasText(bookmark.summary))
			return; // ignore unnamed bookmarks
		rtf.startGroup();
		rtf.writeControlWord(index == 1 ? "\\*\\mvtof" : "\\*\\mvfmf");
		// Bit 15 marks a column range. The first column is in bits 0 to 6 and the last column is
		// in bits 8 to 14. For example, 0x8302 gives \bkmkcolf 2 and \bkmkcoll 3.
		boolean hasSecondaryColumn = (bookmark.level & 0x8000) == 0x8000;
		if (hasSecondaryColumn) {
			rtf.writeControlWordValue("\\bkmkcolf", bookmark.level & 0x007F);
			rtf.writeControlWordValue("\\bkmkcoll", (bookmark.level & 0x7F00) >> 8);
		}
		rtf.writeText(bookmark.summary, false, false);
		rtf.writeDelimiter();
		// 2-byte index followed by a 4-byte value, little endian
		short low = (short) context.sectionState.indexOf(bookmark.label);
		int paragraphRowId = RtfConstants.tableWidths(bookmark.formatting);
		byte[] bytes = new byte[6];
		// The index is stored low byte first, so 0x0102 becomes 02 01. The four value bytes follow
		// in the same order.
		for (int i = 0; i < 2; i++) {
			bytes[i] = (byte) low;
			low = (short) (low >> 8);
		}
		for (int i = 0; i < 4; i++) {
			bytes[i + 2] = (byte) paragraphRowId;
			paragraphRowId = paragraphRowId >> 8;
		}
		rtf.writeText(StringUtil.toHexString(bytes, 0, 6, false), false, false);
		rtf.endGroup();
	}
	/**
	 * Writes the lnRef, fillRef, effectRef and fontRef elements
	 * for the applied shape style.
	 */
	public static void writeShapeStyle(String tag, StyleContainer style, DocxBodyExporter ctx) {
		// A null or empty style writes nothing, not even the outer element.
		if (style == null || style.isEmpty()) return;
		MarkupWriter out = ctx.writer;
		out.startElement(MessageFormatter.format("{0}:style", tag));
		RowSpan lineRef = style.ensureLineProps();
		DocumentWriter out1 = ctx.writer;
		out1.startElement("a:lnRef");
		Integer lineIdx = lineRef.styleIndex;
		Integer zeroLine = 0;
		// A missing index is written as 0, and the same holds for the fill and effect references.
		out1.writeValueAttribute("idx", lineIdx == null ? zeroLine : lineIdx);
		writeColorChoice("a", lineRef.color, ctx);
		out1.endElement(false);
		ReferenceFormula fillRef = style.ensureFillProps();
		DocumentWriter out2 = ctx.writer;
		out2.startElement("a:fillRef");
		Integer fillIdx = fillRef.styleIndex;
		Integer zeroFill = 0;
		out2.writeValueAttribute("idx", fillIdx == null ? zeroFill : fillIdx);
		writeColorChoice("a", fillRef.color, ctx);
		out2.endElement(false);
		LayoutRun effectRef = style.ensureGeomProps();
		DocumentWriter out3 = ctx.writer;
		out3.startElement("a:effectRef");
		Integer effectIdx = effectRef.styleIndex;
		Integer zeroEffect = 0;
		out3.writeValueAttribute("idx", effectIdx == null ? zeroEffect : effectIdx);
		writeColorChoice("a", effectRef.color, ctx);
		out3.endElement(false);
		CountedRi fontRef = style.ensureTextProps();
		DocumentWriter out4 = ctx.writer;
		out4.startElement("a:fontRef");
		int fontIdx = fontRef.styleIndex;
		// The font reference index is written as a name from fontRefs, not as a number like the
		// other three.
		out4.writeValueAttribute("idx", ColorConverter.fontRefs.nameOf(fontIdx, ""));
		writeColorChoice("a", fontRef.color, ctx);
		out4.endElement(false);
		out.endElement(false);
	}
}
