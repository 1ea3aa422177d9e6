/*
 * Reads an Open XML word-processing package into the tree built by TreeBuilder, keeping a current
 * ElementCursor on the part being read. Entering a related part pushes the current cursor on stack
 * and makes a new one current, and getDefaultFont pops it back, so each entry must be paired with
 * one pop. processDocument drives the read: it reads the supporting parts, lets initHandlers read
 * the body, then links nodes, joins linked text boxes, replaces altChunks, fixes list styles and
 * completes pending nodes. The other members answer the body readers' requests for parts, images,
 * binary data, drawings and text boxes through the current part's relationships.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.ByteBuffer2;
import app.core.CompoundFileReader;
import app.core.EncodingTable;
import app.core.ImageFormats;
import app.core.IntHashMap2;
import app.core.LinkTarget2;
import app.core.MessageFormatter;
import app.core.OutputSink;
import app.core.PackageBase;
import app.core.PackagePart2;
import app.core.ReverseStack;
import app.core.StringUtil;
import java.util.ArrayList;
import java.util.Iterator;
import doc.util.Strings;

public abstract class ReadContext extends TreeBuilder implements DocumentHolder2 {
    /**
     * Names the single text box content element; indexOf returns 0 when an element's name matches
     * it.
     */
    public static final AttributeSet2 TEXTBOX_TAG = new AttributeSet2("txbxContent");
    public RelationshipTypes linkTable;
    public FootnoteReader footnoteReader;
    /**
     * Element cursors saved while a related part is read. resolveFont and enterRelativePart push
     * onto it, and getDefaultFont pops from it.
     */
    public ReverseStack stack = new ReverseStack();
    /**
     * AuthorInfo entries looked up by offset in getNodeAt.
     */
    public IntHashMap2 styleMap = new IntHashMap2(0);
    /**
     * CursorState entries for altChunks. processDocument replaces each with its document's content
     * near the end and then clears the list.
     */
    public ArrayList pendingChunks = new ArrayList();
    public PackageBase partResolver;
    public PackagePart2 rootPart;
    /**
     * Cursor on the part being read; it starts on rootPart.
     */
    public ElementCursor currentContext;
    /** The abstract lists of the numbering part, keyed by abstractNumId. */
    public IntHashMap2 listsById = new IntHashMap2(0);

    /**
     * Inserts the whole body of document2 into parentNode, from the first child of its first
     * section's table to the last child of its last section's table, both ends included. The
     * TwoPassBlender is built from the source document, parentNode's document and count.
     */
    public static void emitRun(Document2 document2, ParentNode parentNode, int count) {
        LineBreaker2.layoutRun_insert(new ElementRange(document2.getFirstSection().getTable().getFirstChild(), true, document2.getLastSection().getTable().lastChild, true), parentNode, new TwoPassBlender(document2, parentNode.getDocument(), count), null, false, false);
    }

    /**
     * Brings each ModeBox of list into styleNode's table helper, matched by mode, and a null list
     * throws NullPointerException. An item with no match is added as a copy. With clear, the
     * match's children are replaced by copies and ids are assigned. Otherwise a new StyledBox is
     * inserted at the match's first child and the copy's children are prepended last first, so
     * copied children a, b, c end up in that order at the front.
     */
    public static void mergeRunProperties(ItemList12 list, StyleNode styleNode, DocumentCopier documentCopier, boolean clear) {
        if (list == null) {
            throw null;
        }
        NodeIterator nodes = new NodeIterator<>(list);
        while (nodes.hasNext()) {
            ModeBox text = (ModeBox) nodes.next();
            ParentNode parent = (ModeBox) documentCopier.copyNode(text, true);
            ModeBox p = styleNode.getTableHelper().findById(text.getMode());
            if (p == null) {
                styleNode.getTableHelper().add(parent);
            } else if (clear) {
                p.clearChildren();
                documentCopier.copyChildren(text, p, null);
                documentCopier.assignIds();
                documentCopier.clearPendingNames();
            } else {
                p.insertChild(new StyledBox(p.getDocument()), p.getFirstChild(), false);
                while (parent.hasChildren()) {
                    p.prependChild(parent.lastChild);
                }
            }
        }
    }

    @Override
    public final ElementCursor resolveFont(String rel) {
        // The relationship is resolved against the current part and the current cursor is saved on
        // stack. The new cursor on the target part stays current until getDefaultFont pops the
        // saved one back.
        PackagePart2 part = resolvePart(currentContext.part.resolveRelationship(rel));
        stack.push(currentContext);
        ElementCursor cursor = new ElementCursor(part, currentContext.warningHandler, 10, sink);
        currentContext = cursor;
        return cursor;
    }

    @Override
    public final Footnote createTextStyle(int type, int key) {
        Footnote footnoteBody = null;
        FootnoteReader reader = footnoteReader;
        if (reader == null) {
            throw null;
        }
        IntHashMap2 intHashMap = null;
        if (type != 0) {
            if (type == 1) {
                intHashMap = reader.endnotes;
            } else {
                throw new IllegalStateException("Unknown footnote type.");
            }
        } else {
            intHashMap = reader.footnotes;
        }
        Object obj = intHashMap.get(key);
        if (obj != null) {
            Iterator iterator = ((ArrayList) obj).iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    throw new IllegalStateException(MessageFormatter.format("There are several references to the footnote with ID {0}.", Integer.valueOf(key)));
                }
                Footnote footnotes = (Footnote) iterator.next();
                if (footnotes.getParentNode() == null) {
                    footnoteBody = footnotes;
                    break;
                }
            }
        }
        return footnoteBody;
    }

    public final RelationshipTypes getRelations() {
        // Created on first use from the sink's mode and reused after that.
        if (linkTable == null) {
            linkTable = new RelationshipTypes(sink.getMode());
        }
        return linkTable;
    }

    /**
     * The parts that the body refers to are read before initHandlers reads the body: fonts,
     * settings, styles, numbering, web settings, people, comments with their extensions, then
     * footnotes and endnotes. The finishing steps that follow run in a fixed order: links, nodes,
     * ranges, altChunks, lists, numbering, pending nodes, then the document.
     */
    public final void processDocument() {
        ParagraphHandlers.register(this);
        SettingsParser2.readSettings(this);
        StylesReader.readStyles(this);
        NumberingReader.readNumbering(this);
        WebSettingsReader.read((WordBodyParser) this);
        PeopleXmlReader.read(this);
        CommentImporter.readComments((WordBodyParser) this);
        CommentsExtendedReader.readCommentsEx((WordBodyParser) this);
        footnoteReader = new FootnoteReader(this);
        initHandlers();
        for (StyleNode4 style : getStyleSheet().layoutCache) {
            StyleFixups.apply(style);
        }
        IntHashMap2 links = this.tableIdMap;
        if (links == null) {
            throw null;
        }
        // The version snapshot guards the enumeration of tableIdMap. If the map changes while
        // links are applied, the loop exits and throws at the end. The finishing steps run inside
        // the loop exactly once, after the last occupied slot, and then return.
        int version = links.modCount;
        int index = -1;
        while (version == links.modCount) {
            // Advance to the next occupied slot of the map.
            boolean found;
            // Slots at or above usedSlots are never read, and a negative hash marks a free slot.
            // With usedSlots 3 and hashes [5, -1, 7], slots 0 and 2 are visited.
            while (true) {
                index++;
                if (index >= links.usedSlots) {
                    index = -1;
                    found = false;
                    break;
                }
                if (links.hashes[index] >= 0) {
                    found = true;
                    break;
                }
            }
            if (found) {
                if (index == -1) {
                    throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                }
                int key = links.keys[index];
                if (index == -1) {
                    throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                }
                IdPair pair = (IdPair) links.values[index];
                // A pair whose source node is missing is skipped. A missing target still sets
                // the done flag (locked) but leaves the parent comment id (level) unchanged.
                Node2 node = (StyledBox) this.tableScope.get(key);
                if (node != null) {
                    AuthorInfo info = (AuthorInfo) node.getAncestor(19);
                    info.locked = pair.value;
                    Node2 target = (StyledBox) this.tableScope.get(pair.targetId);
                    if (target != null) {
                        info.level = ((AuthorInfo) target.getAncestor(19)).pages;
                    }
                }
                continue;
            }
            // Body and other node lists are put in index order before duplicates are resolved and
            // text boxes are joined.
            TreeBuilder.sortByIndex(bodyNodes);
            TreeBuilder.sortByIndex(this.otherNodes);
            resolveDuplicates();
            // Linked text boxes. First pass: each shape with a text box id gets the chain of
            // shapes linked to that id. Second pass: a chain whose id no shape declared falls back
            // to the text box shapes in reading order, and only when that index is in range.
            Iterator markerIterator = ((IntHashMap2.KeySet) this.indexByKey.values()).iterator();
            while (true) {
                IntHashMap2.KeySet.ValueIterator values = (IntHashMap2.KeySet.ValueIterator) markerIterator;
                if (!values.hasNext()) {
                    break;
                }
                PictureShape2 marker = (PictureShape2) values.next();
                EncodingTable contents = (EncodingTable) tableMap.get(marker.childCount);
                if (contents != null) {
                    assignRowIds(marker, contents);
                }
            }
            Iterator contentIterator = ((IntHashMap2.KeySet) tableMap.values()).iterator();
            while (true) {
                IntHashMap2.KeySet.ValueIterator values = (IntHashMap2.KeySet.ValueIterator) contentIterator;
                if (!values.hasNext()) {
                    break;
                }
                EncodingTable contents = (EncodingTable) values.next();
                int ownerId = ((DrawingElement) contents.getAt(0)).groupDepth;
                // ownerId is used as an index into rowMap, so, for example, id 2 needs at least 3
                // entries there.
                if ((PictureShape2) this.indexByKey.get(ownerId) == null && rowMap.size() > ownerId) {
                    assignRowIds((PictureShape2) rowMap.get(ownerId), contents);
                }
            }
            linkReferences();
            if (pendingChunks.size() > 0) {
                // Replace each altChunk with the content of its embedded document.
                for (int i = 0; i < pendingChunks.size(); i++) {
                    CursorState chunk = (CursorState) pendingChunks.get(i);
                    Document2 document = chunk.run;
                    ParentNode target = chunk.font;
                    Node2 anchor = chunk.box;
                    int mode = chunk.index;
                    boolean merge = chunk.flag;
                    // For a source with several sections, the items in its first section's table
                    // helper replace matching ones in the target's section. When the target's
                    // section has a previous sibling, that section's items are also merged,
                    // without clear, into each unlocked, undeleted section of the source.
                    if (document.getSections().getCount() > 1) {
                        DocumentCopier copier = new DocumentCopier(document, target.getDocument(), mode);
                        StyleNode section = (StyleNode) target.getAncestor(2);
                        if (document.getFirstSection().getTableHelper().getCount() > 0) {
                            mergeRunProperties(document.getFirstSection().getTableHelper(), section, copier, true);
                        }
                        if (document.getSections().getCount() > 1 && section.getPreviousSibling() != null) {
                            DocumentCopier reverseCopier = new DocumentCopier(target.getDocument(), document, mode);
                            StyleNode nextSection = (StyleNode) section.getPreviousSibling();
                            SectionCollection sections = document.getSections();
                            if (sections == null) {
                                throw null;
                            }
                            NodeIterator sectionIterator = new NodeIterator<>(sections);
                            while (sectionIterator.hasNext()) {
                                StyleNode other = (StyleNode) sectionIterator.next();
                                if (!other.isLocked() && !other.isDeleted()) {
                                    mergeRunProperties(nextSection.getTableHelper(), other, reverseCopier, false);
                                }
                            }
                        }
                    }
                    // Both lookups test target's next sibling: it is kept as paragraph only when
                    // it is a StyledBox and as table only when it is a Table, so at most one is
                    // non-null. They are taken before emitRun, and afterwards the node just before
                    // each one is treated as the inserted paragraph.
                    if (merge) {
                        Node2 previousNode = target.getNextSibling();
                        if (!(previousNode instanceof StyledBox)) {
                            previousNode = null;
                        }
                        StyledBox paragraph = (StyledBox) previousNode;
                        Node2 previousTableNode = target.getNextSibling();
                        if (!(previousTableNode instanceof Table)) {
                            previousTableNode = null;
                        }
                        Table table = (Table) previousTableNode;
                        // Merged chunks are inserted with count 0 rather than the chunk's mode.
                        emitRun(document, target, 0);
                        if (paragraph != null) {
                            // The next paragraph's line properties are cleared and it takes a copy
                            // of the inserted paragraph's own attributes. The inserted paragraph's
                            // children are then moved into it, last child first, at anchor, and
                            // the emptied paragraph is removed.
                            paragraph.getLineState().properties.clear();
                            Node2 following = paragraph.getPreviousSibling();
                            if (!(following instanceof StyledBox)) {
                                following = null;
                            }
                            StyledBox inserted = (StyledBox) following;
                            if (inserted != null) {
                                paragraph.ownAttrs = (CssStyle) inserted.ownAttrs.cloneAttributes();
                                while (inserted.hasChildren()) {
                                    paragraph.insertChild(inserted.lastChild, anchor, true);
                                }
                                inserted.removeFromParent();
                            }
                        }
                        if (table != null) {
                            // For a table, the inserted paragraph is found from the table as
                            // above. Its children are moved into the table before anchor.
                            Node2 following = table.getPreviousSibling();
                            if (!(following instanceof StyledBox)) {
                                following = null;
                            }
                            StyledBox inserted = (StyledBox) following;
                            if (inserted != null) {
                                while (inserted.hasChildren()) {
                                    table.insertChild(inserted.lastChild, anchor, true);
                                }
                                inserted.removeFromParent();
                            }
                        }
                    } else {
                        emitRun(document, target, mode);
                    }
                    // For several sections, the items in the source's last section table helper
                    // replace matching ones in the target's section, after the content has been
                    // inserted.
                    if (document.getSections().getCount() > 1) {
                        StyleNode section = (StyleNode) target.getAncestor(2);
                        DocumentCopier copier = new DocumentCopier(document, target.getDocument(), mode);
                        mergeRunProperties(document.getLastSection().getTableHelper(), section, copier, true);
                    }
                    // The altChunk node itself is removed, and one warning is reported for each
                    // replaced chunk.
                    target.removeFromParent();
                    reportError(255, 10, "The altChunk is replaced with its content.");
                }
                // Cleared so the same chunks are not replaced again.
                pendingChunks.clear();
            }
            for (StyleNode2 list : getStyleSheet().resources) {
                StyleNode4 style = getStyleSheet().layoutCache.getStyleByIndex(list.resolveNode().fontId, false);
                // A list style whose list id points to no list is pointed at this list. Otherwise,
                // a style id of 12 on the linked definition is copied to this list's definition.
                if (style != null && style.kind == 4 && style.styleType != 12) {
                    StyleNode2 linked = getStyleSheet().resources.getListById(style.getListFormat().getListId());
                    if (linked == null) {
                        style.getListFormat().updateListId(list.index);
                        continue;
                    }
                    if (linked.resolveNode().fontId == 12) {
                        list.resolveNode().setFontId(12);
                    }
                }
            }
            applyRangeAnchors();
            Iterator pendingIterator = pendingNodes.iterator();
            while (pendingIterator.hasNext()) {
                ((PendingNode) pendingIterator.next()).complete();
            }
            buildMarkers();
            return;
        }
        throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
    }

    public final PackagePart2 lookupPart(String rel) {
        // An empty relationship target gives null without a part lookup.
        String resolveRelationship = currentContext.part.resolveRelationship(rel);
        if (StringUtil.isNotEmpty(resolveRelationship)) {
            return partResolver.findPart(resolveRelationship);
        }
        return null;
    }

    public final void pushSection(Document3 document3) {
        // Appends a StyledBox under the current node and makes it current. Pending text is flushed
        // into it with a new CssStyle, and then closeNode(8) is called.
        StyledBox styledBox = new StyledBox(document3);
        currentNode.appendNode(styledBox);
        currentNode = styledBox;
        WordXmlReader.flushText(this, new CssStyle());
        closeNode(8);
    }

    public final void pushRun(Document3 document3) {
        // Only when the current node is not of type 3 is a StyleNode added with a TableCellNode
        // inside it; the TableCellNode is then left as the current node.
        if (currentNode.getNodeType() != 3) {
            StyleNode styleNode = new StyleNode(document3);
            currentNode.appendNode(styleNode);
            currentNode = styleNode;
            TableCellNode tableCellNode = new TableCellNode(document3);
            currentNode.appendNode(tableCellNode);
            currentNode = tableCellNode;
        }
    }

    public final void parseSectionBody(Document3 document3) {
        // Reads every child element of the current element: sectPr is parsed into textState, and
        // all others go to ElementDispatcher. Any remaining buffered text becomes a last StyledBox
        // through pushSection. The current node, cast to TableCellNode, then takes textState as
        // its cell properties.
        pushRun(document3);
        String name = currentContext.getName();
        while (currentContext.seekElement(name)) {
            if ("sectPr".equals(currentContext.getName())) {
                SectionPropertiesParser.parseSectionProperties(this, textState);
            } else {
                ElementDispatcher.dispatchElement(this);
            }
        }
        if (!(currentContext.textBuffer.length() <= 0)) {
            pushSection(getStyleSheet());
        }
        ((TableCellNode) currentNode).getTableCell().properties = textState;
    }

    public final ElementCursor enterRelativePart(PackagePart2 part, String name) {
        // Returns null without touching stack when the part has no such related part, so a caller
        // must pop with getDefaultFont only when a cursor was returned.
        PackagePart2 relatedPart = partResolver.getRelatedPart(part, name);
        if (relatedPart == null) {
            return null;
        }
        ElementCursor cursor = new ElementCursor(relatedPart, context.border, 10, sink);
        stack.push(currentContext);
        currentContext = cursor;
        return cursor;
    }

    public final PackagePart2 resolveRelative(PackagePart2 part, String name) {
        return partResolver.getRelatedPart(part, name);
    }

    @Override
    public final DrawingElement getDocument() {
        // Each child of the drawing element is parsed: name index 0 with parseAnchor(3) and index
        // 1 with parseAnchor(0), while any other element is skipped. The returned element is
        // parser.wrapper, which stays null when no anchor sets it.
        AnchorParser parser = new AnchorParser();
        parser.context = (WordBodyParser) this;
        parser.reader = currentContext;
        parser.output = new PropertyBag2();
        parser.wrapper = null;
        while (parser.reader.searchElement("drawing", 0)) {
            int indexOfName = AnchorParser.tagNames.indexOfName(parser.reader.getName());
            if (indexOfName != 0) {
                if (indexOfName != 1) {
                    parser.reader.skipElement();
                } else {
                    parser.parseAnchor(0);
                }
            } else {
                parser.parseAnchor(3);
            }
        }
        DrawingElement drawingElement = parser.wrapper;
        if (drawingElement != null) {
            // Entered in the text box registries, as GroupShapeReader does for a group's shapes,
            // so that processDocument can join linked text boxes.
            if (drawingElement.parentElement != null) {
                registerNode(drawingElement);
            }
            // Properties gathered while parsing are copied onto the element. When attribute 4154
            // is present, the element is also attached to the body node list while the body is
            // being read, and to the other node list otherwise.
            parser.output.copyTo(drawingElement.properties, null);
            if (parser.output.hasAttribute(4154)) {
                TreeBuilder builder = parser.context;
                DrawingElement drawingElement2 = parser.wrapper;
                Strings.attachDrawing(builder.inBody ? builder.bodyNodes : builder.otherNodes, drawingElement2);
            }
        }
        return parser.wrapper;
    }

    @Override
    public final byte[] getBinaryData(String rel) {
        byte[] noImage;
        String[] strArr = {null};
        PackagePart2 lookupPart = lookupPart(rel);
        strArr[0] = "";
        // Data is read only from a part that exists, is not application/xml, and is either
        // application/octet-stream or non-empty. Anything else gets the placeholder from
        // loadNoImage.
        boolean z = (lookupPart == null || "application/xml".equals(lookupPart.contentType) || (!"application/octet-stream".equals(lookupPart.contentType) && lookupPart.content.length() == 0L)) ? false : true;
        if (!z) {
            noImage = ImageFormats.loadNoImage();
        } else {
            strArr[0] = lookupPart.contentType;
            noImage = Strings.readAllBytes(lookupPart.content);
            if ("image/x-pcz".equals(strArr[0])) {
                // Skip the 512-byte header of the unpacked data.
                byte[] unc = OfficeFormatUtils.decompressIfGzip(noImage);
                byte[] noImage2 = new byte[unc.length - 512];
                System.arraycopy(unc, 512, noImage2, 0, unc.length - 512);
                noImage = noImage2;
            }
            // Data that starts with an icon header is wrapped with metadata that holds the
            // rectangle size read from it.
            if (ImageFormats.isIconHeaderBytes(noImage)) {
                noImage = ImageFormats.wrapWithMetadata(noImage, ImageFormats.readRectSize(new ByteBuffer2(noImage)));
            }
        }
        // Both paths end in lookupCached, the placeholder included.
        return lookupCached(noImage);
    }

    @Override
    public final NamedPrefix getImage(String rel) {
        PackagePart2 lookupPart = lookupPart(rel);
        if (lookupPart == null) {
            return null;
        }
        OutputSink outputSink = lookupPart.content;
        // Peeks at most 4 bytes and then seeks back, so the compound reader or ActiveXPart reads the
        // part from its original position. Fewer bytes read are passed on as the count.
        long position = outputSink.position();
        byte[] temp = new byte[4];
        int read = outputSink.read(temp, 0, 4);
        outputSink.seek(position);
        CompoundFileReader reader = null;
        // A compound file becomes an OleObjectInfo over its storage; any other content is passed
        // on as an ActiveXPart with its content type.
        if (CompoundFileReader.isCompoundFile(temp, read)) {
            reader = new CompoundFileReader(lookupPart.content);
        }
        if (reader != null) {
            return new OleObjectInfo(0, reader.getStorage());
        }
        return new ActiveXPart(lookupPart.content, lookupPart.contentType);
    }

    @Override
    public final boolean containsEntry(DrawingElement drawingElement) {
        // Reads every child of the textbox element. Only the text box content element is appended
        // to drawingElement, and the others are skipped. The method always returns false.
        while (currentContext.searchElement("textbox", 0)) {
            if (!(TEXTBOX_TAG.indexOf(currentContext.getName()) == 0)) {
                currentContext.skipElement();
            } else {
                ElementDispatcher.appendElement(this, drawingElement);
            }
        }
        return false;
    }

    @Override
    public final boolean hasEntry(String rel) {
        // Looks up the relationship by id in the current part and reports whether its target is
        // external.
        return ((LinkTarget2) currentContext.part.relationships.byId.get(rel)).isExternal;
    }

    @Override
    public final String resolveName(String rel) {
        return currentContext.part.resolveRelationship(rel);
    }

    public abstract void initHandlers();

    public final ElementCursor enterRelatedPart(String name) {
        return enterRelativePart(rootPart, name);
    }

    @Override
    public final ElementReader getFontTable() {
        return currentContext;
    }

    public final PackagePart2 resolvePart(String fileName) {
        return partResolver.getPartOrThrow(fileName);
    }

    @Override
    public final void clear() {
    }

    @Override
    public final boolean isDocumentMode() {
        return true;
    }

    @Override
    public final ElementCursor getDefaultFont() {
        // Restores the cursor saved by the last resolveFont or enterRelativePart call and returns
        // it.
        ElementCursor lastCursor = (ElementCursor) stack.pop();
        currentContext = lastCursor;
        return lastCursor;
    }

    @Override
    public final boolean isReadOnly() {
        throw new IllegalStateException("Not expected to call this.");
    }

    @Override
    public final boolean isClosed() {
        throw new IllegalStateException("Not expected to call this.");
    }

    @Override
    public final AuthorInfo getNodeAt(int offset) {
        return (AuthorInfo) styleMap.get(offset);
    }

    public ReadContext(PackageBase partResolver, PackagePart2 rootPart, Document3 styleSheet, StyleState2 defaultColorHandling, NamespaceContext2 sink) {
        super(styleSheet, defaultColorHandling, 10, sink);
        this.partResolver = partResolver;
        this.rootPart = rootPart;
        // Reading starts on rootPart, which enterRelatedPart also uses as the base for its
        // lookups.
        this.currentContext = new ElementCursor(rootPart, defaultColorHandling.border, 10, sink);
    }
}
