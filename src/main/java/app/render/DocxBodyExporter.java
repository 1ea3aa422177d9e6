package app.render;

import app.core.BiMap;
import app.core.ByteBuffer2;
import app.core.ByteStream;
import app.core.ThreadCounters;
import app.core.CharsetNames;
import app.core.CodePageEncoding;
import app.core.DrColor;
import app.core.DataReader;
import app.core.CalendarSource;
import app.core.DateParseHelper;
import app.core.FormatRegistry;
import app.core.FormatUtils;
import app.core.ImageFormats;
import app.core.IntHashMap;
import app.core.IntHashMap2;
import app.core.MarkupWriter;
import app.core.MessageFormatter;
import app.core.CompoundFile;
import app.core.PackagePart2;
import app.core.PackageBase;
import app.core.PathUtil;
import app.core.LinkTarget2;
import app.core.ReverseStack;
import app.core.SortedArrayMap;
import app.core.StringIntMap;
import app.core.StringUtil;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import app.core.Utils;
import doc.util.Strings;

public abstract class DocxBodyExporter
extends NodeVisitor4 implements ContentSource, StyleHost {
	public int depth2;
	public DrawingElement pendingNote;
	public int fieldNesting;
	public int fieldOpenCount;
	public boolean inField;
	public DocumentWriter writer;
	public PackagePart2 bodyPart;
	public CommentsPart commentState;
	public NoteWriter footnoteState;
	public NoteWriter endnoteState;
	public int idCounter;
	public StyledBox currentDocumentPart;
	public StyleNode currentParagraph;
	public boolean inFieldResult;
	public int headerCount;
	public int footerCount;
	public IntHashMap2 shapeNameCache;
	public ReverseStack fieldStack = new ReverseStack();
	public StringIntMap bookmarkIds = new StringIntMap(false);
	public IntHashMap relationIds = new IntHashMap();
	public ReverseStack writerStack = new ReverseStack();
	public BiMap paraIds = new BiMap();
	public ReverseStack pendingTags = new ReverseStack();
	public ReverseStack pendingEndTags = new ReverseStack();
	public DocumentSaver context;
	public Document3 document;
	public StyleIdRegistry styleIds;
	public RunTextWriter shapeTracker;
	public ElementHandler warningHandler;

	public DocxBodyExporter(DocumentSaver context, Document3 document, ElementHandler warningHandler) {
		this.context = context;
		this.document = document;
		this.styleIds = new StyleIdRegistry(this.document.layoutCache);
		this.shapeTracker = new RunTextWriter(this);
		this.warningHandler = warningHandler;
	}

	@Override
	@Deprecated
	public int visitCommentEnd(AuthorInfo comment) {
		CommentsPart commentState = this.commentState;
		commentState.writer.endElement(false);
		commentState.exporter.popWriter();
		return 0;
	}

	@Override
	@Deprecated
	public int visitCommentStart(AuthorInfo comment) {
		if ((comment.getParentNode().getNodeType() == 7 ? 0 : 1) == 0) {
			return 1;
		}
		int id = this.mapId(comment.pages);
		this.shapeTracker.openRun(comment.runProps, comment.runProps, true);
		this.writeIdElement("w:commentReference", id);
		this.shapeTracker.endRuby(comment.runProps);
		if (this.commentState == null) {
			this.commentState = new CommentsPart(this);
		}
		CommentsPart commentState = this.commentState;
		if (commentState.extendedWriter != null) {
			String paraId = FormatUtils.formatPaddedInt8(commentState.nextParaId++);
			BiMap exporterParaIds = commentState.exporter.paraIds;
			StyledBox lastParagraph = (StyledBox) comment.findChildAt(8, -1, false);
			exporterParaIds.byId.put(paraId, lastParagraph, true);
			exporterParaIds.byParagraph.put(lastParagraph, paraId);
			commentState.paraIdsByCommentId.put(comment.pages, paraId, true);
			commentState.extendedWriter.startElement("w15:commentEx");
			commentState.extendedWriter.writeNonEmptyAttr("w15:paraId", paraId);
			int parentId = comment.level;
			if (parentId != -1) {
				Object parentParaId = commentState.paraIdsByCommentId.get(parentId);
				if (parentParaId != null) {
					commentState.extendedWriter.writeAttribute("w15:paraIdParent", parentParaId);
				}
			}
			commentState.extendedWriter.writeOptionalAttribute("w15:done", comment.locked ? "1" : "0");
			commentState.extendedWriter.endElement(false);
		}
		commentState.writer.startElement("w:comment");
		commentState.writer.writeIntAttribute("w:id", id);
		commentState.writer.writeNonEmptyAttr("w:author", comment.author);
		if (!CalendarSource.areEqual(comment.style, CalendarSource.MIN_VALUE)) {
			commentState.writer.writeAttribute("w:date", comment.style);
		}
		commentState.writer.writeNonEmptyAttr("w:initials", comment.initial);
		commentState.exporter.pushWriter(commentState.writer);
		return 0;
	}

	@Override
	@Deprecated
	public int visitColumnInfo(ColumnInfo permissionStart) {
		this.writer.startElement("w:permStart");
		this.writer.writeIntAttribute("w:id", this.mapId(permissionStart.columnIndex));
		if (permissionStart.hasHiddenFlag()) {
			this.writer.writeIntAttribute("w:colFirst", permissionStart.flags & 0x7f);
			this.writer.writeIntAttribute("w:colLast", permissionStart.getLevel() - 1);
		}
		this.writer.writeNonEmptyAttr("w:ed", permissionStart.label);
		this.writer.writeNonEmptyAttr("w:edGrp", DocumentSettings3.permissionOptions.getName(permissionStart.span, ""));
		this.writer.endElement(false);
		return 0;
	}

	@Override
	public int visitTabbedText(TabbedTextVisitor tab) {
		this.writer.startElement("w:r");
		this.writer.startElement("w:ptab");
		this.writer.writeNonEmptyAttr("w:relativeTo", JcValues.relativeTo.getStringOrDefault(tab.currentLevel, ""));
		this.writer.writeNonEmptyAttr("w:alignment", JcValues.alignment.getStringOrDefault(tab.startOffset, ""));
		this.writer.writeNonEmptyAttr("w:leader", JcValues.leader.getStringOrDefault(tab.maxLevel, ""));
		this.writer.endElement(false);
		this.writer.endElement(false);
		return 0;
	}

	@Override
	@Deprecated
	public int visitCommentRangeEnd(TextMetrics rangeEnd) {
		this.writeIdElement("w:commentRangeEnd", this.mapId(rangeEnd.index));
		return 0;
	}

	@Override
	@Deprecated
	public int visitCommentRangeStart(StyleIntNode rangeStart) {
		this.writeIdElement("w:commentRangeStart", this.mapId(rangeStart.value));
		return 0;
	}

	@Override
	@Deprecated
	public int visitTableStart(Table table) {
		this.writer.startElement("w:tbl");
		TableWriter3.writeTableRow(table.getFirstRowNode().state, true, false, this, this.compatMode());
		TableGridUtil.syncTableGrid(table);
		TableGridUtil.writeTableGrid(this.writer, table);
		return 0;
	}

	@Deprecated
	public final int writeDrawingEnd(DrawingElement drawing) {
		ChartWriter.writeDrawingProperties(drawing, this);
		if (drawing.isTopLevel()) {
			if (ChartWriter.isTextWrapped(drawing, this.compatMode())) {
				this.writeFallback(drawing);
				this.shapeTracker.endRuby(drawing.overrides);
			} else if (this.depth2 == 0) {
				this.shapeTracker.endRuby(drawing.overrides);
			}
		}
		if (drawing.parentElement.getKind() == 6) {
			this.pendingNote = null;
		}
		return 0;
	}

	@Deprecated
	public final int writeDrawingStart(DrawingElement drawing) {
		if (this.pendingNote != null) {
			return 1;
		}
		if (drawing.parentElement.getKind() == 6) {
			this.pendingNote = drawing;
		}
		if (drawing.isTopLevel()) {
			if (ChartWriter.isTextWrapped(drawing, this.compatMode())) {
				this.shapeTracker.openRun(drawing.overrides, drawing, true);
				this.writeChoiceStart(drawing);
			} else if (this.depth2 == 0) {
				this.shapeTracker.openRun(drawing.overrides, drawing, true);
			}
		}
		ChartWriter.writeDrawing(drawing, this);
		return 0;
	}

	@Override
	@Deprecated
	public int visitTextSpan(TextSpan textSpan) {
		this.shapeTracker.writeRun(textSpan);
		return 0;
	}

	@Override
	@Deprecated
	public int visitTableEnd(Table table) {
		this.writer.endElement(false);
		return 0;
	}

	@Override
	@Deprecated
	public int visitNamedElement(NamedElement bookmarkEnd) {
		int id = this.bookmarkIds.get(bookmarkEnd.name);
		if (StringIntMap.isMissing(id)) {
			throw new IllegalStateException();
		}
		this.writer.startElement("w:bookmarkEnd");
		this.writer.writeIntAttribute("w:id", id);
		this.writer.endElement(false);
		return 0;
	}

	@Override
	@Deprecated
	public int visitNamedNode(NamedNode bookmarkStart) {
		int id;
		if (this.bookmarkIds.containsKey(bookmarkStart.name)) {
			id = this.bookmarkIds.get(bookmarkStart.name);
		} else {
			id = this.nextId();
			this.bookmarkIds.put(bookmarkStart.name, id, true);
		}
		this.writer.startElement("w:bookmarkStart");
		this.writer.writeIntAttribute("w:id", id);
		this.writer.writeOptionalAttribute("w:name", bookmarkStart.name);
		if (bookmarkStart.hasLevel()) {
			this.writer.writeIntAttribute("w:colFirst", bookmarkStart.flags & 0x7f);
			this.writer.writeIntAttribute("w:colLast", bookmarkStart.getLevel() - 1);
		}
		this.writer.endElement(false);
		return 0;
	}

	@Override
	@Deprecated
	public int visitFlaggedNode(FlaggedNode fieldEnd) {
		this.writeField(fieldEnd);
		return 0;
	}

	@Override
	@Deprecated
	public int visitStyledNode(StyledNode fieldSeparator) {
		this.writeField(fieldSeparator);
		return 0;
	}

	@Override
	@Deprecated
	public int visitFootnoteEnd(Footnote footnote) {
		String elementName;
		NoteWriter noteWriter;
		switch (footnote.footnoteType) {
			case 0: {
				noteWriter = this.footnoteState;
				elementName = "w:footnoteReference";
				break;
			}
			case 1: {
				noteWriter = this.endnoteState;
				elementName = "w:endnoteReference";
				break;
			}
			default: {
				throw new IllegalStateException("Unknown footnote type.");
			}
		}
		noteWriter.noteBody.endElement(false);
		noteWriter.document.popWriter();
		int id = noteWriter.nextId;
		noteWriter.nextId = id + 1;
		this.writer.startElement(elementName);
		this.writer.writeTrueAttribute("w:customMarkFollows", !footnote.numbered);
		this.writer.writeIntAttribute("w:id", id);
		this.writer.endElement(false);
		if (!footnote.numbered) {
			this.writeTextRun(this.writer, footnote);
		}
		this.shapeTracker.endRuby(footnote.runProps);
		return 0;
	}

	@Override
	@Deprecated
	public int visitFootnoteStart(Footnote footnote) {
		this.shapeTracker.openRun(footnote.runProps, footnote.runProps, false);
		NoteWriter noteWriter;
		switch (footnote.footnoteType) {
			case 0: {
				this.shapeTracker.noteKind = 0;
				noteWriter = this.footnoteState;
				break;
			}
			case 1: {
				this.shapeTracker.noteKind = 1;
				noteWriter = this.endnoteState;
				break;
			}
			default: {
				throw new IllegalStateException("Unknown footnote type.");
			}
		}
		noteWriter.writeNoteStart(-1);
		return 0;
	}

	@Override
	@Deprecated
	public int visitOfficeMathEnd(MathBlock officeMath) {
		ChartWriter.closeTag(this.writer);
		return 0;
	}

	@Override
	@Deprecated
	public int visitOfficeMathStart(MathBlock officeMath) {
		ChartWriter.writeMathElement(officeMath.mathObject, officeMath.runProps, this);
		return 0;
	}

	@Override
	@Deprecated
	public int visitFormFieldNode(FormFieldNode fieldStart) {
		this.writeField(fieldStart);
		return 0;
	}

	@Override
	@Deprecated
	public int visitShapeStart(PictureShape2 shape) {
		if (this.document.settings.compatibility == null) {
			throw null;
		}
		if (shape.kind == 0) {
			return this.writeDrawingStart(shape);
		}
		if (shape.hasHyperlink()) {
			String path = PathUtil.stripFragment(shape.getName());
			String anchor = PathUtil.getFragment(shape.getName());
			String target = shape.getTarget();
			String screenTip = shape.getScreenTip();
			this.writer.startElement("w:hyperlink");
			if (StringUtil.hasText(path)) {
				this.writer.writeNonEmptyAttr("r:id", this.addHyperlinkRelationship(path));
			}
			this.writer.writeNonEmptyAttr("w:anchor", anchor);
			this.writer.writeNonEmptyAttr("w:tgtFrame", target);
			this.writer.writeNonEmptyAttr("w:tooltip", screenTip);
			this.writer.writeNonEmptyAttr("w:history", "1");
		}
		if (shape.isTopLevel()) {
			this.writeShapeStart(shape);
		}
		ChartWriter.writeShape(shape, false, this.writer, this);
		return 0;
	}

	@Override
	@Deprecated
	public int visitShapeEnd(PictureShape2 shape) {
		if (this.pendingTags.size() > 0) {
			this.writeDrawingEnd((PictureShape2) this.pendingTags.pop());
			return 0;
		}
		if (shape.kind == 0) {
			this.writeDrawingEnd(shape);
			return 0;
		}
		if (shape.hasOuterRun()) {
			this.writer.endElement(false);
			this.writer.endElement(false);
		}
		ChartWriter.writeTextWrapping(shape, this.writer);
		this.writer.endElement(false);
		if (shape.hasOleData()) {
			shape.hasOleData();
			int oleType = shape.getShapeType();
			if (oleType != -2) {
				if (oleType == 201) {
					shape.isHostControl();
					if (shape.getGeometry2().getOleShape() == null) {
						shape.getGeometry2().getFrameShape();
					}
					this.writer.startElement("w:control");
					int controlNumber = this.nextCounter(this.context.getRelationshipTypes().get(31));
					String[] relationshipId = {null};
					PackagePart2 controlPart = this.context.packageModel.addPart(this.writer.source, MessageFormatter.format("/word/activeX/activeX{0}.xml", controlNumber),
							"application/vnd.ms-office.activeX+xml", this.context.getRelationshipTypes().get(31), relationshipId);
					String id = relationshipId[0];
					String controlName;
					if (shape.isOoxmlControl()) {
						shape.getGeometry2().getFrameShape();
						ActiveXPart olePackage = shape.getGeometry2().getFrameShape();
						olePackage.font.seek(0L);
						Utils.copyStream(olePackage.font, controlPart.content);
						controlName = olePackage.alt;
					} else {
						shape.getGeometry2().getOleShape();
						CompoundFile storageWriter = new CompoundFile(shape.getGeometry2().getOleShape().storage);
						controlPart.relationships.addRelationship("rId1", this.context.getRelationshipTypes().get(48), MessageFormatter.format("activeX{0}.bin", controlNumber), false);
						String xml = MessageFormatter.format("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?><ax:ocx ax:classid=\"{{{0}}}\" ax:persistence=\"persistStorage\" r:id=\"rId1\" xmlns:ax=\"{1}\" xmlns:r=\"{2}\"/>",
								storageWriter.getRootStorage().classId.toString().toUpperCase(), this.context.getNamespaces().getUri(11), this.context.getNamespaces().getRelationshipsUri());
						byte[] xmlBytes = CodePageEncoding.getUtf8Encoding().getBytes(xml);
						controlPart.content.write(xmlBytes, 0, xmlBytes.length);
						PackagePart2 binaryPart = this.context.packageModel.addPartSimple(controlPart, MessageFormatter.format("/word/activeX/activeX{0}.bin", controlNumber),
								"application/vnd.ms-office.activeX", this.context.getRelationshipTypes().get(48));
						storageWriter.save(binaryPart.content);
						binaryPart.content.seek(0L);
						controlName = StringUtil.hasText(shape.getName()) ? shape.getName() : OcxName.fromStream(storageWriter.getRootStorage()).ocxName;
					}
					this.writer.writeNonEmptyAttr("r:id", id);
					this.writer.writeOptionalAttribute("w:name", controlName);
					this.writer.writeOptionalAttribute("w:shapeid", ExportUtil.getControlShapeId(shape));
					this.writer.endElement(false);
				}
			} else {
				shape.isMaster();
				OleFormat oleObject = shape.getGeometry2();
				this.writer.startElement("o:OLEObject");
				this.writer.writeNonEmptyAttr("Type", !oleObject.isLinkNameEmpty() ? "Link" : "Embed");
				this.writer.writeNonEmptyAttr("ProgID", oleObject.getProgId());
				this.writer.writeNonEmptyAttr("ShapeID", ExportUtil.getOleShapeId(shape));
				this.writer.writeNonEmptyAttr("DrawAspect", oleObject.isHidden() ? "Icon" : "Content");
				if (!oleObject.isLinkNameEmpty()) {
					String source = StringUtil.hasText(oleObject.getTooltip())
							? MessageFormatter.format("{0}!{1}", oleObject.getLinkName(), oleObject.getTooltip())
							: oleObject.getLinkName();
					String id = this.writer.source.relationships.getOrAddId(this.context.getRelationshipTypes().getOleObjectUri(), source, true);
					this.writer.writeNonEmptyAttr("r:id", id);
					this.writer.writeNonEmptyAttr("UpdateMode", oleObject.isLinked() ? "Always" : "OnCall");
					MarkupWriter markupWriter = this.writer;
					int linkType = oleObject.getFrameWidth();
					String linkTypeName = EnumMappings.pasteFormatOptions.getName(linkType, "");
					markupWriter.startElement("o:LinkType");
					markupWriter.writeText(linkTypeName);
					markupWriter.endElement(false);
					this.writer.writeIfTrue("o:LockedField", (Boolean) oleObject.getProperty(4117));
					MarkupWriter fieldCodesWriter = this.writer;
					String fieldCodes = "\\f " + oleObject.getFrameHeight();
					fieldCodesWriter.startElement("o:FieldCodes");
					fieldCodesWriter.writeText(fieldCodes);
					fieldCodesWriter.endElement(false);
				} else {
					this.writer.writeNonEmptyAttr("ObjectID", oleObject.getShape().getStorageName());
					if (oleObject.getOleShape() != null) {
						PackagePart2 embeddedPart = this.writeEmbeddedObject(oleObject, "oleObject", this.context.getRelationshipTypes().getOleObjectUri());
						new CompoundFile(oleObject.getOleShape().storage).save(embeddedPart.content);
					} else if (oleObject.getFrameShape() != null) {
						PackagePart2 embeddedPart = this.writeEmbeddedObject(oleObject, "ooxmlPackage", this.context.getRelationshipTypes().get(32));
						oleObject.getFrameShape().font.seek(0L);
						Utils.copyStream(oleObject.getFrameShape().font, embeddedPart.content);
						embeddedPart.content.seek(0L);
					}
				}
				this.writer.endElement(false);
			}
		}
		if (shape.isTopLevel()) {
			this.writeShapeEnd(shape);
		}
		if (shape.hasHyperlink()) {
			this.writer.endElement(false);
		}
		return 0;
	}

	@Override
	@Deprecated
	public int visitCellEnd(CellRef cell) {
		this.writer.endElement(false);
		return 0;
	}

	@Override
	@Deprecated
	public int visitCellStart(CellRef cell) {
		this.writer.startElement("w:tc");
		ChartWriter.writeCellProps(cell.propertyStore, this);
		return 0;
	}

	@Override
	@Deprecated
	public int visitStyledBoxPre(StyledBox paragraph) {
		this.writer.startElement("w:p");
		this.writer.rsid = OfficeValueUtil.toIntString(paragraph.ownAttrs.get(40));
		this.writer.writeNonEmptyAttr("w:rsidR", this.writer.rsid);
		this.writer.writeNonEmptyAttr("w:rsidRPr", OfficeValueUtil.toIntString(paragraph.ownAttrs.get(30)));
		this.writer.writeNonEmptyAttr("w:rsidP", OfficeValueUtil.toIntString(paragraph.styleAttrs.get(1580)));
		if (this.compatMode() != 0) {
			BiMap paraIds = this.paraIds;
			if (paraIds == null) {
				throw null;
			}
			String paraId = (String) paraIds.byParagraph.get(paragraph);
			if (paraId != null) {
				this.writer.writeNonEmptyAttr("w14:paraId", paraId);
			}
		}
		boolean wroteParagraphProperties = ChartWriter.writeParagraphProperties(paragraph.styleAttrs, this);
		boolean wroteRunProperties = ChartWriter.writeMathRun(paragraph.ownAttrs, paragraph, !wroteParagraphProperties, this);
		boolean propertiesOpen = wroteParagraphProperties || wroteRunProperties;
		if (paragraph == this.currentDocumentPart && this.currentParagraph.getNextSibling() != null) {
			if (!propertiesOpen) {
				this.writer.startElement("w:pPr");
				propertiesOpen = true;
			}
			DocumentWriterHelper.writeSectionProperties(this.currentParagraph, this);
		}
		if (propertiesOpen) {
			this.writer.endElement(false);
		}
		return 0;
	}

	@Override
	@Deprecated
	public int visitStyledBoxPost(StyledBox paragraph) {
		while (this.pendingEndTags.size() > 0) {
			MarkupWriter markupWriter = this.writer;
			this.pendingEndTags.pop();
			markupWriter.endElement(false);
		}
		this.writer.endElement(false);
		return 0;
	}

	@Override
	@Deprecated
	public int visitAnchorPre(Anchor2 groupShape) {
		if (groupShape.kind == 0) {
			return this.writeDrawingStart(groupShape);
		}
		if (groupShape.isTopLevel()) {
			this.writeShapeStart(groupShape);
		}
		ChartWriter.writeShape(groupShape, false, this.writer, this);
		return 0;
	}

	@Override
	@Deprecated
	public int visitAnchorPost(Anchor2 groupShape) {
		if (groupShape.kind == 0) {
			this.writeDrawingEnd(groupShape);
			return 0;
		}
		ChartWriter.writeTextWrapping(groupShape, this.writer);
		this.writer.endElement(false);
		if (groupShape.isTopLevel()) {
			this.writeShapeEnd(groupShape);
		}
		return 0;
	}

	@Override
	@Deprecated
	public int visitSmartTagStart(NamespacedElement smartTag) {
		this.writer.startElement("w:smartTag");
		this.writer.writeNonEmptyAttr("w:uri", smartTag.uri);
		this.writer.writeNonEmptyAttr("w:element", smartTag.element);
		RtfRunList properties = smartTag.attributes;
		if (properties.runs.getCount() != 0) {
			this.writer.startElement("w:smartTagPr");
			for (Attribute property : properties) {
				this.writer.startElement("w:attr");
				this.writer.writeNonEmptyAttr("w:uri", property.uri);
				this.writer.writeNonEmptyAttr("w:name", property.name);
				this.writer.writeNonEmptyAttr("w:val", property.value);
				this.writer.endElement(false);
			}
			this.writer.endElement(false);
		}
		return 0;
	}

	@Override
	@Deprecated
	public int visitSmartTagEnd(NamespacedElement smartTag) {
		this.writer.endElement(false);
		return 0;
	}

	@Override
	@Deprecated
	public int visitCharacterSymbol(CharacterSymbol symbol) {
		this.shapeTracker.writeRun(symbol);
		return 0;
	}

	@Override
	@Deprecated
	public int visitStructuredDocumentTagStart(StructuredDocumentTag sdt) {
		MarkupWriter markupWriter = this.writer;
		markupWriter.startElement("w:sdt");
		boolean supportsW15 = this.compatMode() != 0;
		this.writer.startElement("w:sdtPr");
		if (sdt.startMarkup.attributeCount() != 0) {
			ChartWriter.writeMathRun(sdt.startMarkup, null, false, this);
		}
		this.writer.writeNonEmptyVal("w:alias", sdt.placeholderText);
		this.writer.writeNonEmptyVal("w:tag", sdt.xpath);
		this.writer.writeIntVal("w:id", sdt.bindingIndex);
		boolean lockedContents = sdt.checked;
		boolean lockedControl = sdt.hasPlaceholder;
		int lockType;
		if (lockedContents && lockedControl) {
			lockType = 2;
		} else if (lockedContents) {
			lockType = 3;
		} else if (lockedControl) {
			lockType = 1;
		} else {
			lockType = 0;
		}
		if (lockType != 0) {
			this.writer.writeNonEmptyVal("w:lock", JcValues.lockType.getStringOrDefault(lockType, ""));
		}
		if (sdt.namedEntry != null && StringUtil.hasText(sdt.styleName)) {
			this.writer.startElement("w:placeholder");
			this.writer.writeNonEmptyVal("w:docPart", sdt.styleName);
			this.writer.endElement(false);
		}
		if (sdt.styleSet) {
			Helpers.writeEmptyElement(this.writer, "w:showingPlcHdr", null, false);
		}
		int compliance = this.compatMode();
		DataBinding dataBinding = sdt.dataBinding;
		writeBinding: {
			if (dataBinding != null) {
				String elementName;
				if (MessageFormatter.areEqual(dataBinding.name, ReadFlags.namespaceAt(21, compliance == 2))) {
					// the w15 binding exists only outside the legacy compliance
					if (compliance == 0) {
						break writeBinding;
					}
					elementName = "w15:dataBinding";
				} else {
					elementName = "w:dataBinding";
				}
				this.writer.startElement(elementName);
				this.writer.writeNonEmptyAttr("w:prefixMappings", sdt.dataBinding.innerXml);
				this.writer.writeNonEmptyAttr("w:xpath", sdt.dataBinding.xPath);
				this.writer.writeNonEmptyAttr("w:storeItemID", sdt.dataBinding.typeId);
				this.writer.endElement(false);
			}
		}

		switch (sdt.typeData.getType()) {
			case 0: {
				break;
			}
			case 1: {
				this.writer.startElement("w:bibliography");
				this.writer.writeText(null);
				this.writer.endElement(false);
				break;
			}
			case 2: {
				this.writer.startElement("w:citation");
				this.writer.writeText(null);
				this.writer.endElement(false);
				break;
			}
			case 3: {
				this.writer.startElement("w:equation");
				this.writer.writeText(null);
				this.writer.endElement(false);
				break;
			}
			case 4: 
			case 5: {
				String elementName = sdt.typeData.getType() == 4 ? "w:dropDownList" : "w:comboBox";
				ValueCollection listItems = ((CopyableNode2) sdt.typeData).state;
				this.writer.startElement(elementName);
				if (listItems.getLast() != null) {
					String lastValue = listItems.getLast().value;
					this.writer.writeNonEmptyAttr("w:lastValue", lastValue);
				} else if (StringUtil.hasText(listItems.label)) {
					String lastValue = listItems.label;
					this.writer.writeNonEmptyAttr("w:lastValue", lastValue);
				}
				for (int i = 0; i < listItems.getCount(); ++i) {
					this.writer.startElement("w:listItem");
					NameValuePair listItem = listItems.get(i);
					this.writer.writeNonEmptyAttr("w:value", listItem.value);
					this.writer.writeNonEmptyAttr("w:displayText", listItem.name);
					this.writer.endElement(false);
				}
				this.writer.endElement(false);
				break;
			}
			case 6: {
				TextStyle4 dateProperties = (TextStyle4) sdt.typeData;
				this.writer.startElement("w:date");
				if (!CalendarSource.areEqual(dateProperties.fullDate, CalendarSource.MIN_VALUE)) {
					this.writer.writeNonEmptyAttr("w:fullDate", FormatUtils.formatIsoDateTimeZone(dateProperties.fullDate));
				}
				this.writer.writeNonEmptyVal("w:dateFormat", dateProperties.dateFormat);
				if (dateProperties.languageId != -1) {
					this.writer.writeNonEmptyVal("w:lid", ConnectorType.getLanguageTag(dateProperties.languageId));
				}
				int storeMappedDataAs = dateProperties.storeMappedDataAs;
				this.writer.writeNonEmptyVal("w:storeMappedDataAs", JcValues.dateStorage.getStringOrDefault(storeMappedDataAs, "dateTime"));
				int calendar = dateProperties.calendar;
				this.writer.writeNonEmptyVal("w:calendar", JcValues.calendar.getStringOrDefault(calendar, ""));
				this.writer.endElement(false);
				break;
			}
			case 7: {
				ChartWriter.writeDocPartProperties("w:docPartList", (CloneableValue) sdt.typeData, this.writer);
				break;
			}
			case 8: {
				ChartWriter.writeDocPartProperties("w:docPartObj", (CloneableValue) sdt.typeData, this.writer);
				break;
			}
			case 9: {
				this.writer.startElement("w:group");
				this.writer.writeText(null);
				this.writer.endElement(false);
				break;
			}
			case 10: {
				this.writer.startElement("w:picture");
				this.writer.writeText(null);
				this.writer.endElement(false);
				break;
			}
			case 11: 
			case 12: {
				if (sdt.showingPlaceholder) break;
				ToggleToken textProperties = (ToggleToken) sdt.typeData;
				boolean isRichText = textProperties.getType() == 11;
				boolean multiLine = textProperties.marked;
				this.writer.startElement(isRichText ? "w:richText" : "w:text");
				this.writer.writeTrueAttribute("w:multiLine", multiLine);
				this.writer.endElement(false);
				break;
			}
			case 13: {
				CopyableState5 checkBox = (CopyableState5) sdt.typeData;
				this.writer.startElement("w14:checkbox");
				if (this.writer.writeAttributesIfAny("w14:checked", "w14:val", checkBox.dirty ? 1 : 0)) {
					this.writer.endElement(false);
				}
				if (this.writer.writeAttributesIfAny("w14:checkedState", "w14:val", MessageFormatter.format("{0:x4}", checkBox.innerState.charCode), "w14:font", checkBox.innerState.fontName)) {
					this.writer.endElement(false);
				}
				if (this.writer.writeAttributesIfAny("w14:uncheckedState", "w14:val", MessageFormatter.format("{0:x4}", checkBox.outerState.charCode), "w14:font", checkBox.outerState.fontName)) {
					this.writer.endElement(false);
				}
				this.writer.endElement(false);
				break;
			}
			case 14: {
				if (sdt.typeData.getType() != 14 || !supportsW15) break;
				StyleSpec2 repeatingSection = (StyleSpec2) sdt.typeData;
				this.writer.startElement("w15:repeatingSection");
				if (this.writer.writeAttributesIfAny("w15:sectionTitle", "w:val", repeatingSection.label)) {
					this.writer.endElement(false);
				}
				if (repeatingSection.hidden && this.writer.writeAttributesIfAny("w15:doNotAllowInsertDeleteSection", "w:val", 1)) {
					this.writer.endElement(false);
				}
				this.writer.endElement(false);
				break;
			}
			case 15: {
				if (!supportsW15) break;
				this.writer.startElement("w14:entityPicker");
				this.writer.writeText(null);
				this.writer.endElement(false);
				break;
			}
			default: {
				throw new IllegalStateException("Please report exception.");
			}
		}
		if (sdt.locked) {
			this.writer.writeIntVal("w:label", sdt.sdtId);
		}
		if (sdt.level != 0) {
			this.writer.writeIntVal("w:tabIndex", sdt.level);
		}
		if (sdt.multiLine) {
			Helpers.writeEmptyElement(this.writer, "w:temporary", null, false);
		}
		if (supportsW15) {
			if (sdt.showingPlaceholder) {
				Helpers.writeEmptyElement(this.writer, "w15:repeatingSectionItem", null, false);
			}
			if (sdt.formatting != null || sdt.alias != null) {
				Object[] attributes = new Object[8];
				attributes[0] = "w:val";
				DrColor color = sdt.formatting;
				attributes[1] = color != null ? OfficeValueUtil.colorToString(color) : null;
				attributes[2] = "w:themeColor";
				attributes[3] = sdt.alias;
				attributes[4] = "w:themeShade";
				attributes[5] = sdt.tag;
				attributes[6] = "w:themeTint";
				attributes[7] = sdt.title;
				if (this.writer.writeAttributesIfAny("w15:color", attributes)) {
					this.writer.endElement(false);
				}
			}
			int appearance = sdt.lockType;
			if (appearance != 0 && this.writer.writeAttributesIfAny("w15:appearance", "w15:val", JcValues.appearance.getStringOrDefault(appearance, "boundingBox"))) {
				this.writer.endElement(false);
			}
			int webExtensionRelationship = sdt.nestingLevel;
			if (webExtensionRelationship != 0) {
				String elementName;
				switch (webExtensionRelationship) {
					case 1: {
						elementName = "w15:webExtensionCreated";
						break;
					}
					case 2: {
						elementName = "w15:webExtensionLinked";
						break;
					}
					default: {
						throw new IllegalStateException(MessageFormatter.format("Unexpected WebExtensionRelationship value {0}.", Integer.valueOf(sdt.nestingLevel)));
					}
				}
				Helpers.writeEmptyElement(this.writer, elementName, null, false);
			}
		}
		this.writer.endElement(false);
		if (sdt.endMarkup.attributeCount() != 0) {
			MarkupWriter endPropertiesWriter = this.writer;
			endPropertiesWriter.startElement("w:sdtEndPr");
			ChartWriter.writeMathRun(sdt.endMarkup, null, false, this);
			endPropertiesWriter.endElement(false);
		}
		markupWriter.startElement("w:sdtContent");
		return 0;
	}

	@Override
	@Deprecated
	public int visitStructuredDocumentTagEnd(StructuredDocumentTag sdt) {
		MarkupWriter markupWriter = this.writer;
		markupWriter.endElement(false);
		markupWriter.endElement(false);
		return 0;
	}

	@Override
	@Deprecated
	public int visitFileReference(FileReference subDocument) {
		DocumentSaver context = this.context;
		String relationshipId = context.packageModel.getRelatedPart(null, context.getRelationshipTypes().getOfficeDocumentUri()).relationships
				.getOrAddId(this.context.getRelationshipTypes().get(27), PathUtil.escape(subDocument.fileName), true);
		MarkupWriter markupWriter = this.writer;
		markupWriter.startElement("w:subDoc");
		markupWriter.writeOptionalAttribute("r:id", relationshipId);
		markupWriter.endElement(false);
		return 0;
	}

	@Override
	@Deprecated
	public int visitRowStart(RowNode row) {
		this.writer.startElement("w:tr");
		ChartSeriesProperties rowFormat = (ChartSeriesProperties) row.state.cloneAttributes();
		if (!row.isRootSprite()) {
			AttributeContainer firstRowProperties = row.getParentSprite().getFirstRowNode().state;
			Iterator iterator = ((SortedArrayMap.Values) ChartSeriesProperties.defaultValueMap.valueIterable()).iterator();
			while (true) {
				SortedArrayMap.Values.ValueIterator valuesIterator = (SortedArrayMap.Values.ValueIterator) iterator;
				if (!valuesIterator.hasNext()) {
					break;
				}
				int key = (Integer) valuesIterator.next();
				BorderFormat border = (BorderFormat) rowFormat.getOwn(key);
				BorderFormat firstRowBorder = (BorderFormat) firstRowProperties.getOwn(key);
				if (border == null && firstRowBorder != null && firstRowBorder.getStyle() != 0 && !firstRowBorder.hidden) {
					rowFormat.setOwn(key, ChartSeriesProperties.getDefault2(key));
					continue;
				}
				if (Strings.areEqual(border, firstRowBorder)) {
					rowFormat.remove(key);
				}
			}
		}
		TableWriter3.writeTableRow(rowFormat, false, false, this, this.compatMode());
		return 0;
	}

	@Override
	@Deprecated
	public int visitRowEnd(RowNode row) {
		this.writer.endElement(false);
		return 0;
	}

	@Override
	@Deprecated
	public final WriteContext getContext() {
		return this.context.saveContext;
	}

	public static void copyRelationships(PackagePart2 sourcePart, HashMap partsById, PackagePart2 targetPart, DocxBodyExporter exporter) {
		for (LinkTarget2 relationship : (Iterable<LinkTarget2>) sourcePart.relationships) {
			boolean isExternal = relationship.isExternal;
			if (isExternal) {
				targetPart.relationships.addRelationship(relationship.identifier, relationship.type, relationship.target, isExternal);
				continue;
			}
			String partName = targetPart.resolveTarget(relationship);
			if (exporter.context.packageModel.findPart(partName) != null) {
				partName = PathUtil.replaceFileName(partName, ByteStream.newInstance().toString() + PathUtil.getExtension(partName));
			}
			PackagePart2 sourceCopy = (PackagePart2) partsById.get(relationship.identifier);
			PackagePart2 copiedPart = new PackagePart2(partName, sourceCopy.contentType);
			copiedPart.content = sourceCopy.content;
			exporter.context.packageModel.partStore.map.put(copiedPart.partName, copiedPart);
			String relativeTarget = PackageBase.makeRelativeName(targetPart.partName, partName);
			targetPart.relationships.addRelationship(relationship.identifier, relationship.type, relativeTarget, relationship.isExternal);
		}
	}

	public abstract void writeBodyContent();

	/**
	 * The relationship types of the package being saved (strict or transitional).
	 */
	public final RelationshipTypes documentSettings() {
		return this.context.getRelationshipTypes();
	}

	/**
	 * The namespaces of the package being saved (strict or transitional).
	 */
	public final ReadFlags documentVersion() {
		return this.context.getNamespaces();
	}

	public final DocumentWriter createPart(String partName, String contentType, String relationshipType) {
		String[] relationshipId = {null};
		return this.createPartFromPackage(this.bodyPart, partName, contentType, relationshipType, relationshipId);
	}

	public abstract PackagePart2 createMainPart();

	public final boolean isAlternateContent(DrawingElement drawing) {
		return drawing.isTopLevel() && drawing.getParentShape() != null && this.compatMode() == 2;
	}

	public final void writeChoiceStart(DrawingElement drawing) {
		this.writer.startElement("mc:AlternateContent");
		this.writer.startElement("mc:Choice");
		this.writer.writeNonEmptyAttr("Requires", DocxBodyExporter.drawingTagName(drawing));
	}

	public final void writeFallback(DrawingElement drawing) {
		DrawingElement fallback;
		this.writer.endElement(false);
		this.writer.startElement("mc:Fallback");
		++this.depth2;
		if (drawing.getParentShape() != null) {
			fallback = drawing.getParentShape();
			fallback.accept(this);
		} else if (drawing.kind == 0) {
			fallback = ChartWriter.convertShape(drawing, this.context.saveContext, true);
			if (fallback != null) {
				fallback.accept(this);
			}
		}
		this.writer.endElement(false);
		--this.depth2;
		this.writer.endElement(false);
	}

	public final void writeShapeStart(DrawingElement drawing) {
		if (this.isAlternateContent(drawing)) {
			this.shapeTracker.openRun(drawing.overrides, drawing, true);
			this.writeChoiceStart(drawing);
		} else if (this.depth2 == 0) {
			this.shapeTracker.openRun(drawing.overrides, drawing, false);
		}
		MarkupWriter markupWriter;
		String elementName;
		if (drawing.isOleCapable() && (drawing.isHostControl() || drawing.isMaster())) {
			markupWriter = this.writer;
			elementName = "w:object";
		} else {
			markupWriter = this.writer;
			elementName = "w:pict";
		}
		markupWriter.startElement(elementName);
	}

	public final void writeShapeEnd(DrawingElement drawing) {
		this.writer.endElement(false);
		if (this.isAlternateContent(drawing)) {
			this.writeFallback(drawing);
			this.shapeTracker.endRuby(drawing.overrides);
			return;
		}
		if (this.depth2 == 0) {
			this.shapeTracker.endRuby(drawing.overrides);
		}
	}

	public final DocumentWriter createPartFromPackage(PackagePart2 parentPart, String partName, String contentType, String relationshipType, String[] relationshipId) {
		PackagePart2 part = this.context.packageModel.addPart(parentPart, partName, contentType, relationshipType, relationshipId);
		if (this.getSaveOptions() == null) {
			throw null;
		}
		int compliance = this.compatMode();
		return new DocumentWriter(part, false, compliance, this.warningHandler);
	}

	public static String drawingTagName(DrawingElement drawing) {
		if (drawing.kind == 1) {
			return "v";
		}
		switch (drawing.parentElement.getKind()) {
			case 8: {
				return "wps";
			}
			case 9: {
				return "wpg";
			}
			case 10: {
				return "wpc";
			}
			case 11: {
				return "wpi";
			}
			default: {
				throw new IllegalArgumentException("Unexpected DrawingML type.");
			}
		}
	}

	public final void writeField(CommentedRun fieldChar) {
		boolean isUnsupported = !FieldNameUtils.isFieldCode(fieldChar.level);
		this.shapeTracker.openRun(fieldChar.runProps, fieldChar, isUnsupported);
		String charType = "begin";
		switch (fieldChar.getNodeType()) {
			case 22: {
				this.fieldStack.push("begin");
				++this.fieldNesting;
				++this.fieldOpenCount;
				break;
			}
			case 23: {
				charType = "separate";
				this.fieldStack.pop();
				this.fieldStack.push("separate");
				--this.fieldNesting;
				break;
			}
			case 24: {
				if ("begin".equals((String) this.fieldStack.pop())) {
					--this.fieldNesting;
				}
				--this.fieldOpenCount;
				charType = "end";
				break;
			}
			default: {
				throw new IllegalStateException("Field delimiter expected.");
			}
		}
		this.inFieldResult = this.fieldNesting != 0;
		this.inField = this.fieldOpenCount != 0;
		this.writer.writeAttributesIfAny("w:fldChar", "w:fldCharType", charType);
		if (fieldChar.getNodeType() == 22) {
			this.writer.writeTrueAttribute("w:fldLock", fieldChar.flagA);
		}
		if (fieldChar.getNodeType() == 22 && FieldNameUtils.isFormField(fieldChar.level)) {
			FormField formField = ((FormFieldNode) fieldChar).getFormField();
			if (formField != null && formField.properties != null) {
				this.writer.startElement("w:ffData");
				this.writer.writeValIfNotNull("w:name", formField.properties.getName());
				this.writer.writeBoolVal("w:enabled", formField.properties.isEnabled());
				this.writer.writeBoolVal("w:calcOnExit", formField.properties.isCalculateOnExit());
				this.writer.writeNonEmptyVal("w:entryMacro", formField.properties.getEntryMacro());
				this.writer.writeNonEmptyVal("w:exitMacro", formField.properties.getExitMacro());
				this.writeFormText("w:helpText", !formField.properties.isOwnHelp(), formField.properties.getHelpText());
				this.writeFormText("w:statusText", !formField.properties.isOwnStatus(), formField.properties.getStatusText());
				switch (fieldChar.level) {
					case 70: {
						FormFieldProps properties = formField.properties;
						this.writer.startElement("w:textInput");
						this.writer.writeNonEmptyVal("w:type", JcValues.textInputType(properties.getTextInputType()));
						this.writer.writeNonEmptyVal("w:default", properties.getTextInputDefault());
						DocumentWriter xmlWriter = this.writer;
						int maxLength = properties.getMaxLength();
						if (maxLength < Short.MIN_VALUE || maxLength > Short.MAX_VALUE) {
							throw new IllegalArgumentException("Integer value: " + maxLength
									+ " can not be converted to 16-bit short!");
						}
						xmlWriter.writeIntVal("w:maxLength", (short) maxLength);
						this.writer.writeNonEmptyVal("w:format", properties.getTextInputFormat());
						this.writer.endElement(false);
						break;
					}
					case 71: {
						FormFieldProps properties = formField.properties;
						this.writer.startElement("w:checkBox");
						if (properties.isCheckBoxAutoSize()) {
							Helpers.writeEmptyElement(this.writer, "w:sizeAuto", null, false);
						} else {
							this.writer.writeNonEmptyVal("w:size", FormatUtils.formatPlainIntAlt(properties.getCheckBoxSize()));
						}
						this.writer.writeNonEmptyVal("w:default", properties.isCheckedByDefault() ? "1" : "0");
						if (properties.hasAttribute(21010)) {
							this.writer.writeNonEmptyVal("w:checked", properties.isChecked() ? "1" : "0");
						}
						this.writer.endElement(false);
						break;
					}
					case 83: {
						FormFieldProps properties = formField.properties;
						this.writer.startElement("w:ddList");
						if (properties.getDefaultDropDownIndex() != 0) {
							this.writer.writeIntVal("w:default", properties.getDefaultDropDownIndex());
						}
						if (properties.hasAttribute(21070)) {
							this.writer.writeIntVal("w:result", properties.getDropDownIndex());
						}
						for (String entry : properties.getDropDownItems()) {
							if (!StringUtil.hasText(entry)) {
								this.logMessage(16711680, "Empty value is not allowed inside DropDown ListEntry, and will be ignored");
							}
							this.writer.writeNonEmptyVal("w:listEntry", entry);
						}
						this.writer.endElement(false);
						break;
					}
					default: {
						throw new IllegalStateException("Unknown form field type.");
					}
				}
				this.writer.endElement(false);
			}
		}
		if (fieldChar.getNodeType() == 22) {
			byte[] fieldData = ((FormFieldNode) fieldChar).extraData;
			if (fieldData != null) {
				if (this.compatMode() == 2) {
					if (this.warningHandler != null) {
						SystemUtil.warn(this.warningHandler, 1, 10, "The element \'{0}\' is not supported by Strict Open XML Document format, discarded.", "fldData");
					}
				} else {
					this.writer.startElement("w:fldData");
					this.writer.writeOptionalAttribute("xml:space", "preserve");
					this.writer.writeChunk(OfficeValueUtil.toBase64Lines(fieldData), false);
					this.writer.endElement(false);
				}
			}
		}
		this.writer.endElement(false);
		this.shapeTracker.endRuby(fieldChar.runProps);
	}

	@Override
	@Deprecated
	public final String lookupStyleName(int styleIndex) {
		return this.styleIds.lookupName(styleIndex);
	}

	@Override
	public final String lookupShapeName(int shapeId) {
		if (this.shapeNameCache == null) {
			this.shapeNameCache = new IntHashMap2(0);
			Document3 document = this.getDocument();
			if (document == null) {
				throw null;
			}
			NodeCollection2 shapes = new NodeCollection2<>(document, 18, true);
			NodeIterator iterator = new NodeIterator<>(shapes);
			while (iterator.hasNext()) {
				String name = ((DrawingElement) iterator.next()).getName();
				// only generated shape names carry a numeric id
				if (name.startsWith("_s")) {
					this.shapeNameCache.put(ExportUtil.parseShapeIndex(name), name, false);
				}
			}
		}
		return (String) this.shapeNameCache.get(shapeId);
	}

	@Override
	public final ArrayList getItems() {
		if (this.writer.items == null) {
			this.writer.items = new ArrayList<>();
		}
		return this.writer.items;
	}

	public final void writeFormText(String elementName, boolean isAutoText, String value) {
		if (StringUtil.hasText(value)) {
			this.writer.startElement(elementName);
			this.writer.writeOptionalAttribute("w:type", isAutoText ? "autoText" : "text");
			this.writer.writeOptionalAttribute("w:val", value);
			this.writer.endElement(false);
		}
	}

	@Override
	@Deprecated
	public final String getImageRelationshipId(byte[] imageBytes) {
		String partName = (String) this.context.imageCache.get(Strings.createHashKey(imageBytes));
		if (!StringUtil.hasText(partName)) {
			int format = ImageFormats.identifyFormatBytes(imageBytes);
			if (format == 0 && ImageFormats.isCompressed(imageBytes)) {
				imageBytes = ImageFormats.decompress(new DataReader(new ByteBuffer2(imageBytes)), imageBytes.length);
				format = 7;
			}
			String contentType = FormatRegistry.getMimeType(format);
			String extension = FormatRegistry.getExtension(format);
			byte[] data;
			if (format != 31 && format != 40) {
				switch (format) {
					case 2: 
					case 3: 
					case 5: 
					case 6: 
					case 7: 
					case 8: 
					case 9: {
						data = imageBytes;
						break;
					}
					case 4: {
						data = ExportUtil.toPcz(imageBytes);
						extension = "pcz";
						contentType = "image/x-pcz";
						break;
					}
					default: {
						throw new IllegalStateException("Unrecognized image type encountered during DOCX export.");
					}
				}
			} else {
				data = imageBytes;
			}
			partName = MessageFormatter.format("/word/media/image{0}.{1}", this.nextCounter(this.context.getRelationshipTypes().getImageUri()), extension);
			PackagePart2 imagePart = new PackagePart2(partName, contentType);
			this.context.packageModel.partStore.map.put(imagePart.partName, imagePart);
			imagePart.content.write(data, 0, data.length);
			this.context.imageCache.put(Strings.createHashKey(imageBytes), partName, true);
		}
		return this.writer.source.relationships.getOrAddId(this.context.getRelationshipTypes().getImageUri(), partName, false);
	}

	@Override
	@Deprecated
	public final String getImageLinkRelationshipId(String path) {
		return this.writer.source.relationships.getOrAddId(this.context.getRelationshipTypes().getImageUri(), PathUtil.escape(path), true);
	}

	public final void writeIdElement(String elementName, int id) {
		this.writer.startElement(elementName);
		this.writer.writeIntAttribute("w:id", id);
		this.writer.endElement(false);
	}

	public final PackagePart2 writeEmbeddedObject(OleFormat oleObject, String baseName, String relationshipType) {
		String contentType = oleObject.getShape().format(oleObject.getProgId());
		Object[] nameParts = new Object[3];
		nameParts[0] = baseName;
		nameParts[1] = this.nextCounter(relationshipType);
		String extension;
		switch (JcValues.embeddingContentTypes.indexOf(contentType)) {
			case 0: {
				extension = ".doc";
				break;
			}
			case 1: {
				extension = ".xls";
				break;
			}
			case 2: {
				extension = ".ppt";
				break;
			}
			case 3: {
				extension = ".vsd";
				break;
			}
			case 4: {
				extension = ".docx";
				break;
			}
			case 5: {
				extension = ".dotx";
				break;
			}
			case 6: {
				extension = ".docm";
				break;
			}
			case 7: {
				extension = ".dotm";
				break;
			}
			case 8: {
				extension = ".xlsx";
				break;
			}
			case 9: {
				extension = ".xlsm";
				break;
			}
			case 10: {
				extension = ".xlsb";
				break;
			}
			case 11: {
				extension = ".pptx";
				break;
			}
			case 12: {
				extension = ".pptm";
				break;
			}
			case 13: {
				extension = ".ppsx";
				break;
			}
			case 14: {
				extension = ".ppsm";
				break;
			}
			case 15: {
				extension = ".sldx";
				break;
			}
			case 16: {
				extension = ".sldm";
				break;
			}
			case 17: {
				extension = ".vsdx";
				break;
			}
			default: {
				extension = ".bin";
				break;
			}
		}
		nameParts[2] = extension;
		String partName = MessageFormatter.format("/word/embeddings/{0}{1}{2}", nameParts);
		String[] relationshipId = {null};
		PackagePart2 result = this.context.packageModel.addPart(this.writer.source, partName, contentType, relationshipType, relationshipId);
		String id = relationshipId[0];
		this.writer.writeNonEmptyAttr("r:id", id);
		return result;
	}

	public final int nextCounter(String counterName) {
		StringIntMap counters = this.context.root;
		int counter = counters.get(counterName);
		if (StringIntMap.isMissing(counter)) {
			counter = 0;
		}
		counters.put(counterName, ++counter, false);
		return counter;
	}

	public final void writeTextRun(DocumentWriter xmlWriter, Footnote footnote) {
		int written;
		if (footnote.label.length() == 1) {
			char charAt = footnote.label.charAt(0);
			if (charAt == '\u000b') {
				String text = footnote.label;
				xmlWriter.startElement("w:br");
				xmlWriter.writeText(text);
				xmlWriter.endElement(false);
				written = 1;
			} else {
				written = 0;
			}
			if (charAt == '\t') {
				xmlWriter.startElement("w:tab");
				xmlWriter.writeText(null);
				xmlWriter.endElement(false);
				written = 1;
			} else if (StringUtil.isSymbolCharacter(charAt)) {
				if (xmlWriter.writeAttributesIfAny("w:sym", "w:font", footnote.runProps.getFontName(), "w:char", FormatUtils.formatPaddedInt4(charAt))) {
					xmlWriter.endElement(false);
				}
				written = 1;
			}
		} else {
			written = 0;
		}
		if (written == 0) {
			xmlWriter.writeAttributesIfAny(footnote.isDeletedText() ? "w:delText" : (this.inFieldResult ? "w:instrText" : "w:t"), "xml:space", "preserve");
			xmlWriter.writeText(footnote.label);
			xmlWriter.endElement(false);
		}
	}

	@Override
	public final boolean isOpenXml() {
		return true;
	}

	public final void pushWriter(DocumentWriter valueWriter) {
		this.writerStack.push(this.writer);
		this.writer = valueWriter;
	}

	public final void popWriter() {
		this.writer = (DocumentWriter) this.writerStack.pop();
	}

	public final void writeSections(ParentNode container) {
		for (Node2 node = container.getFirstChild(); node != null; node = node.getNextSibling()) {
			this.currentDocumentPart = (this.currentParagraph = (StyleNode) node).getTable().lastBox();
			this.currentParagraph.getTable().accept(this);
		}
	}

	@Override
	public final void writeHeaderFooter(ModeBox headerFooter) {
		if (!headerFooter.isIdle()) {
			String partName;
			String contentType;
			String rootElement;
			String referenceElement;
			if (headerFooter.isActiveMode()) {
				partName = MessageFormatter.format("header{0}.xml", ++this.headerCount);
				contentType = "application/vnd.openxmlformats-officedocument.wordprocessingml.header+xml";
				rootElement = "w:hdr";
				referenceElement = "w:headerReference";
			} else {
				partName = MessageFormatter.format("footer{0}.xml", ++this.footerCount);
				contentType = "application/vnd.openxmlformats-officedocument.wordprocessingml.footer+xml";
				rootElement = "w:ftr";
				referenceElement = "w:footerReference";
			}
			String relationshipType = headerFooter.isActiveMode() ? this.context.getRelationshipTypes().get(12) : this.context.getRelationshipTypes().get(13);
			String[] relationshipId = {null};
			DocumentWriter partWriter = this.createPartFromPackage(this.bodyPart, partName, contentType, relationshipType, relationshipId);
			String id = relationshipId[0];
			partWriter.writeDocumentRoot(rootElement);
			this.writerStack.push(this.writer);
			this.writer = partWriter;
			headerFooter.acceptChildren(this);
			this.popWriter();
			partWriter.close();
			MarkupWriter markupWriter = this.writer;
			markupWriter.startElement(referenceElement);
			markupWriter.writeOptionalAttribute("w:type", OdfTokens.getHeaderFooterName(headerFooter.getMode(), true));
			markupWriter.writeOptionalAttribute("r:id", id);
			markupWriter.endElement(false);
		}
	}

	@Override
	@Deprecated
	public int visitNumberedElement(NumberedElement permissionEnd) {
		this.writer.startElement("w:permEnd");
		this.writer.writeIntAttribute("w:id", this.mapId(permissionEnd.count));
		this.writer.endElement(false);
		return 0;
	}

	@Override
	@Deprecated
	public final int enterTypedElement(TypedElement rangeStart) {
		this.writer.startElement("w:moveToRangeStart");
		this.writeRevisionAttributes(rangeStart);
		this.writer.endElement(false);
		return 0;
	}

	@Override
	@Deprecated
	public final int enterLevelNode(LevelNode rangeEnd) {
		this.writer.startElement("w:moveToRangeEnd");
		this.writer.writeIntAttribute("w:id", this.mapId(rangeEnd.level));
		this.writer.endElement(false);
		return 0;
	}

	@Override
	@Deprecated
	public final int leaveTypedElement(TypedElement rangeStart) {
		this.writer.startElement("w:moveFromRangeStart");
		this.writeRevisionAttributes(rangeStart);
		this.writer.endElement(false);
		return 0;
	}

	@Override
	@Deprecated
	public final int leaveLevelNode(LevelNode rangeEnd) {
		this.writer.startElement("w:moveFromRangeEnd");
		this.writer.writeIntAttribute("w:id", this.mapId(rangeEnd.level));
		this.writer.endElement(false);
		return 0;
	}

	public final void writeRevisionAttributes(TypedElement rangeStart) {
		this.writer.writeIntAttribute("w:id", this.mapId(rangeStart.kind));
		this.writer.writeNonEmptyAttr("w:author", rangeStart.label);
		this.writer.writeAttribute("w:date", rangeStart.formatting);
		this.writer.writeNonEmptyAttr("w:name", rangeStart.summary);
		boolean hasColumns = (rangeStart.level & 0x8000) == 32768;
		if (hasColumns) {
			this.writer.writeIntAttribute("w:colFirst", rangeStart.level & 0x7f);
			this.writer.writeIntAttribute("w:colLast", ((rangeStart.level & 0x7f00) >> 8) - 1);
		}
	}

	public final int mapId(int id) {
		int mapped = this.relationIds.get(id);
		if (!IntHashMap.isEmptyKey(mapped)) {
			return mapped;
		}
		int newId = this.nextId();
		this.relationIds.putInternal(id, newId, false);
		return newId;
	}

	@Override
	@Deprecated
	public final int nextId() {
		return this.idCounter++;
	}

	public final void writeDocumentParts() {
		this.bodyPart = this.createMainPart();
		if (this.context.saveContext.hasFootnotes) {
			this.footnoteState = new NoteWriter(0, this);
		}
		if (this.context.saveContext.hasEndnotes) {
			this.endnoteState = new NoteWriter(1, this);
		}
		ChartWriter.writeSettings(this);
		boolean exportFrameset = this.context.saveContext.exportFrameset;
		Document3 document = this.getDocument();
		LayoutConfig webSettings = document.settings;
		DocumentWriter webSettingsWriter = this.createPart("webSettings.xml", "application/vnd.openxmlformats-officedocument.wordprocessingml.webSettings+xml",
				this.context.getRelationshipTypes().get(9));
		webSettingsWriter.output.writeStartDocument("\"yes\"");
		webSettingsWriter.startElement("w:webSettings");
		webSettingsWriter.writeNamespaces();
		if (document.getNodeType() == 1 && exportFrameset) {
			ChartWriter.writeDivs((Document2) document, webSettingsWriter);
		}
		webSettingsWriter.writeNonEmptyVal("w:encoding", webSettings.encoding);
		if (document.getNodeType() == 1) {
			ChartWriter.writeIfPresent((Document2) document, webSettingsWriter, true, this.context.getRelationshipTypes().get(47));
		}
		if (webSettings.optimizeForBrowser) {
			webSettingsWriter.startElement("w:optimizeForBrowser");
			if (this.compatMode() != 0) {
				int browserTarget = webSettings.browserTarget;
				if (browserTarget != 0) {
					webSettingsWriter.writeNonEmptyAttr("target", DocumentSettings3.compatibilityOptions.getName(browserTarget, ""));
				}
			}
			webSettingsWriter.endElement(false);
		}
		webSettingsWriter.writeIfTrue("w:relyOnVML", webSettings.relyOnVml);
		webSettingsWriter.writeIfTrue("w:allowPNG", webSettings.allowPng);
		webSettingsWriter.writeIfTrue("w:doNotRelyOnCSS", webSettings.doNotRelyOnCss);
		webSettingsWriter.writeIfTrue("w:doNotSaveAsSingleFile", webSettings.doNotSaveAsSingleFile);
		webSettingsWriter.writeIfTrue("w:doNotOrganizeInFolder", webSettings.doNotOrganizeInFolder);
		webSettingsWriter.writeIfTrue("w:doNotUseLongFileNames", webSettings.doNotUseLongFileNames);
		int pixelsPerInch = webSettings.pixelsPerInch;
		if (pixelsPerInch != 96) {
			webSettingsWriter.writeIntVal("w:pixelsPerInch", pixelsPerInch);
		}
		int targetScreenSize = webSettings.targetScreenSize;
		if (targetScreenSize != 3) {
			webSettingsWriter.writeNonEmptyVal("w:targetScreenSz", Formatter.screenSizes.getStringOrDefault(targetScreenSize, ""));
		}
		webSettingsWriter.close();

		EmbeddedFontLoader fontTableWriter = new EmbeddedFontLoader(this);
		DocumentWriter fontWriter = fontTableWriter.writer;
		fontWriter.output.writeStartDocument("\"yes\"");
		fontWriter.startElement("w:fonts");
		fontWriter.writeNamespaces();
		for (ContentInfo font : fontTableWriter.fonts) {
			fontTableWriter.writer.startElement("w:font");
			String fontName = font.name;
			if (StringUtil.isNullOrEmpty(fontName) && !StringUtil.isNullOrEmpty(font.title)) {
				fontName = font.title;
			}
			fontTableWriter.writer.writeOptionalAttribute("w:name", fontName);
			if (StringUtil.hasText(font.title)) {
				if (font.title.indexOf("\0") >= 0) {
					String altName = font.title;
					font.setTitle(altName.substring(0, altName.indexOf("\0") + 0));
				}
				fontTableWriter.writer.writeNonEmptyVal("w:altName", font.title.replace("\0", ";"));
			}
			byte[] panose = font.signature;
			if (panose != null) {
				fontTableWriter.writer.writeNonEmptyVal("w:panose1", StringUtil.toHexString(panose, 0, panose.length, false));
			}
			DocumentWriter charsetWriter = fontTableWriter.writer;
			if (charsetWriter.docType == 2) {
				Object[] attributes = new Object[2];
				attributes[0] = "w:characterSet";
				String characterSet;
				if (StringUtil.hasText(font.url)) {
					characterSet = font.url;
				} else {
					int codePage = font.type;
					characterSet = codePage != -1 ? CharsetNames.byCodePage.getName(codePage, "") : "";
				}
				attributes[1] = characterSet;
				if (charsetWriter.writeAttributesIfAny("w:charset", attributes)) {
					charsetWriter.endElement(false);
				}
			} else {
				charsetWriter.writeNonEmptyVal("w:charset", FormatUtils.formatPaddedInt2(font.getType()));
			}
			DocumentWriter familyWriter = fontTableWriter.writer;
			int family = font.depth;
			familyWriter.writeNonEmptyVal("w:family", JcValues.fontFamily.getStringOrDefault(family, ""));
			if (!font.enabled) {
				Helpers.writeEmptyElement(fontTableWriter.writer, "w:notTrueType", null, false);
			}
			DocumentWriter pitchWriter = fontTableWriter.writer;
			int pitch = font.priority;
			pitchWriter.writeNonEmptyVal("w:pitch", Formatter.pitches.getStringOrDefault(pitch, ""));
			byte[] signature = font.extraData;
			if (signature != null) {
				fontTableWriter.writer.startElement("w:sig");
				fontTableWriter.writer.writeOptionalAttribute("w:usb0", FormatUtils.formatPaddedInt8(DocUtils.readInt(signature, 0)));
				fontTableWriter.writer.writeOptionalAttribute("w:usb1", FormatUtils.formatPaddedInt8(DocUtils.readInt(signature, 4)));
				fontTableWriter.writer.writeOptionalAttribute("w:usb2", FormatUtils.formatPaddedInt8(DocUtils.readInt(signature, 8)));
				fontTableWriter.writer.writeOptionalAttribute("w:usb3", FormatUtils.formatPaddedInt8(DocUtils.readInt(signature, 12)));
				fontTableWriter.writer.writeOptionalAttribute("w:csb0", FormatUtils.formatPaddedInt8(DocUtils.readInt(signature, 16)));
				fontTableWriter.writer.writeOptionalAttribute("w:csb1", FormatUtils.formatPaddedInt8(DocUtils.readInt(signature, 20)));
				fontTableWriter.writer.endElement(false);
			}
			FontSubsetter2[] embeddedFonts = font.getAnyEntries();
			if (embeddedFonts != null) {
				for (FontSubsetter2 embeddedFont : embeddedFonts) {
					if (embeddedFont != null) {
						byte[] sourceData = embeddedFont.fontData;
						if (sourceData != null) {
							if (embeddedFont.fontIndex != 1) {
								byte[] decoded = null;
								try {
									decoded = DateParseHelper.decodeEot(sourceData);
								} catch (Exception ignored) {}
								if (decoded != null) {
									int style = embeddedFont.collectionIndex;
									boolean subsetted = embeddedFont.keepNames;
									embeddedFont = new FontSubsetter2(decoded, 1, style, subsetted);
								} else {
									embeddedFont = null;
								}
							}
						} else {
							embeddedFont = null;
						}
						if (embeddedFont != null) {
							String fontPartName = "fonts/font" + Integer.toString(fontTableWriter.fontCount++) + ".odttf";
							String[] relationshipId = {null};
							DocxBodyExporter exporter = fontTableWriter.exporter;
							PackagePart2 fontPart = exporter.context.packageModel.addPart(fontTableWriter.writer.source, fontPartName,
									"application/vnd.openxmlformats-officedocument.obfuscatedFont", exporter.getRelationshipTypes().get(46), relationshipId);
							String id = relationshipId[0];
							app.core.OutputSink content = fontPart.content;
							byte[] fontData = embeddedFont.fontData;
							if (fontData == null) {
								throw new NullPointerException("fontData");
							}
							int headerLength = Math.min(fontData.length, 32);
							byte[] header = new byte[headerLength];
							System.arraycopy(fontData, 0, header, 0, headerLength);
							ByteStream fontKey = ThreadCounters.create(new Object[]{fontData});
							ChartWriter.applyObfuscationKey(header, fontKey);
							content.write(header, 0, headerLength);
							content.write(fontData, headerLength, embeddedFont.fontData.length - headerLength);
							String fontKeyText = fontKey.format("B").toUpperCase();
							MarkupWriter embedWriter = fontTableWriter.writer;
							int style = embeddedFont.collectionIndex;
							String elementName;
							if (style != 0) {
								if (style != 1) {
									if (style != 2) {
										if (style != 3) {
											throw new IllegalArgumentException("fontStyle");
										}
										elementName = "w:embedBoldItalic";
									} else {
										elementName = "w:embedItalic";
									}
								} else {
									elementName = "w:embedBold";
								}
							} else {
								elementName = "w:embedRegular";
							}
							embedWriter.startElement(elementName);
							fontTableWriter.writer.writeOptionalAttribute("r:id", id);
							fontTableWriter.writer.writeTrueAttribute("w:subsetted", embeddedFont.keepNames);
							fontTableWriter.writer.writeOptionalAttribute("w:fontKey", fontKeyText);
							fontTableWriter.writer.endElement(false);
						}
					}
				}
			}
			fontTableWriter.writer.endElement(false);
		}
		fontTableWriter.writer.close();

		PackagePart2 mainPart = this.bodyPart;
		if (this.getSaveOptions() == null) {
			throw null;
		}
		int compliance = this.compatMode();
		DocumentWriter bodyWriter = new DocumentWriter(mainPart, false, compliance, this.warningHandler);
		this.pushWriter(bodyWriter);
		this.writeBodyContent();

		Document3 numberedDocument = this.getDocument();
		if (numberedDocument.resources.getOverrideCount() != 0 || numberedDocument.resources.getCount() != 0) {
			DocumentWriter numberingWriter = this.createPart("numbering.xml", "application/vnd.openxmlformats-officedocument.wordprocessingml.numbering+xml",
					this.getRelationshipTypes().get(7));
			this.pushWriter(numberingWriter);
			numberingWriter.writeDocumentRoot("w:numbering");
			DocumentWriter bulletWriter = this.writer;
			for (int i = 0; i < numberedDocument.resources.getPictureBulletCount(); ++i) {
				DrawingElement bullet = numberedDocument.resources.getPictureBullet(i);
				bulletWriter.startElement("w:numPicBullet");
				bulletWriter.writeIntAttribute("w:numPicBulletId", i);
				if (bullet.getParentShape() != null) {
					this.writeChoiceStart(bullet);
				}
				if (bullet.kind == 1) {
					bulletWriter.startElement("w:pict");
					ChartWriter.writeShape(bullet, false, bulletWriter, this);
					bulletWriter.endElement(false);
					bulletWriter.endElement(false);
				} else {
					ChartWriter.writeDrawing(bullet, this);
					ChartWriter.writeDrawingProperties(bullet, this);
				}
				if (bullet.getParentShape() != null) {
					this.writeFallback(bullet);
				}
				bulletWriter.endElement(false);
			}
			DocumentWriter abstractWriter = this.writer;
			boolean supportsW15 = this.compatMode() != 0;
			for (int i = 0; i < numberedDocument.resources.getOverrideCount(); ++i) {
				StyleRecord3 abstractNumbering = numberedDocument.resources.getOverrideAt(i);
				abstractWriter.startElement("w:abstractNum");
				abstractWriter.writeIntAttribute("w:abstractNumId", i);
				boolean restartAfterBreak = abstractNumbering.visible;
				if (restartAfterBreak && supportsW15) {
					abstractWriter.writeOptionalAttribute("w15:restartNumberingAfterBreak", restartAfterBreak ? "1" : "0");
				}
				abstractWriter.writeNonEmptyVal("w:nsid", FormatUtils.formatPaddedInt8(abstractNumbering.index));
				int multiLevelType = abstractNumbering.lineWidth;
				abstractWriter.writeNonEmptyVal("w:multiLevelType", NumberingNames.multiLevelTypes.getName(multiLevelType, ""));
				abstractWriter.writeNonEmptyVal("w:tmpl", FormatUtils.formatPaddedInt8(abstractNumbering.level));
				abstractWriter.writeNonEmptyVal("w:name", abstractNumbering.label);
				if (abstractNumbering.isOwnedBy()) {
					abstractWriter.writeNonEmptyVal("w:styleLink", this.lookupStyleName(abstractNumbering.fontId));
				}
				if (abstractNumbering.isSharedWith()) {
					abstractWriter.writeNonEmptyVal("w:numStyleLink", this.lookupStyleName(abstractNumbering.fontId));
				}
				for (int j = 0; j < abstractNumbering.attributes.getCount(); ++j) {
					ChartWriter.writeNumberingLevel(abstractNumbering.attributes.get(j), this);
				}
				abstractWriter.endElement(false);
			}
			DocumentWriter instanceWriter = this.writer;
			for (StyleNode2 instance : numberedDocument.resources) {
				int abstractIndex = numberedDocument.resources.indexOfOverride(instance.nodeIndex);
				if (abstractIndex < 0) continue;
				instanceWriter.startElement("w:num");
				instanceWriter.writeIntAttribute("w:numId", instance.index);
				instanceWriter.writeIntVal("w:abstractNumId", abstractIndex);
				for (CopyableState4 levelOverride : (Iterable<CopyableState4>) instance.entries) {
					instanceWriter.startElement("w:lvlOverride");
					instanceWriter.writeIntAttribute("w:ilvl", levelOverride.context.getDepth());
					if (levelOverride.keepWithNext) {
						int startAt = levelOverride.level;
						if (startAt != 0) {
							instanceWriter.writeIntVal("w:startOverride", startAt);
						}
					}
					if (levelOverride.keepLines) {
						ChartWriter.writeNumberingLevel(levelOverride.context, this);
					}
					instanceWriter.endElement(false);
				}
				instanceWriter.endElement(false);
			}
			Object macCleanupNumId = numberedDocument.resources.userData;
			if (macCleanupNumId != null) {
				this.writer.writeVal("w:numIdMacAtCleanup", (Integer) macCleanupNumId);
			}
			numberingWriter.close();
			this.popWriter();
		}

		DocumentWriter stylesWriter = this.createPart("styles.xml", "application/vnd.openxmlformats-officedocument.wordprocessingml.styles+xml",
				this.context.getRelationshipTypes().get(6));
		this.pushWriter(stylesWriter);
		stylesWriter.output.writeStartDocument("\"yes\"");
		stylesWriter.startElement("w:styles");
		stylesWriter.writeNamespaces();
		StyleCollection styleSheet = this.getDocument().layoutCache;
		MarkupWriter defaultsWriter = this.writer;
		defaultsWriter.startElement("w:docDefaults");
		defaultsWriter.startElement("w:rPrDefault");
		CssStyle runDefaults = styleSheet.runProps;
		ChartWriter.writeRunPropertiesWithChange(runDefaults, runDefaults, this);
		defaultsWriter.endElement(false);
		defaultsWriter.startElement("w:pPrDefault");
		DocxWriterUtil.writeStyleParagraphProperties(styleSheet.paragraphProps, this);
		defaultsWriter.endElement(false);
		defaultsWriter.endElement(false);
		SprmTable latentStyles = this.getDocument().layoutCache.latentStyles;
		DocumentWriter latentWriter = this.writer;
		latentWriter.startElement("w:latentStyles");
		latentWriter.writeOptionalAttribute("w:defLockedState", latentStyles.fastSaved ? "1" : "0");
		latentWriter.writeIntAttribute("w:defUIPriority", latentStyles.maxLevel);
		latentWriter.writeOptionalAttribute("w:defSemiHidden", latentStyles.autoHyphenate ? "1" : "0");
		latentWriter.writeOptionalAttribute("w:defUnhideWhenUsed", latentStyles.autoSpacing ? "1" : "0");
		latentWriter.writeOptionalAttribute("w:defQFormat", latentStyles.dirty ? "1" : "0");
		latentWriter.writeIntAttribute("w:count", latentStyles.wordVersion);
		if (latentStyles.sprms.items.count <= 0) {
			latentStyles.resetDefaults();
		}
		for (int i = 0; i < latentStyles.sprms.items.count; ++i) {
			CellStyleFlags exception = latentStyles.sprms.get(i);
			String styleName = Formatter.styleName(exception.styleIdentifier, "");
			if (!StringUtil.hasText(styleName)) continue;
			latentWriter.startElement("w:lsdException");
			latentWriter.writeOptionalAttribute("w:name", styleName);
			if (exception.locked != latentStyles.fastSaved) {
				latentWriter.writeOptionalAttribute("w:locked", exception.locked ? "1" : "0");
			}
			if (exception.hidden != latentStyles.autoHyphenate) {
				latentWriter.writeOptionalAttribute("w:semiHidden", exception.hidden ? "1" : "0");
			}
			if (exception.fontIndex != latentStyles.maxLevel) {
				latentWriter.writeIntAttribute("w:uiPriority", exception.fontIndex);
			}
			if (exception.wrapText != latentStyles.autoSpacing) {
				latentWriter.writeOptionalAttribute("w:unhideWhenUsed", exception.wrapText ? "1" : "0");
			}
			if (exception.quotePrefix != latentStyles.dirty) {
				latentWriter.writeOptionalAttribute("w:qFormat", exception.quotePrefix ? "1" : "0");
			}
			latentWriter.endElement(false);
		}
		latentWriter.endElement(false);
		StyleCollection stylesOfDocument = this.getDocument().layoutCache;
		for (int i = 0; i < stylesOfDocument.stylesByIndex.count; ++i) {
			StyleNode4 style = stylesOfDocument.getStyleAt(i);
			DocumentWriter styleWriter = this.writer;
			styleWriter.startElement("w:style");
			styleWriter.writeOptionalAttribute("w:type", JcValues.styleType.getStringOrDefault(style.kind, "paragraph"));
			switch (style.styleType) {
				case 0: 
				case 65: 
				case 105: 
				case 107: {
					styleWriter.writeOptionalAttribute("w:default", "1");
					break;
				}
				case 4094: {
					styleWriter.writeOptionalAttribute("w:customStyle", "1");
				}
			}
			styleWriter.writeOptionalAttribute("w:styleId", this.lookupStyleName(style.primaryId));
			styleWriter.writeNonEmptyVal("w:name", Formatter.styleName(style.styleType, style.styleName));
			styleWriter.writeNonEmptyVal("w:aliases", style.collection.getDisplayName(style, false));
			styleWriter.writeNonEmptyVal("w:basedOn", this.lookupStyleName(style.parentId));
			if (style.nextId != style.primaryId) {
				styleWriter.writeNonEmptyVal("w:next", this.lookupStyleName(style.nextId));
			}
			styleWriter.writeNonEmptyVal("w:link", this.lookupStyleName(style.linkedId));
			styleWriter.writeIfTrue("w:autoRedefine", style.autoRedefine);
			styleWriter.writeIfTrue("w:hidden", style.hidden);
			styleWriter.writeIntVal("w:uiPriority", style.uiPriority);
			styleWriter.writeIfTrue("w:semiHidden", style.semiHidden);
			styleWriter.writeIfTrue("w:unhideWhenUsed", style.unhideWhenUsed);
			styleWriter.writeIfTrue("w:qFormat", style.qFormat);
			styleWriter.writeIfTrue("w:locked", style.locked);
			styleWriter.writeIfTrue("w:personal", style.personal);
			styleWriter.writeIfTrue("w:personalCompose", style.personalCompose);
			styleWriter.writeIfTrue("w:personalReply", style.personalReply);
			if (style.rsid != 0) {
				styleWriter.writeNonEmptyVal("w:rsid", FormatUtils.formatPaddedInt8(style.rsid));
			}
			if (style.attrs.getTabStops() != null && style.attrs.getTabStops().tabStops.count <= 0) {
				style.attrs.remove(1140);
			}
			if (style.kind != 2) {
				DocxWriterUtil.writeStyleParagraphProperties(style.attrs, this);
			}
			ChartWriter.writeRunPropertiesWithChange(style.runProperties, style, this);
			if (style.kind == 3) {
				TableStyles tableStyle = (TableStyles) style;
				TableWriter3.writeTableRow(tableStyle.tableProps, true, true, this, this.compatMode());
				TableWriter3.writeTableRow(tableStyle.rowProps, false, true, this, this.compatMode());
				ChartWriter.writeCellProps(tableStyle.cellProps, this);
				for (ParagraphState conditionalStyle : (ArrayList<ParagraphState>) tableStyle.entries) {
					DocumentWriter conditionalWriter = this.writer;
					conditionalWriter.startElement("w:tblStylePr");
					conditionalWriter.writeNonEmptyAttr("w:type", Formatter.conditionalStyleType(conditionalStyle.index));
					DocxWriterUtil.writeStyleParagraphProperties(conditionalStyle.section, this);
					CssStyle conditionalRunProperties = conditionalStyle.frame;
					ChartWriter.writeRunPropertiesWithChange(conditionalRunProperties, conditionalRunProperties, this);
					TableWriter3.writeTableRow(conditionalStyle.leftBorder, true, true, this, this.compatMode());
					TableWriter3.writeTableRow(conditionalStyle.rightBorder, false, true, this, this.compatMode());
					ChartWriter.writeCellProps(conditionalStyle.shading, this);
					conditionalWriter.endElement(false);
				}
			}
			styleWriter.endElement(false);
		}
		stylesWriter.close();
		this.popWriter();

		Document3 peopleDocument = this.getDocument();
		if (peopleDocument.variables.items.size() != 0 && this.compatMode() != 0) {
			DocumentWriter peopleWriter = this.createPart("people.xml", "application/vnd.openxmlformats-officedocument.wordprocessingml.people+xml",
					this.context.getRelationshipTypes().get(52));
			this.pushWriter(peopleWriter);
			peopleWriter.writeDocumentRoot("w15:people");
			for (NamedValue6 person : (Iterable<NamedValue6>) peopleDocument.variables) {
				DocumentWriter personWriter = this.writer;
				personWriter.startElement("w15:person");
				personWriter.writeNonEmptyAttr("w15:author", person.key);
				personWriter.startElement("w15:presenceInfo");
				personWriter.writeNonEmptyAttr("w15:providerId", JcValues.providerId.getStringOrDefault(person.index, "None"));
				personWriter.writeNonEmptyAttr("w15:userId", person.label);
				personWriter.endElement(false);
				personWriter.endElement(false);
			}
			peopleWriter.close();
			this.popWriter();
		}
		CommentsPart commentState = this.commentState;
		if (commentState != null) {
			commentState.writer.close();
			MarkupWriter extendedWriter = commentState.extendedWriter;
			if (extendedWriter != null) {
				extendedWriter.close();
			}
		}
		if (this.footnoteState != null) {
			this.footnoteState.noteBody.close();
		}
		if (this.endnoteState != null) {
			this.endnoteState.noteBody.close();
		}
		this.popWriter();
	}

	public final String addOleLinkRelationship(String target) {
		return this.writer.source.relationships.getOrAddId(this.context.getRelationshipTypes().getOleObjectUri(), target, true);
	}

	public final String addHyperlinkRelationship(String target) {
		return this.writer.source.relationships.getOrAddId(this.context.getRelationshipTypes().get(33), target, !target.startsWith("#"));
	}

	public final RelationshipTypes getRelationshipTypes() {
		return this.context.getRelationshipTypes();
	}

	public final ReadFlags getNamespaces() {
		return this.context.getNamespaces();
	}

	@Override
	public final ElementWriter getWriter() {
		return this.writer;
	}

	public final int getMode() {
		return this.compatMode();
	}

	public final int compatMode() {
		return this.context.getFormatVersion();
	}

	public final DocumentWriter currentWriter() {
		return this.writer;
	}

	public final DocxSaveOptions getSaveOptions() {
		return (DocxSaveOptions) this.context.saveContext.format;
	}

	@Override
	@Deprecated
	public final void notifyAttributeChanged(AttributeContainer properties, boolean value) {
		if (this.footnoteState != null) {
			this.footnoteState.writeNotePr(properties, value);
		}
		if (this.endnoteState != null) {
			this.endnoteState.writeNotePr(properties, value);
		}
	}

	@Override
	public final void logMessage(int category, String message) {
		if (this.warningHandler != null) {
			Helpers.reportWarning(category, 14, message, this.warningHandler);
		}
	}

	@Override
	public final boolean isInField() {
		return this.inField;
	}

	@Override
	@Deprecated
	public Document3 getDocument() {
		return this.document;
	}

	@Override
	public final String getIdAttributeName() {
		return "r:id";
	}

	@Override
	public final String getHrefAttributeName() {
		return "r:href";
	}

	@Override
	@Deprecated
	public final DocumentWriter getXmlWriter() {
		return this.writer;
	}

	/** The writer of the current part, as the property writers take it. */
	@Override
	public final ElementWriter getFont() {
		return this.writer;
	}

	/** The next revision id; the same counter as nextId. */
	@Override
	public final int getCount3() {
		return this.nextId();
	}

	/** Office Open XML nests the former properties of a change in their own element. */
	@Override
	public final boolean isEmpty() {
		return this.isOpenXml();
	}

	/** The conformance the document is written with: 0 ECMA-376, 1 transitional, 2 strict. */
	@Override
	public final int getIndex() {
		return this.compatMode();
	}

	@Override
	public final Document3 getStyle() {
		return this.getDocument();
	}

	/** Gives the style at styleIndex the identifier it is written under. */
	@Override
	public final void setNameAt(int styleIndex, String styleId) {
		this.styleIds.idsByIndex.put(styleIndex, styleId);
		this.styleIds.used.add(styleId);
	}

	/** The attribute that holds the relationship id of an embedded image. */
	@Override
	public final String getTitle() {
		return this.getIdAttributeName();
	}

	/** The attribute that holds the relationship id of a linked image. */
	@Override
	public final String getName() {
		return this.getHrefAttributeName();
	}

}
