/*
 * Converts a document tree into an OpenDocument text package by visiting it several times with
 * this one object, which changes what it writes by exportMode. create drives the whole export. It
 * writes content.xml, where visitDocumentStart runs a nested style pass over every section (mode
 * 0) before the outer traversal goes on as the body flow (mode 1). It then writes meta.xml, then
 * the styles part in modes 5, 2 and 3 plus the master pages, and then runs a last mode-6 traversal
 * that only registers object parts, before writing the manifest and settings and saving. The visit
 * methods pass their work to helper writers built in create, which share this context's xmlWriter,
 * counters and flags. Style and flow passes draw automatic style names from next...Name calls in
 * visiting order, so a style written in a style pass is found by its name at the same point of the
 * flow pass.
 */
package app.render;

import java.util.ArrayList;
import java.util.Iterator;

import app.util.Helpers;
import doc.util.Strings;
import common.Box;
import app.core.DrColor;
import app.core.FilePaths;
import common.Formats;
import app.core.IntHashMap2;
import app.core.RegexGroupCollection;
import app.core.MathUtil;
import app.core.MessageFormatter;
import app.core.RegexMatch;
import app.core.StringUtil;
import app.core.CalendarSource;

public final class ConvertContext extends NodeVisitor4 implements SpanBuilder
{
    public int rowIndex;
    public int columnCount;
    /**
     * Reset to zero at each document start and raised by visitModeBoxPre for every header or
     * footer it opens in mode 4.
     */
    public int headerFooterCount;
    public ArrayList pendingNodes;
    public ArrayList pendingFrames;
    /**
     * Manifest entries added during the mode-6 traversal, one per type-0 equation in
     * visitOfficeMathStart; create starts that traversal before it builds the ManifestBuilder, so
     * the list is complete by then.
     */
    public ArrayList manifestEntries;
    /**
     * Bookmark start and end nodes recorded while the bookmark exporter reports isTracking.
     * visitNamedNode and visitNamedElement search this list by name to decide whether a mark is
     * written now or at its partner. create clears it once content.xml and meta.xml are done.
     */
    public ArrayList bookmarkNodes;
    /**
     * Set at every field start. The end clears it unless more than one field is open, the field
     * has a result and no merge field is open, and the separator sets it again from the field
     * type. While it is set, a style pass writes no span style for a run without breaks.
     */
    public boolean inFieldResult;
    /**
     * True between a written field start of type 6 and an end that is not nested.
     */
    public boolean fieldType6Open;
    public boolean bodySectionStartFlag;
    /**
     * Set by visitFootnoteStart while content.xml is written. The styles part comes later in
     * create: it then adds the paragraph style with identifier 42 when that style is missing, and
     * an Endnote master page.
     */
    public boolean endnoteSeen;
    /**
     * Set the same way for footnotes; the styles part then adds the paragraph style with
     * identifier 38 when that style is missing.
     */
    public boolean footnoteSeen;
    /**
     * True from a comment start to its end; isRenderable returns false while it is set.
     */
    public boolean inComment;
    /** Set in the flow pass while the body of a footnote or endnote is written. */
    public boolean inNoteText;
    /** Set while the content of a header or footer is written. */
    public boolean inHeader;
    /** Set while the content of a tracked deletion is written. */
    public boolean inDeletion;
    /** The ids of the text:change-start marks written and not yet closed, the last on top. */
    public java.util.ArrayDeque<String> pageState = new java.util.ArrayDeque<String>();
    public boolean auxiliaryFlag;
    /**
     * Raised only around the paragraph close and reopen that writeFieldNode performs at a
     * paragraph break inside a run in a flow pass.
     */
    public boolean inFieldParagraph;
    public EntryIndex strokeDashStyles;
    public EntryIndex markerStyles;
    public EntryIndex gradientStyles;
    public OdfTextWriter fieldWriter;
    public DrawWriter frameWriter;
    public SourceWrapper bodyWriter;
    public RelationsHolder sectionsWriter;
    public FrameWriter bookmarkWriter;
    public ParagraphWriter bookmarkExporter;
    public RunRenderFilter footnoteWriter;
    public HeaderFooterNamer annotationWriter;
    public ContextHolder commentWriter;
    public IntHashMap2 outputBuffer;
    public TextRunWriter textFieldWriter;
    /**
     * Cleared at each document start in visitDocumentStart.
     */
    public WrapperHolder tableStyleCache;
    public ParserState tableExporter;
    /**
     * The node given to the last setCurrentNode call, or its parent for inline nodes; set to null
     * at the start of each table-cell body.
     */
    public Node2 currentNode;
    public ContentDocumentHolder documentWriter;
    public StyledBox currentParagraph;
    public boolean inMergeField;
    /**
     * The output package. createPartWriter and visitOfficeMathStart register parts in its entries,
     * and create saves it to the output stream under the mime type as its last step.
     */
    public OdfPackage fontTable;
    /**
     * Number of fields open around the current position. A start seen while this is above zero is
     * nested: it only raises the count and returns 1, and its end only lowers it. Type 88 fields
     * and isNewlineType fields never change it. resetCounters sets it back to zero between passes.
     */
    public int depth3;
    public WriteContext document;
    public boolean auxiliaryFlag2;
    public StyleNode currentSection;
    /**
     * True only while visitOfficeMathStart visits the comments inside an equation;
     * visitCommentStart writes a comment whose parent is a MathBlock only then.
     */
    public boolean visitingMathComments;
    /**
     * The writer that every helper writes to through this context; createPartWriter replaces it
     * with a writer for a new package part.
     */
    public XmlWriter xmlWriter;
    /**
     * Set at a written start of a field that FieldUtils.isNewlineType accepts and cleared at its
     * end. While it is set, separators write no result text, a type 88 link opens no span, and a
     * section start writes a soft page break instead of text:section, which its end then does not
     * close.
     */
    public boolean inSpecialField;
    /**
     * Current pass: 0 automatic styles of content.xml, 1 body of content.xml, 2 office:styles, 3
     * page layouts in the styles part, 4 the master-page pass that writes header and footer
     * content, 5 the header and footer collection before office:styles, 6 the package traversal
     * after all XML is written. isSectionMode means 0 or 3, isInFlowExport 1 or 4, isBodyPass 0 or
     * 1.
     */
    public int exportMode;
    /**
     * True between the separator of a type 37 field and its end.
     */
    public boolean inPageRefField;
    // A main-text paragraph wrote its spacing below (ListWriter.markUsed); settings then ask for
    // paragraph spacing in table cells.
    public boolean inFootnote;
    public int extraCounter;
    public boolean auxiliaryFlag3;
    public int lineCount;
    /**
     * When set, reply comments also get a text style in the style pass; otherwise only comments
     * that are not replies do.
     */
    public boolean includeAllComments;
    /**
     * Numbers check-box controls as control{n}, both in the office:forms block and in the inline
     * draw:control elements. visitDocumentStart resets it after the forms block, so the inline
     * controls count from zero again.
     */
    public int controlCount;
    public int cellCount;
    public int outlineCounter;
    public int pageCount;
    public int paragraphCount;
    public int wordCount;
    public int characterCount;
    public int tableCount;
    public int imageCount;
    public int sectionCount;
    public int footnoteCount;
    public int extraCounter2;
    public int extraCounter3;
    public int endnoteCount;
    public Box box = new Box();
    public double zoomFactor = 1.0;
    // OLE objects written so far; each is named "Object n" after it, as is its replacement image
    public int objectCount;
    // set once an object's replacement image is written, so the manifest lists the folder
    public boolean hasObjectReplacements;
    // true while a draw:custom-shape is open
    public boolean inCustomShape;
    // When set, picture shapes are left out of the output; DrawWriter.isSkipped reads it.
    public boolean skipShapes;
    // Set while a table is being visited; paragraph, run and ruby style names then count per
    // table paragraph, and no page or column break is written.
    public boolean inTable;
    // Set while the code of a field is written.
    public boolean inFieldCode;
    // A master-page name requested for the next paragraph outside a table.
    public boolean inBookmark;
    // Counters of the automatic style names: runs of the current paragraph ("T{page}_{n}"), runs
    // in a table ("TR{row}_{n}"), frames ("FR{n}"), and the dash styles of drawings.
    public int cellIndex;
    public int tableCellSpan;
    public int sectionNumber;
    public int dashCount;

    /**
     * Returns true for the last section, for section start 2, and for section start 0 when the
     * page size differs from the next section's. create gives exactly these sections a page
     * layout, and visitSectionStart gives them a master-page name.
     */
    public static boolean shouldSkipSection(StyleNode section) {
        // Worked cases: a section with start value 2, or the last section, gives true at once. A
        // section with value 0 gives true only when its page width or height differs from that of
        // the StyleNode returned by getNextSibling. Any other value gives false.
        if (section.getProperties().getRowCount() != 2 && !section.isLastChild()) {
            if (section.getProperties().getRowCount() == 0) {
                Node2 previous = section.getNextSibling();
                // A missing sibling, or one that is not a section, counts as the same layout
                // because isSamePageLayout returns true for null, so value 0 then gives false.
                if (!isSamePageLayout(section, previous instanceof StyleNode ? (StyleNode) previous : null)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Only a StyleNode4 can be empty: style type 1 or 4 with style index 4095, unless
     * ignoreStyle is set.
     */
    public static boolean isEmptyRun(Object o, boolean ignoreStyle) {
        if (!(o instanceof StyleNode4)) {
            return false;
        }
        StyleNode4 options = (StyleNode4) o;
        if (!ignoreStyle) {
            int styleType = options.kind;
            // For example, kind 4 with primaryId 4095 is empty, while kind 2 with 4095, or kind 1
            // with any other id, is not.
            if ((styleType == 1 || styleType == 4) && options.primaryId == 4095) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the nearest story ancestor (FrameContainer2) has story type 1.
     */
    public static boolean isFieldBegin(Node2 node) {
        // A node with no story (getStory returns null) gives false.
        FrameContainer2 story = getAncestorStyleBase(node);
        return story != null && story.depth == 1;
    }

    /**
     * A header or footer can hold no shape anchored to the page (text:anchor-type "page" is only
     * valid in the body), so only shapes that DrawWriter would not anchor to the page pass.
     */
    public static boolean canWriteInHeaderFooter(DrawingElement shape) {
        return shape.isInline() || shape.getRenderMode() != 1 || shape.getStretchMode() != 1;
    }

    /**
     * True for a paragraph outside any cell that has frame layout set (see KeyWriter.hasAnyLayout).
     */
    public static boolean isPlainParagraph(StyledBox paragraph) {
        return !paragraph.isInCell() && paragraph.styleAttrs.hasAnyLayout();
    }

    public final ElementHandler getDefaultFont()
    {
        // Warnings go to the document's dataSource; while it is null, addWarning drops every
        // warning.
        return this.document.document.dataSource;
    }

    /**
     * Kind 0 writes a line break only when there is a previous sibling that is not itself a
     * TabbedTextVisitor, so a row of such tabs yields one break. It always returns 1. Other kinds are
     * written as text.
     */
    @Override
    public final int visitTabbedText(TabbedTextVisitor tab)
    {
        if (tab.startOffset == 0) {
            if (tab.getNextSibling() != null) {
                Node2 previous = tab.getNextSibling();
                if ((previous instanceof TabbedTextVisitor ? previous : null) == null) {
                    // In a style pass, the break gets an empty text style under the next
                    // text-style name, which keeps the names in step with the span the flow pass
                    // opens at this point.
                    if (isSectionMode()) {
                        StyleConverter formattingWriter = new StyleConverter(this);
                        formattingWriter.writeStyle(formattingWriter.nextTableName(), "text", null);
                        this.xmlWriter.endElement(false);
                    }
                    // The flow pass writes the break as a raw line-break chunk wrapped in a span.
                    if (isInFlowExport()) {
                        TextRunWriter runWriter = new TextRunWriter(this);
                        runWriter.openSpan();
                        this.xmlWriter.writeChunk("<text:line-break/>", false);
                        runWriter.closeSpan();
                    }
                }
            }
            return 1;
        }
        // Every other kind is passed to writeFieldNode like an ordinary run, so this method
        // returns whatever that method returns.
        return writeFieldNode(tab);
    }

    public final int writeFieldNode(StyledRun2 node)
    {
        // Writes a run for the current pass and returns 1 only when the tracked-change exporter
        // writes the run as a format change; otherwise it returns 0. Style passes write span and
        // paragraph styles, and flow passes write the text itself.
        int parentType = node.getParentNode().getNodeType();
        int result = 0;
        // Runs whose parent has node type 33 are left out in every pass.
        if (parentType == 33)
        {
            return 0;
        }
        TextRunWriter runWriter = this.textFieldWriter;
        if (runWriter == null) {
            // textFieldWriter is set in create; a call made before create fails with a
            // NullPointerException.
            throw null;
        }
        String text = node.getText();
        // A carriage return or either form-feed character marks a run whose text is split at
        // TOKEN_PATTERN paragraph breaks below.
        boolean hasBreaks = text.indexOf(ControlChars.carriageReturnChar) != -1
                || text.indexOf(ControlChars.formFeedAlt) != -1
                || text.indexOf(ControlChars.formFeedChar) != -1;
        // A run is blank when the writer's filterText leaves nothing and the run has no break, tab
        // or soft hyphen. A run holding only a tab is therefore written, while a run that the
        // filter empties completely is not.
        boolean isBlank = !StringUtil.isNotEmpty(runWriter.context.xmlWriter.filterText(text)) && !hasBreaks
                && text.indexOf(ControlChars.tabChar) == -1 && text.indexOf(ControlChars.softHyphen) == -1;
        // Nothing is written for a run equal to ControlChars.ctrlBel or for a blank run. In a body
        // pass (modes 0 and 1) nothing is written for a run outside the main text either; such
        // runs are written only in the other passes.
        if (!MessageFormatter.equals(text, ControlChars.ctrlBel) && !MessageFormatter.equals(text, ControlChars.ctrlBel)
                && !isBlank
                && (node.getStyledBox().isInMainText() || !runWriter.context.isBodyPass())) {
            // Style pass: a span style is written when isSpanNeeded agrees and the run lies
            // outside a field result or holds breaks, so result runs of plain text add no style.
            if (runWriter.context.isSectionMode() && (!runWriter.context.inFieldResult || hasBreaks) && runWriter.isSpanNeeded(node)) {
                if (hasBreaks) {
                    StyledBox paragraph = node.getStyledBox();
                    // Each TOKEN_PATTERN match is one token. At a paragraph break not flagged by
                    // isSpcialCharacter, paragraph styles are written for non-empty groups 2, 1
                    // and 3, in that order and each with its own flag pair. A non-empty group 4
                    // writes one text style unless the run is in a field result.
                    for (RegexMatch match : TextRunWriter.TOKEN_PATTERN.matches(node.getText())) {
                        RegexGroupCollection groups = match.groups();
                        if (TextRunWriter.isParagraphBreak(groups) && !runWriter.isSpcialCharacter(node, match.index())) {
                            if (StringUtil.isNotEmpty(groups.get(2).value)) {
                                runWriter.spanWriter.writeParagraph(paragraph, false, true);
                            }
                            if (StringUtil.isNotEmpty(groups.get(1).value)) {
                                runWriter.spanWriter.writeParagraph(paragraph, true, false);
                            }
                            if (StringUtil.isNotEmpty(groups.get(3).value)) {
                                runWriter.spanWriter.writeParagraph(paragraph, false, false);
                            }
                        }
                        if (StringUtil.isNotEmpty(groups.get(4).value) && !runWriter.context.inFieldResult) {
                            runWriter.spanWriter.writeTextStyle(node);
                        }
                    }
                } else {
                    runWriter.spanWriter.writeTextStyle(node);
                }
            } else if (runWriter.context.isInFlowExport()) {
                TrackedChangesExporter tracker = new TrackedChangesExporter(runWriter.context);
                if (tracker.exportFormatChange(node)) {
                    // The run was written as a format change, so 1 is returned and nothing else is
                    // written.
                    result = 1;
                } else {
                    tracker.writeChangeStart(node);
                    if (hasBreaks) {
                        StyledBox paragraph = node.getStyledBox();
                        // For a run with breaks, deep copies are made of the StyleNode from
                        // getCellChild and of the paragraph, and the paragraph copy is appended to
                        // the copied section's table. Each split piece gets a full parent chain
                        // this way, while the source paragraph keeps its runs.
                        StyleNode sectionCopy = (StyleNode) paragraph.getCellChild().copy(true);
                        StyledBox paragraphCopy = (StyledBox) paragraph.copy(true);
                        TableCellNode body = sectionCopy.getTable();
                        body.appendChild(paragraphCopy);
                        for (RegexMatch match : TextRunWriter.TOKEN_PATTERN.matches(node.getText())) {
                            // At each paragraph break not flagged by isSpcialCharacter, the open
                            // paragraph is closed and a new one started through the hyperlink
                            // writer. inFieldParagraph is raised only for that step.
                            if (TextRunWriter.isParagraphBreak(match.groups()) && !runWriter.isSpcialCharacter(node, match.index())) {
                                FrameWriter paragraphWriter = runWriter.hyperlinkWriter;
                                paragraphWriter.context.inFieldParagraph = true;
                                // A paragraph that startFrame does not open (hasVisibleChildFrame)
                                // is not ended either.
                                if (!FrameWriter.hasVisibleChildFrame(paragraph)) {
                                    paragraphWriter.writeFrame(paragraph);
                                }
                                paragraphWriter.startFrame(paragraph);
                                paragraphWriter.context.inFieldParagraph = false;
                            }
                            // Each non-empty group-4 piece is written as a deep copy of the run
                            // whose text is set to that piece. The copy is first added to the
                            // copied paragraph's runs, so it keeps the run's formatting and only
                            // its text differs.
                            String partText = match.groups().get(4).value;
                            if (StringUtil.isNotEmpty(partText)) {
                                TextSpan run = (TextSpan) node.copy(true);
                                paragraphCopy.getRuns().add(run);
                                run.setText(partText);
                                runWriter.writeText(run);
                            }
                        }
                    } else {
                        runWriter.writeText(node);
                    }
                    tracker.writeChangeEnd(node);
                }
            }
        }
        return result;
    }

    public final XmlWriter createPartWriter(String name)
    {
        // Creates a part with the given name, points xmlWriter at a new writer for it and
        // registers the part in the package; everything written through xmlWriter afterwards goes
        // into that part.
        PackagePart part = new PackagePart(name);
        // Save options must be set; without them this fails with a NullPointerException before any
        // state changes.
        if (getSaveOptions() == null) {
            throw null;
        }
        this.xmlWriter = new XmlWriter(part, false);
        this.fontTable.entries.register(part);
        return this.xmlWriter;
    }

    @Override
    public final int visitNamedElement(NamedElement bookmarkEnd)
    {
        // Writes the end mark of a bookmark. The end is recorded in bookmarkNodes while tracking.
        // Nothing is written for a hidden end or for one that ParagraphWriter.isValid rejects; in
        // that case visitNamedNode writes the end mark itself.
        ParagraphWriter bookmarks = this.bookmarkExporter;
        if (bookmarks.isTracking()) {
            Strings.addToList(bookmarks.context.bookmarkNodes, bookmarkEnd);
        }
        if (!bookmarks.isHidden(bookmarkEnd) && ParagraphWriter.isValid(bookmarkEnd)) {
            String name = bookmarkEnd.name;
            // The list is searched for a start with the same name. When such a start was recorded,
            // a start mark is written just before the end mark.
            Iterator iterator = bookmarks.context.bookmarkNodes.iterator();
            boolean startListed;
            while (true) {
                if (!iterator.hasNext()) {
                    startListed = false;
                    break;
                }
                Node2 next = (Node2) iterator.next();
                NamedNode start = next instanceof NamedNode ? (NamedNode) next : null;
                if (start != null && MessageFormatter.equals(start.name, name)) {
                    startListed = true;
                    break;
                }
            }
            if (startListed) {
                bookmarks.writeBookmark("text:bookmark-start", bookmarkEnd.name);
            }
            bookmarks.writeBookmark("text:bookmark-end", bookmarkEnd.name);
            return 0;
        }
        return 0;
    }

    public final String registerMarkerStyle(PropertyBag2 lineFormat, int markerType, boolean isStart)
    {
        // Marker type 0 means no marker: no entry is created and null is returned.
        if (markerType == 0) {
            return null;
        }
        AttributeBinding marker = FieldUtils.createArrowMarker(lineFormat, markerType, isStart);
        // Markers are keyed by name, so a second line with the same marker reuses the first entry
        // and returns the same key. create writes every entry as draw:marker in office:styles
        // after content.xml is finished.
        if (this.markerStyles.findInList(marker.key, null, false, false) == null) {
            this.markerStyles.addEntry(marker, false, false);
        }
        return marker.key;
    }

    @Override
    public final int visitNamedNode(NamedNode bookmarkStart)
    {
        // Writes the start mark and decides whether the end mark is written here at once or left
        // to visitNamedElement.
        ParagraphWriter bookmarks = this.bookmarkExporter;
        if (bookmarks.isTracking()) {
            Strings.addToList(bookmarks.context.bookmarkNodes, bookmarkStart);
        }
        if (!bookmarks.isHidden(bookmarkStart)) {
            String name = bookmarkStart.name;
            Strings.checkNotNull(bookmarkStart, "bookmarkStart");
            Node2 root;
            // The search root is the document for a detached start; otherwise it is the topmost
            // ancestor, reached by climbing parents.
            if (bookmarkStart.getParentNode() == null) {
                root = bookmarkStart.getDocument();
            } else {
                for (root = bookmarkStart; root.getParentNode() != null; root = root.getParentNode()) {}
            }
            String lookupName = bookmarkStart.name;
            if (root == null) {
                throw new NullPointerException("node");
            }
            // NameFilter walks the whole tree from the root. Its foundSecond is the end node with
            // this name, and a missing end raises IllegalStateException naming the bookmark.
            NameFilter finder = new NameFilter(lookupName, false);
            root.accept(finder);
            Node2 foundEnd = finder.foundSecond;
            boolean endListed = true;
            if (foundEnd == null) {
                throw new IllegalStateException(MessageFormatter.format("Cannot find bookmark '{0}' in the document.", lookupName));
            }
            ParentNode endParent = foundEnd.getParentNode();
            StyledBox endParagraph = endParent instanceof StyledBox ? (StyledBox) endParent : null;
            ParentNode startParent = bookmarkStart.getParentNode();
            StyledBox startParagraph = startParent instanceof StyledBox ? (StyledBox) startParent : null;
            // False only when both parent paragraphs lie in table cells and their getParentMain
            // results differ. Such a bookmark skips the lookup below and gets its end mark right
            // after the start, as an empty pair.
            boolean sameCell = !(startParagraph != null && endParagraph != null && startParagraph.isInCell()
                    && endParagraph.isInCell() && endParagraph.getParentMain() != startParagraph.getParentMain());
            bookmarks.writeBookmark("text:bookmark-start", name);
            if (sameCell) {
                Strings.checkNotNull(bookmarkStart, "bookmarkStart");
                Node2 root2;
                if (bookmarkStart.getParentNode() == null) {
                    root2 = bookmarkStart.getDocument();
                } else {
                    for (root2 = bookmarkStart; root2.getParentNode() != null; root2 = root2.getParentNode()) {}
                }
                String lookupName2 = bookmarkStart.name;
                if (root2 == null) {
                    throw new NullPointerException("node");
                }
                NameFilter finder2 = new NameFilter(lookupName2, false);
                root2.accept(finder2);
                // The same search runs again to get the end as a NamedElement for the checks
                // below.
                NamedElement bookmarkEnd = finder2.foundSecond;
                if (bookmarkEnd == null) {
                    throw new IllegalStateException(MessageFormatter.format("Cannot find bookmark '{0}' in the document.", lookupName2));
                }
                String startName = bookmarkStart.name;
                Iterator iterator = bookmarks.context.bookmarkNodes.iterator();
                NamedElement listedEnd;
                // endListed stays true when bookmarkNodes already holds an end with this name.
                do {
                    if (!iterator.hasNext()) {
                        endListed = false;
                        break;
                    }
                    Node2 next = (Node2) iterator.next();
                    listedEnd = next instanceof NamedElement ? (NamedElement) next : null;
                } while (listedEnd == null || !MessageFormatter.equals(listedEnd.name, startName));
                // The end is left to visitNamedElement only when it is not yet in the list and is
                // valid. An end already in the list, or one that visitNamedElement would skip as
                // invalid, is written here at once.
                if (!endListed && ParagraphWriter.isValid(bookmarkEnd)) {
                    return 0;
                }
            }
            bookmarks.writeBookmark("text:bookmark-end", name);
        }
        return 0;
    }

    @Override
    public final int visitNamedEntry(NamedEntry block)
    {
        // Building blocks are not written. The warning is given only in flow passes (modes 1 and
        // 4), so the style and package passes over the same element add none.
        addWarning(1, "Export of element 'BuildingBlock' is not supported to this format by Aspose.Words", isInFlowExport());
        return 0;
    }

    @Override
    public final int visitCellEnd(CellRef cell)
    {
        ParserState tables = this.tableExporter;
        if (tables == null) {
            throw null;
        }
        // Closes the table:table-cell that visitCellStart opened, when the table is handled, the
        // pass is a flow pass and the container has a current cell.
        if (tables.canHandle(cell.getSection().getParentSprite()) && tables.context.isInFlowExport()
                && tables.currentContainer().currentCell() != null) {
            tables.context.xmlWriter.endElement(false);
        }
        // The container advances its cell position in every pass, even for tables the exporter
        // cannot handle.
        tables.currentContainer().advanceCell();
        tables.context.setCurrentNode(cell, null);
        return 0;
    }

    @Override
    public final int visitCellStart(CellRef cell)
    {
        ParserState tables = this.tableExporter;
        if (tables == null) {
            throw null;
        }
        // Cells of tables the exporter cannot handle write nothing, and 0 is returned for them.
        boolean skipped = !tables.canHandle(cell.getSection().getParentSprite());
        int result = 1;
        if (!skipped) {
            XmlWriter writer = tables.context.xmlWriter;
            // A merged cell writes no style and no content, and 1 is returned for it. The flow
            // pass writes only a covered cell, and only when the vertical merge value is 2.
            if (cell.propertyStore.isMerged()) {
                if (tables.context.isInFlowExport() && cell.propertyStore.getVerticalMerge() == 2) {
                    Helpers.writeElement(writer, "table:covered-table-cell", null, false);
                }
                return result;
            }
            // Style pass: a table-cell style under the next cell name. The cell's own properties
            // are read first, and a revision's properties are read over them when the cell has a
            // revision.
            if (tables.context.isSectionMode()) {
                tables.layout.writeStyle(tables.nextCellName(), "table-cell", null);
                CellPropertyReader cellStyles = new CellPropertyReader(tables.context);
                XmlWriter styleWriter = cellStyles.writer.xmlWriter;
                cellStyles.props = new CellStyleInfo();
                cellStyles.readProperties(cell, cell.propertyStore);
                RevisionEntry revision = cellStyles.props.link;
                if (revision != null) {
                    cellStyles.readProperties(cell, revision.revisionProperties);
                }
                styleWriter.startElement("style:table-cell-properties");
                styleWriter.writeAttribute("fo:background-color", cellStyles.props.background);
                styleWriter.writeAttribute("style:vertical-align", cellStyles.props.verticalAlign);
                cellStyles.props.attributes.writeTo(styleWriter);
                if (cellStyles.writer.getSaveOptions() == null) {
                    throw null;
                }
                // Writing mode tb-lr-v is written as a vertical glyph orientation of 0 instead of
                // style:writing-mode; any other value is written as the writing mode.
                if ("tb-lr-v".equals(cellStyles.props.linkedStyle)) {
                    styleWriter.writeAttribute("style:glyph-orientation-vertical", "0");
                } else {
                    styleWriter.writeAttribute("style:writing-mode", cellStyles.props.linkedStyle);
                }
                // Property 3180 chooses between wrap and no-wrap; getOrDefault supplies a value
                // when the cell does not set it.
                styleWriter.writeAttribute("fo:wrap-option", ((Boolean) cell.propertyStore.getOrDefault(3180)).booleanValue() ? "wrap" : "no-wrap");
                styleWriter.endElement(false);
                tables.context.xmlWriter.endElement(false);
            }
            if (tables.context.isInFlowExport()) {
                CellState layout = tables.currentContainer().currentCell();
                if (layout != null) {
                    // level counts the cells opened in the current row; visitRowEnd fills a row
                    // with covered cells when level is still zero.
                    tables.level++;
                    int gridBefore = cell.getSection().state.getLabelRow();
                    // Before the first cell of a row, gridBefore empty cells are written, one for
                    // each grid column the row skips.
                    if (cell.isFirstInSection() && gridBefore > 0) {
                        for (int index = 0; index < gridBefore; index++) {
                            writer.startElement("table:table-cell");
                            writer.writeText(null);
                            writer.endElement(false);
                        }
                    }
                    writer.startElement("table:table-cell");
                    writer.writeAttribute("table:style-name", tables.nextCellName());
                    int columnsSpanned;
                    // Worked example: with gridBefore 2, a last cell of horizontal span 3 gets 2 +
                    // 1 + 3 = 6 columns. A middle cell of span 1 gets 0, and no attribute is
                    // written, since only values above 1 are.
                    if (cell.isLastInSection() && gridBefore > 0) {
                        columnsSpanned = gridBefore + 1;
                    } else {
                        columnsSpanned = 0;
                    }
                    int columnSpan = layout.horizontalSpan;
                    if (columnSpan > 1) {
                        columnsSpanned += columnSpan;
                    }
                    if (columnsSpanned > 1) {
                        writer.writeIntAttribute("table:number-columns-spanned", columnsSpanned);
                    }
                    // Row spans come from the cell state; a span of 1 writes nothing.
                    int rowSpan = layout.verticalSpan;
                    if (rowSpan > 1) {
                        writer.writeIntAttribute("table:number-rows-spanned", rowSpan);
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public final int visitCommentEnd(AuthorInfo comment)
    {
        ContextHolder comments = this.commentWriter;
        ConvertContext context = comments.context;
        // Only the body flow (mode 1) opens an office:annotation and a span in visitCommentStart,
        // so only that mode closes them here; inComment is cleared in every pass.
        if (context.exportMode == 1) {
            context.xmlWriter.endElement(false);
            comments.stateReader.closeSpan();
        }
        comments.context.inComment = false;
        return 0;
    }

    @Override
    public final int visitCommentRangeStart(StyleIntNode range)
    {
        addWarning(1, "Export of element 'CommentRange' is not supported to this format by Aspose.Words", isInFlowExport());
        return 0;
    }

    @Override
    public final int visitCommentStart(AuthorInfo comment)
    {
        ContextHolder comments = this.commentWriter;
        if (comments == null) {
            throw null;
        }
        // A comment inside an equation is skipped, returning 1, unless visitOfficeMathStart is
        // visiting it at that moment.
        boolean inMath = comment.getParentNode() instanceof MathBlock;
        int result = 1;
        if (!inMath || comments.context.visitingMathComments) {
            ConvertContext context = comments.context;
            context.inComment = true;
            if (context.isSectionMode()) {
                StyleConverter styles = comments.valueWriter;
                if (styles == null) {
                    throw null;
                }
                // Reply comments get a text style only when includeAllComments is set.
                if (!comment.isReply() || styles.context.includeAllComments) {
                    styles.writeStyle(styles.nextTableName(), "text", styles.getStyleName(comment));
                    styles.shapeWriter.write(comment, comment.runProps);
                    styles.context.xmlWriter.endElement(false);
                }
            } else {
                ConvertContext flowContext = comments.context;
                // In the body flow, a comment opens a span and an office:annotation holding
                // dc:creator. Both stay open for the comment's content and are closed by
                // visitCommentEnd. Other non-style passes write nothing for the comment.
                if (flowContext.exportMode == 1) {
                    TrackedChangesExporter tracker = new TrackedChangesExporter(flowContext);
                    if (tracker.exportFormatChange(comment)) {
                        // A comment written as a tracked format change returns 1 before any span
                        // or annotation is opened.
                        return result;
                    }
                    tracker.writeChangeStart(comment);
                    comments.context.endnoteCount = 0;
                    comments.stateReader.openSpan();
                    comments.context.xmlWriter.startElement("office:annotation");
                    Helpers.writeElement(comments.context.xmlWriter, "dc:creator", comment.author, false);
                    tracker.writeChangeEnd(comment);
                }
            }
            result = 0;
        }
        return result;
    }

    @Override
    public final int visitDocumentEnd(Document2 doc)
    {
        ConvertContext context = this.bodyWriter.context;
        // The mode-6 traversal opened nothing here, so it closes nothing. The content traversal
        // closes the two elements opened by visitDocumentStart and then closes the writer.
        if (context.exportMode != 6) {
            XmlWriter writer = context.xmlWriter;
            writer.endElement(false);
            writer.endElement(false);
            writer.close();
        }
        return 0;
    }

    @Override
    public final int visitDocumentStart(Document2 doc)
    {
        // Starts content.xml: warnings first, then the whole automatic-styles pass, the forms
        // block and the tracked changes. exportMode is left at 1, so the rest of this traversal is
        // the body flow.
        this.headerFooterCount = 0;
        // These warnings are given only while isSectionMode holds, so the mode-6 traversal repeats
        // none of them.
        if (StringUtil.isNotEmpty(doc.settings.attachedTemplate)) {
            addWarning(1, "Export of template attached to the document is not supported for ODT format by Aspose.Words.", isSectionMode());
        }
        if (doc.customProperties.getCount() != 0) {
            addWarning(1, "Export of document variables is not supported for ODT format by Aspose.Words.", isSectionMode());
        }
        addWarning(1, "Export of all Document.DocPr members is not supported for ODT format by Aspose.Words except: DocPr.ShowRevisions, DocPr.DocumentProtection, DocPr.DefaultTabStop, DocPr.AutoHyphenation, DocPr.CompatibilityOptions.",
                isSectionMode());
        addWarning(1, "Export of all Document.DocPr.CompatibilityOptions members is not supported for ODT format by Aspose.Words except: DoNotUseHTMLParagraphAutoSpacing, ApplyBreakingRules, NoColumnBalance, NoLeadin.",
                isSectionMode());
        if (doc.settings.embedTrueTypeFonts) {
            // Font embedding is reported with warning type 262144 rather than type 1.
            addWarning(262144, MessageFormatter.format("Fonts are not embedded, as it is not supported for {0} file format.", "ODT"), isSectionMode());
        }
        this.tableStyleCache.clear();
        ContentDocumentHolder content = this.documentWriter;
        // Mode 6 visits the document again only to register package parts, so everything below is
        // skipped in that traversal.
        if (content.context.exportMode != 6) {
            content.formBuilder.write();
            StyleConverter styles = content.styles;
            ConvertContext owner = styles.context;
            XmlWriter writer = owner.xmlWriter;
            // Counters restart before the style pass and again after it, so the body flow draws
            // the same names the style pass wrote.
            owner.resetCounters();
            styles.context.exportMode = 0;
            writer.startElement("office:automatic-styles");
            styles.frameWriter.exportParagraphMarks();
            SectionCollection sections = styles.context.document.document.getSections();
            if (sections == null) {
                throw null;
            }
            // The style pass (mode 0) is a nested traversal: each section is visited from here,
            // with currentSection set to it, before the outer traversal reaches any section.
            NodeIterator sectionIterator = new NodeIterator<>(sections);
            while (sectionIterator.hasNext()) {
                StyleNode section = (StyleNode) sectionIterator.next();
                ConvertContext sectionContext = styles.context;
                sectionContext.currentSection = section;
                section.accept(sectionContext);
            }
            writer.endElement(false);
            styles.context.resetCounters();
            SourceWrapper body = content.bodyWriter;
            XmlWriter bodyOutput = body.context.xmlWriter;
            bodyOutput.startElement("office:body");
            bodyOutput.startElement("office:text");
            body.context.currentParagraph = null;
            ArrayList formFields = new ArrayList<>();
            Document2 sourceDocument = body.context.document.document;
            if (sourceDocument == null) {
                throw null;
            }
            // All nodes of type 25 in the document, at any depth, are collected as form fields;
            // only those of field kind 1 become check boxes in office:forms.
            NodeCollection2 fieldNodes = new NodeCollection2<>(sourceDocument, 25, true);
            if (fieldNodes == null) {
                throw null;
            }
            NodeIterator fieldIterator = new NodeIterator<>(fieldNodes);
            while (fieldIterator.hasNext()) {
                FormField field = (FormField) fieldIterator.next();
                if (field.getFieldKind() == 1) {
                    formFields.add(field);
                }
            }
            // The office:forms block is written only when at least one such field exists.
            if (formFields.size() != 0) {
                XmlWriter formWriter = body.context.xmlWriter;
                formWriter.startElement("office:forms");
                formWriter.startElement("form:form");
                formWriter.writeAttribute("form:control-implementation", "ooo:com.sun.star.form.component.Form");
                for (FormField field : (ArrayList<FormField>) formFields) {
                    if (field.getFieldKind() == 1) {
                        XmlWriter controlWriter = body.context.xmlWriter;
                        controlWriter.startElement("form:checkbox");
                        controlWriter.writeAttribute("form:control-implementation", "ooo:com.sun.star.form.component.CheckBox");
                        // Ids run control0, control1 and so on in collection order; two check
                        // boxes, for example, give control0 and control1.
                        controlWriter.writeAttribute("form:id", MessageFormatter.format("control{0}", body.context.controlCount));
                        if (field.isChecked()) {
                            if (body.context.getSaveOptions() == null) {
                                throw null;
                            }
                            // The checked state is written only for checked boxes, and save
                            // options must be set here or the call fails with a
                            // NullPointerException.
                            controlWriter.writeAttribute("current-state", "checked");
                        }
                        controlWriter.endElement(false);
                        body.context.controlCount++;
                    }
                }
                formWriter.endElement(false);
                formWriter.endElement(false);
                // Reset so that the inline draw:control elements written for type 71 fields in the
                // body flow count from control0 again and repeat these ids in the same order.
                body.context.controlCount = 0;
            }
            // Tracked changes of the current section's table are written before the body content.
            new TrackedChangesExporter(body.context).exportTrackedChanges(body.context.currentSection.getTable());
            // From here on the outer traversal goes on as the body flow.
            body.context.exportMode = 1;
        }
        return 0;
    }

    @Override
    public final int visitFlaggedNode(FlaggedNode fieldEnd)
    {
        // Handles a field end. A nested end only lowers depth3. An outermost end is matched to its
        // start, closes in the flow pass what that start opened, then lowers depth3 and clears the
        // field flags.
        OdfTextWriter fields = this.fieldWriter;
        ConvertContext context = fields.context;
        XmlWriter writer = context.xmlWriter;
        int depth = context.depth3;
        int result = 0;
        // inFieldResult survives only when more than one field is open, the field has a result and
        // no merge field is open; in every other case the end leaves the result.
        if (!(depth > 1 && fields.hasResult && !context.inMergeField)) {
            fields.context.inFieldResult = false;
        }
        boolean nested;
        // An end counts as nested when more than one field is open, or for type 88 when any field
        // is open. Nested ends return 1 and lower depth3 unless they are of type 88.
        if (!FieldUtils.isNewlineType(fieldEnd)) {
            int currentDepth = fields.context.depth3;
            nested = currentDepth > 1 || fieldEnd.level == 88 && currentDepth > 0;
        } else {
            nested = false;
        }
        // Example: with an outer and an inner field open (depth3 is 2), the inner end lowers
        // depth3 to 1 and returns 1. The outer end then finds depth3 at 1 and takes the full path
        // below.
        if (nested) {
            if (fieldEnd.level != 88) {
                fields.context.depth3--;
            }
            result = 1;
        } else {
            int fieldType = fieldEnd.level;
            if (fieldType == 6) {
                fields.context.fieldType6Open = false;
            }
            boolean unpaired;
            findStart: {
                // Outside mode 6, the start is searched backwards among the paragraph's filtered
                // children; node type 22 is a FormFieldNode (a start) and type 24 a FlaggedNode
                // (an end). nesting rises at each end and falls at each start that does not match.
                // A start counts only when its level equals this end's and nesting is zero. An end
                // paired with this one stops the search with no match.
                if (fields.context.exportMode != 6) {
                    ParentNode paragraph = fieldEnd.getStyledBox();
                    // Worked example: for the children [start 3, start 12, end 12, end 3],
                    // scanning back from end 3 meets end 12 (nesting becomes 1), then start 12
                    // (its level differs, nesting back to 0), then start 3 (level 3 at nesting 0),
                    // which is the match.
                    int index = paragraph.newFilteredIterator().indexOf(fieldEnd) - 1;
                    int nesting = 0;
                    while (true) {
                        boolean startFound;
                        if (index >= 0) {
                            Node2 node = paragraph.newFilteredIterator().get(index);
                            if (node.getNodeType() == 24) {
                                nesting++;
                            }
                            if (node.getNodeType() != 24 || !node.isPairedWith(fieldEnd)) {
                                if (!(node.getNodeType() == 22 && ((FormFieldNode) node).level == fieldEnd.level && nesting == 0)) {
                                    if (node.getNodeType() == 22) {
                                        nesting--;
                                    }
                                    index--;
                                    continue;
                                }
                                startFound = true;
                            } else {
                                startFound = false;
                            }
                        } else {
                            startFound = false;
                        }
                        // The end stays unpaired in mode 6, when no start was found (except for
                        // isNewlineType ends), or when its parent is a NamespacedElement. An
                        // unpaired end only moves the current node and leaves depth3 unchanged.
                        if (!startFound && !FieldUtils.isNewlineType(fieldEnd) || fieldEnd.getParentNode() instanceof NamespacedElement) {
                            break;
                        }
                        unpaired = false;
                        break findStart;
                    }
                }
                unpaired = true;
            }
            if (unpaired) {
                fields.context.setCurrentNode(fieldEnd, null);
            } else {
                // Output is written for fields in the main text, or for any field in a pass other
                // than a body pass.
                if (fieldEnd.getStyledBox().isInMainText() || !fields.context.isBodyPass()) {
                    // Flow output happens only outside the style passes and outside mode 5.
                    if (!fields.context.isSectionMode() && fields.context.exportMode != 5) {
                        fields.changes.writeChangeStart(fieldEnd);
                        // A type 88 end closes the text:a opened by its start. Both sides decide
                        // this by the same URL resolution, so the element is closed only when it
                        // was opened.
                        if (fieldEnd.level == 88 && FieldUtils.resolveFileUrl(fields.instruction, fields.context.document.document.documentInfo.getHyperlinkBase(), false) != null) {
                            writer.writeRawEndElement("text:a");
                        }
                        int refType = fieldEnd.level;
                        // Types 3 and 37 close the text:bookmark-ref opened at their start, unless
                        // isBookmarkRefSkipped reports that the start wrote none.
                        if ((refType == 37 || refType == 3) && !fields.isBookmarkRefSkipped()) {
                            fields.context.xmlWriter.writeRawEndElement("text:bookmark-ref");
                            fields.skipBookmarkRef = false;
                        }
                        // Type 12 closes the text:sequence left open by its start, after the
                        // separator has written the number text.
                        if (fieldEnd.level == 12) {
                            writer.writeRawEndElement("text:sequence");
                        }
                        if (fieldEnd.level == 6) {
                            fields.context.fieldType6Open = false;
                        }
                        int indexType = fieldEnd.level;
                        // Types 13 and 8 end the index their start opened. The paragraph inside
                        // text:index-body is closed unless the end is the paragraph's last child,
                        // then text:index-body and the index element are closed, and a new
                        // paragraph with the same element name is started for the text after the
                        // field.
                        if (indexType == 13 || indexType == 8) {
                            XmlWriter output = fields.context.xmlWriter;
                            StyledBox paragraph = fieldEnd.getStyledBox();
                            String elementName = fields.context.getParagraphElementName(paragraph);
                            if (!fieldEnd.isLastChild()) {
                                output.endElement(false);
                            }
                            output.endElement(false);
                            output.endElement(false);
                            fields.context.writeParagraphStart(paragraph, elementName);
                        }
                        String address = FieldUtils.resolveFileUrl(fields.instruction, fields.context.document.document.documentInfo.getHyperlinkBase(), false);
                        int type = fieldEnd.level;
                        // For a type outside this list that isSupported rejects, the start opened
                        // a span in its warning branch, and that span is closed here. A type 88
                        // end whose URL does not resolve is left out of this rule.
                        if (!fields.isSupported(type) && type != 84 && type != 59 && type != 27 && type != 24 && type != 25 && type != 18
                                && type != 16 && type != 19 && type != 30 && type != 70 && type != 83 && type != 71
                                && type != 6 && type != 29 && type != 61 && type != 60 && type != 15 && type != 17
                                && type != 20 && type != 23 && type != 31 && type != 32 && type != 22 && type != 21
                                && type != 85 && type != 33 && type != 26
                                && (address != null || fieldEnd.level != 88)) {
                            fields.runWriter.closeSpan();
                        }
                        // A merge field's \f text (textAfter) follows the field as a plain run.
                        if (StringUtil.isNotEmpty(fields.textAfter)) {
                            fields.runWriter.writeText(new TextSpan(fields.context.document.document, fields.textAfter));
                        }
                        fields.changes.writeChangeEnd(fieldEnd);
                    } else if (FieldUtils.isNewlineType(fieldEnd)) {
                        fields.styles.writeParagraph(fieldEnd.getStyledBox(), false, false);
                    }
                }
                // The flags are cleared after the output above, so those writes still saw them.
                // depth3 falls by one except for type 88 and isNewlineType ends, which mirrors the
                // increment at the start.
                fields.context.setCurrentNode(fieldEnd, null);
                if (fieldType == 59) {
                    fields.context.inMergeField = false;
                }
                if (fieldType != 88 && !FieldUtils.isNewlineType(fieldEnd)) {
                    fields.context.depth3--;
                }
                if (fieldType == 37) {
                    fields.context.inPageRefField = false;
                }
                if (FieldUtils.isNewlineType(fieldEnd)) {
                    fields.context.inSpecialField = false;
                }
            }
        }
        return result;
    }

    @Override
    public final int visitStyledNode(StyledNode separator)
    {
        OdfTextWriter fields = this.fieldWriter;
        ConvertContext context = fields.context;
        // Handles a field separator. It decides whether the runs that follow are a field result
        // and, for bookmark references and sequences, writes the collected text as the open
        // element's content.
        int depth = context.depth3;
        int result = 0;
        // With depth3 exactly 2 and no isNewlineType field open, the separator is skipped by
        // returning 1.
        if (depth > 1 && !context.inSpecialField && depth == 2) {
            result = 1;
        } else if (fields.context.exportMode != 6 && (separator.getStyledBox().isInMainText() || !fields.context.isBodyPass())) {
            if (separator.level == 37) {
                fields.context.inPageRefField = true;
            }
            ConvertContext resultContext = fields.context;
            int type = separator.level;
            // inFieldResult holds only when the start found an end for this field (hasSeparator)
            // and the type is in this list; type 37 counts only outside an isNewlineType field.
            resultContext.inFieldResult = fields.hasSeparator && (type == 27 || type == 24 || type == 25 || type == 16 || type == 18 || type == 19 || type == 30
                    || type == 44 || type == 41 || type == 77 || type == 29 || type == 60 || type == 61 || type == 15
                    || type == 17 || type == 23 || type == 31 || type == 32 || type == 22 || type == 20 || type == 21
                    || type == 7 || type == 45 || type == 70 || type == 83 || type == 71 || type == 6 || type == 3
                    || type == 37 && !resultContext.inSpecialField || type == 85 || type == 26 || type == 33 || type == 59 || type == 12);
            int refType = separator.level;
            ConvertContext flowContext;
            // Text is written only in flow passes outside mode 5 and outside isNewlineType fields.
            // It is written for types 3 and 37 whose start wrote a bookmark-ref, and for type 12.
            boolean writeResultText = ((refType == 3 || refType == 37) && !fields.isBookmarkRefSkipped() || separator.level == 12)
                    && !fields.context.isSectionMode() && (flowContext = fields.context).exportMode != 5
                    && !flowContext.inSpecialField;
            if (writeResultText) {
                int separatorType = separator.level;
                // The collected text starts at getPreviousSibling and follows getNextNode until
                // the first FlaggedNode, which is not included, or until no node is left. The
                // texts are joined in that order: nodes with texts 12 and 3 give 123.
                Node2 node = separator.getPreviousSibling();
                String text = "";
                for (; node != null && (!(node instanceof FlaggedNode) || separatorType != separator.level); node = node.getNextNode(null)) {
                    text = MessageFormatter.format("{0}{1}", text, node.getText());
                }
                fields.context.xmlWriter.writeText(text);
            }
            fields.context.setCurrentNode(separator, null);
            // The tracked-change mark is closed for the same fields that get flow output.
            if ((separator.getStyledBox().isInMainText() || !fields.context.isBodyPass()) && !fields.context.isSectionMode()
                    && fields.context.exportMode != 5) {
                fields.changes.writeChangeEnd(separator);
            }
        }
        return result;
    }

    @Override
    public final int visitFormFieldNode(FormFieldNode fieldStart)
    {
        OdfTextWriter fields = this.fieldWriter;
        // Handles a field start. An outermost start (depth3 not above zero) whose end exists is
        // written for the current pass and raises depth3. A nested start only raises depth3 and
        // returns 1.
        ConvertContext context = fields.context;
        int skipResult = 1;
        // Every start enters a field result; the separator and the end change this later.
        context.inFieldResult = true;
        fields.fieldValue = fieldStart.toDateTime();
        if (fieldStart.level == 4) {
            fields.hasResult = true;
        }
        int depth = fields.context.depth3;
        int noSkip = 0;
        if (depth <= 0) {
            ParentNode paragraph = fieldStart.getStyledBox();
            // The end is searched forward among the paragraph's filtered children. Each start
            // (type 22) raises nesting, each end (type 24) that does not match lowers it, and an
            // end of the same level at nesting zero is the match. Example: [start 3, start 3, end
            // 3, end 3] from the first start: the second start makes nesting 1, the first end
            // brings it back to 0, and the last end matches. A start paired with this one stops
            // the search with no match.
            int index = paragraph.newFilteredIterator().indexOf(fieldStart) + 1;
            int nesting = 0;
            boolean endFound;
            while (true) {
                if (index < paragraph.newFilteredIterator().getCount()) {
                    Node2 node = paragraph.newFilteredIterator().get(index);
                    if (node.getNodeType() == 22) {
                        nesting++;
                    }
                    if (node.getNodeType() != 22 || !node.isPairedWith(fieldStart)) {
                        if (node.getNodeType() == 24 && ((FlaggedNode) node).level == fieldStart.level && nesting == 0) {
                            endFound = true;
                            break;
                        }
                        if (node.getNodeType() == 24) {
                            nesting--;
                        }
                        index++;
                        continue;
                    }
                }
                endFound = false;
                break;
            }
            // hasSeparator records whether the end exists; the separator reads it to decide
            // whether a result follows.
            fields.hasSeparator = endFound;
            // The field is written only outside mode 6, only when its end exists in the paragraph
            // (isNewlineType fields need none), only when its parent is not a NamespacedElement,
            // and for type 71 only when findFormField finds the form field. Otherwise only the
            // current node moves, and depth3 is not raised.
            if (!(fields.context.exportMode != 6 && (endFound || FieldUtils.isNewlineType(fieldStart))
                    && !(fieldStart.getParentNode() instanceof NamespacedElement)
                    && (fieldStart.level != 71 || OdfTextWriter.findFormField(fieldStart) != null))) {
                fields.context.setCurrentNode(fieldStart, null);
            } else {
                if (fieldStart.level == 59) {
                    fields.context.inMergeField = true;
                }
                if (fieldStart.level == 6) {
                    fields.context.fieldType6Open = true;
                }
                // Output is produced only for fields in the main text, or for any field in a pass
                // other than a body pass; the flags above are set either way.
                if (fieldStart.getStyledBox().isInMainText() || !fields.context.isBodyPass()) {
                    if (FieldUtils.isNewlineType(fieldStart)) {
                        fields.context.inSpecialField = true;
                    }
                    String variableValue = "";
                    fields.textBefore = "";
                    fields.textAfter = "";
                    fields.instruction = "";
                    // The instruction is gathered from the siblings reached by getPreviousSibling,
                    // appending each non-blank text found at nesting zero, up to the first node of
                    // type 23 or 24 at nesting zero. A start (22) raises nesting and an end (24)
                    // lowers it, so the text of inner fields is left out.
                    Node2 codeNode = fieldStart.getPreviousSibling();
                    int codeNesting = 0;
                    for (; codeNode != null && (codeNode.getNodeType() != 23 && codeNode.getNodeType() != 24 || codeNesting != 0); codeNode = codeNode.getPreviousSibling()) {
                        int nodeType = codeNode.getNodeType();
                        if (nodeType != 22) {
                            if (nodeType != 24) {
                                if (codeNesting == 0 && codeNode.getNodeType() != 23 && StringUtil.isNotEmpty(MessageFormatter.trim(codeNode.getText(), ' '))) {
                                    fields.instruction = MessageFormatter.concat(fields.instruction, codeNode.getText());
                                }
                            } else {
                                codeNesting--;
                            }
                        } else {
                            codeNesting++;
                        }
                    }
                    // For type 59, the values after the \b and \f switches, with double quotes
                    // trimmed, become the text written before and after the field.
                    if (fieldStart.level == 59) {
                        fields.textBefore = MessageFormatter.trim(FieldUtils.extractValueAfter(fields.instruction, "\\b"), '"');
                        fields.textAfter = MessageFormatter.trim(FieldUtils.extractValueAfter(fields.instruction, "\\f"), '"');
                    }
                    // Style pass: the styles that the flow pass will refer to are written here,
                    // and hasResult is set for the types handled below.
                    if (fields.context.isSectionMode()) {
                        if (FieldUtils.isNewlineType(fieldStart)) {
                            fields.styles.writeParagraph(fieldStart.getStyledBox(), false, false);
                        }
                        fields.hasResult = false;
                        if (fieldStart.level == 59) {
                            fields.hasResult = true;
                            // A text style is written for each non-empty textBefore and textAfter,
                            // matching the two plain runs the flow pass writes around the field.
                            if (StringUtil.isNotEmpty(fields.textBefore)) {
                                fields.styles.writeTextStyle(fieldStart);
                            }
                            if (StringUtil.isNotEmpty(fields.textAfter)) {
                                fields.styles.writeTextStyle(fieldStart);
                            }
                        }
                        // Date and time types get a number:date-style built from the field's date
                        // format; nothing is written when the instruction has no format.
                        int dateType = fieldStart.level;
                        if (dateType == 22 || dateType == 21 || dateType == 23 || dateType == 31 || dateType == 32) {
                            fields.hasResult = true;
                            StyleConverter dateStyles = fields.styles;
                            String dateFormat = FieldUtils.extractDateFormat(fields.instruction);
                            if (dateStyles == null) {
                                throw null;
                            }
                            if (StringUtil.isNotEmpty(dateFormat)) {
                                XmlWriter dateWriter = dateStyles.context.xmlWriter;
                                dateWriter.startElement("number:date-style");
                                dateWriter.writeAttribute("style:name", dateStyles.nextDateTimeName());
                                StyleWrapper defaultFont = dateStyles.context.document.document.layoutCache.get(0).getBindingCache();
                                // When any of the three locale ids of the first style in
                                // layoutCache is 127, the date style is marked for automatic order
                                // taken from the language.
                                if (defaultFont.getLocaleId() == 127 || defaultFont.getLocaleIdBi() == 127 || defaultFont.getLocaleIdFarEast() == 127) {
                                    dateWriter.writeAttribute("number:automatic-order", "true");
                                    dateWriter.writeAttribute("number:format-source", "language");
                                }
                                // Each datePattern match is one token of the format. The groups
                                // that matched set the flags passed to writeNumberStyle for each
                                // date and time component.
                                for (RegexMatch match : StyleConverter.datePattern.matches(dateFormat)) {
                                    if (StringUtil.isNotEmpty(match.groups().get(2).value)) {
                                        Helpers.writeElement(dateStyles.context.xmlWriter, "number:era", null, false);
                                    }
                                    dateStyles.writeNumberStyle("number:year", StringUtil.isNotEmpty(match.groups().get(4).value), StringUtil.isNotEmpty(match.groups().get(3).value), false);
                                    RegexGroupCollection monthGroups = match.groups();
                                    dateStyles.writeNumberStyle("number:month", StringUtil.isNotEmpty(monthGroups.get(8).value) || StringUtil.isNotEmpty(monthGroups.get(6).value),
                                            StringUtil.isNotEmpty(monthGroups.get(7).value) || StringUtil.isNotEmpty(monthGroups.get(5).value),
                                            StringUtil.isNotEmpty(monthGroups.get(6).value) || StringUtil.isNotEmpty(monthGroups.get(5).value));
                                    dateStyles.writeNumberStyle("number:day", StringUtil.isNotEmpty(match.groups().get(12).value), StringUtil.isNotEmpty(match.groups().get(11).value), false);
                                    RegexGroupCollection hourGroups = match.groups();
                                    dateStyles.writeNumberStyle("number:hours", StringUtil.isNotEmpty(hourGroups.get(14).value) || StringUtil.isNotEmpty(hourGroups.get(16).value),
                                            StringUtil.isNotEmpty(hourGroups.get(13).value) || StringUtil.isNotEmpty(hourGroups.get(15).value), false);
                                    dateStyles.writeNumberStyle("number:minutes", StringUtil.isNotEmpty(match.groups().get(18).value), StringUtil.isNotEmpty(match.groups().get(17).value), false);
                                    dateStyles.writeNumberStyle("number:seconds", StringUtil.isNotEmpty(match.groups().get(20).value), StringUtil.isNotEmpty(match.groups().get(19).value), false);
                                    dateStyles.writeNumberStyle("number:day-of-week", StringUtil.isNotEmpty(match.groups().get(10).value), StringUtil.isNotEmpty(match.groups().get(9).value), false);
                                    if (StringUtil.isNotEmpty(match.groups().get(1).value)) {
                                        Helpers.writeElement(dateStyles.context.xmlWriter, "number:am-pm", null, false);
                                    }
                                    // Group 21 is literal text with single quotes trimmed from
                                    // both ends, so 'at' is written as the number:text at.
                                    String literal = MessageFormatter.trim(match.groups().get(21).value, '\'');
                                    if (StringUtil.isNotEmpty(literal)) {
                                        Helpers.writeElement(dateStyles.context.xmlWriter, "number:text", literal, false);
                                    }
                                }
                                dateWriter.endElement(false);
                            }
                        }
                        // Type 71 gets a graphic style under the next frame name, which the flow
                        // pass uses as the draw:style-name of the control.
                        if (fieldStart.level == 71) {
                            fields.hasResult = true;
                            ChartOptions frame = new ChartOptions();
                            frame.fontFamily = "top";
                            frame.level++;
                            fields.frameStyles.props = frame;
                            StyleConverter graphicStyles = fields.styles;
                            graphicStyles.writeStyle(graphicStyles.nextFrameName(), "graphic", null);
                            fields.frameStyles.writeGraphicProperties(false);
                            fields.context.xmlWriter.endElement(false);
                        }
                        // Types that isSupported rejects get a text style for the span the flow
                        // pass opens around their result.
                        if (!fields.isSupported(fieldStart.level)) {
                            fields.hasResult = true;
                            fields.styles.writeTextStyle(fieldStart);
                        }
                    } else if (fields.context.exportMode != 5) {
                        fields.changes.writeChangeStart(fieldStart);
                        fields.hasResult = true;
                        int infoType = fieldStart.level;
                        boolean infoWritten;
                        String elementName;
                        // Types 15, 17 and 20 pass true to writeDocumentInfoField; the other types
                        // in this group pass false.
                        if (infoType != 24) {
                            if (infoType != 25) {
                                if (infoType != 60) {
                                    if (infoType != 61) {
                                        String editableName;
                                        switch (infoType) {
                                            case 15:
                                                editableName = "text:title";
                                                fields.writeDocumentInfoField(editableName, true);
                                                infoWritten = true;
                                                break;
                                            case 16:
                                                elementName = "text:subject";
                                                fields.writeDocumentInfoField(elementName, false);
                                                infoWritten = true;
                                                break;
                                            case 17:
                                                editableName = "text:initial-creator";
                                                fields.writeDocumentInfoField(editableName, true);
                                                infoWritten = true;
                                                break;
                                            case 18:
                                                elementName = "text:keywords";
                                                fields.writeDocumentInfoField(elementName, false);
                                                infoWritten = true;
                                                break;
                                            case 19:
                                                elementName = "text:description";
                                                fields.writeDocumentInfoField(elementName, false);
                                                infoWritten = true;
                                                break;
                                            case 20:
                                                editableName = "text:creator";
                                                fields.writeDocumentInfoField(editableName, true);
                                                infoWritten = true;
                                                break;
                                            default:
                                                infoWritten = false;
                                                break;
                                        }
                                    } else {
                                        elementName = "text:author-initials";
                                        fields.writeDocumentInfoField(elementName, false);
                                        infoWritten = true;
                                    }
                                } else {
                                    elementName = "text:author-name";
                                    fields.writeDocumentInfoField(elementName, false);
                                    infoWritten = true;
                                }
                            } else {
                                elementName = "text:editing-duration";
                                fields.writeDocumentInfoField(elementName, false);
                                infoWritten = true;
                            }
                        } else {
                            elementName = "text:editing-cycles";
                            fields.writeDocumentInfoField(elementName, false);
                            infoWritten = true;
                        }
                        boolean written;
                        if (!infoWritten) {
                            int dateFieldType = fieldStart.level;
                            boolean dateWritten;
                            String dateElement;
                            if (dateFieldType != 31) {
                                if (dateFieldType != 32) {
                                    switch (dateFieldType) {
                                        case 21:
                                            dateElement = "text:creation-date";
                                            fields.writeDateField(dateElement);
                                            dateWritten = true;
                                            break;
                                        case 22:
                                            dateElement = "text:modification-date";
                                            fields.writeDateField(dateElement);
                                            dateWritten = true;
                                            break;
                                        case 23:
                                            dateElement = "text:print-date";
                                            fields.writeDateField(dateElement);
                                            dateWritten = true;
                                            break;
                                        default:
                                            dateWritten = false;
                                            break;
                                    }
                                } else {
                                    dateElement = "text:time";
                                    fields.writeDateField(dateElement);
                                    dateWritten = true;
                                }
                            } else {
                                dateElement = "text:date";
                                fields.writeDateField(dateElement);
                                dateWritten = true;
                            }
                            if (!dateWritten) {
                                int databaseType = fieldStart.level;
                                String databaseElement = "text:database-row-number";
                                boolean databaseWritten;
                                XmlWriter databaseWriter;
                                if (databaseType != 41) {
                                    if (databaseType != 44) {
                                        if (databaseType != 59) {
                                            databaseWritten = false;
                                        } else {
                                            // Type 59 takes the column name after MERGEFIELD, with
                                            // quotes and spaces trimmed.
                                            String columnName = MessageFormatter.trim(MessageFormatter.trim(FieldUtils.extractValueAfter(fields.instruction, "MERGEFIELD"), '"'), ' ');
                                            XmlWriter mergeWriter = fields.context.xmlWriter;
                                            // textBefore is written as a plain run while
                                            // inFieldResult is briefly cleared.
                                            if (StringUtil.isNotEmpty(fields.textBefore)) {
                                                ConvertContext mergeContext = fields.context;
                                                mergeContext.inFieldResult = false;
                                                fields.runWriter.writeText(new TextSpan(mergeContext.document.document, fields.textBefore));
                                                fields.context.inFieldResult = true;
                                            }
                                            fields.runWriter.openSpan();
                                            mergeWriter.writeRawElementOpen("text:database-display");
                                            mergeWriter.writeRawAttribute("text:column-name", columnName);
                                            fields.writeFieldResult();
                                            // The displayed text is the column name inside
                                            // guillemets: the column City shows as «City».
                                            fields.context.xmlWriter.writeText(MessageFormatter.format("\u00ab{0}\u00bb", columnName));
                                            mergeWriter.writeRawEndElement("text:database-display");
                                            fields.runWriter.closeSpan();
                                            databaseWritten = true;
                                        }
                                    } else {
                                        databaseWriter = fields.context.xmlWriter;
                                        databaseWriter.writeRawElementOpen("text:database-row-number");
                                        fields.writeFieldResult();
                                        databaseWriter.writeRawEndElement(databaseElement);
                                        databaseWritten = true;
                                    }
                                } else {
                                    databaseWriter = fields.context.xmlWriter;
                                    databaseWriter.writeRawElementOpen("text:database-next");
                                    fields.writeFieldResult();
                                    databaseElement = "text:database-next";
                                    databaseWriter.writeRawEndElement(databaseElement);
                                    databaseWritten = true;
                                }
                                if (!databaseWritten) {
                                    int formType = fieldStart.level;
                                    boolean formWritten;
                                    XmlWriter formWriter;
                                    String formElement;
                                    if (formType != 70) {
                                        if (formType == 71) {
                                            FormField checkBox = OdfTextWriter.findFormField(fieldStart);
                                            XmlWriter controlWriter = fields.context.xmlWriter;
                                            String size;
                                            // An auto-sized check box is written as a 0.318cm
                                            // square; otherwise its size comes from getHalfValue
                                            // through formatCm.
                                            if (!checkBox.properties.isCheckBoxAutoSize()) {
                                                size = FieldUtils.formatCm(checkBox.getHalfValue());
                                            } else {
                                                size = "0.318cm";
                                            }
                                            fields.runWriter.openSpan();
                                            controlWriter.writeRawElementOpen("draw:control");
                                            controlWriter.writeRawAttribute("draw:style-name", fields.styles.nextFrameName());
                                            controlWriter.writeRawAttribute("svg:width", size);
                                            controlWriter.writeRawAttribute("svg:height", size);
                                            controlWriter.writeRawAttribute("text:anchor-type", "as-char");
                                            // The draw:control value uses the same control{n} id
                                            // as the matching form:checkbox in office:forms,
                                            // because both counts start from zero.
                                            controlWriter.writeRawAttribute("draw:control", MessageFormatter.format("control{0}", fields.context.controlCount));
                                            controlWriter.writeChunk(">", false);
                                            controlWriter.writeRawEndElement("draw:control");
                                            fields.runWriter.closeSpan();
                                            fields.context.controlCount++;
                                            formWritten = true;
                                        } else if (formType != 83) {
                                            formWritten = false;
                                        } else {
                                            FormField dropDown = fieldStart.getFormField();
                                            // A drop-down without its form field writes nothing
                                            // but still counts as handled; the text input below
                                            // works the same way.
                                            if (dropDown != null) {
                                                if (fields.context.getSaveOptions() == null) {
                                                    throw null;
                                                }
                                                formWriter = fields.context.xmlWriter;
                                                fields.runWriter.openSpan();
                                                formWriter.writeChunk("<text:drop-down>", false);
                                                // Each option becomes an empty text:label carrying
                                                // the option as its value, and the selected item
                                                // follows as text.
                                                for (String item : dropDown.getOptions()) {
                                                    formWriter.writeRawElementOpen("text:label");
                                                    formWriter.writeRawAttribute("text:value", item);
                                                    formWriter.writeChunk(">", false);
                                                    formWriter.writeRawEndElement("text:label");
                                                }
                                                formWriter.writeText(dropDown.getSelectedItem());
                                                formElement = "text:drop-down";
                                                formWriter.writeRawEndElement(formElement);
                                                fields.runWriter.closeSpan();
                                            }
                                            formWritten = true;
                                        }
                                    } else {
                                        FormField textInput = fieldStart.getFormField();
                                        if (textInput != null) {
                                            formWriter = fields.context.xmlWriter;
                                            fields.runWriter.openSpan();
                                            formWriter.writeRawElementOpen("text:text-input");
                                            formWriter.writeRawAttribute("text:description", textInput.properties.getHelpText());
                                            formWriter.writeChunk(">", false);
                                            formWriter.writeText(textInput.getText());
                                            formElement = "text:text-input";
                                            formWriter.writeRawEndElement(formElement);
                                            fields.runWriter.closeSpan();
                                        }
                                        formWritten = true;
                                    }
                                    if (!formWritten) {
                                        int statisticType = fieldStart.level;
                                        boolean statisticWritten;
                                        String statisticElement;
                                        if (statisticType != 26) {
                                            if (statisticType != 27) {
                                                statisticWritten = false;
                                            } else {
                                                statisticElement = "text:word-count";
                                                fields.writeStatisticField(statisticElement);
                                                statisticWritten = true;
                                            }
                                        } else {
                                            statisticElement = "text:page-count";
                                            fields.writeStatisticField(statisticElement);
                                            statisticWritten = true;
                                        }
                                        written = statisticWritten;
                                    } else {
                                        written = true;
                                    }
                                } else {
                                    written = true;
                                }
                            } else {
                                written = true;
                            }
                        } else {
                            written = true;
                        }
                        // The remaining types. Labelled blocks let each branch jump past the rest:
                        // fieldWritten ends the field, and bookmarkReference leads to the
                        // reference code used by types 3 and 37.
                        fieldWritten: {
                            if (!written) {
                                int type = fieldStart.level;
                                int keyIndex = 3;
                                bookmarkReference: {
                                    if (type != 3) {
                                        if (type != 4) {
                                            if (type != 6) {
                                                if (type != 8) {
                                                    if (type == 33) {
                                                        // Type 33 writes the page-number of the current
                                                        // page, in the numbering format taken from the
                                                        // instruction.
                                                        XmlWriter pageWriter = fields.context.xmlWriter;
                                                        fields.runWriter.openSpan();
                                                        pageWriter.writeRawElementOpen("text:page-number");
                                                        pageWriter.writeRawAttribute("style:num-format", FieldUtils.getNumberingFormat(fields.instruction));
                                                        pageWriter.writeRawAttribute("text:select-page", "current");
                                                        pageWriter.writeChunk(">", false);
                                                        pageWriter.writeRawEndElement("text:page-number");
                                                        fields.runWriter.closeSpan();
                                                        break fieldWritten;
                                                    }
                                                    if (type == 37) {
                                                        break bookmarkReference;
                                                    }
                                                    // Type 88 opens text:a only when the instruction
                                                    // yields a URL. The element stays open for the
                                                    // result, and visitFlaggedNode closes it; a target
                                                    // frame comes from the \t switch.
                                                    if (type == 88) {
                                                        ConvertContext linkContext = fields.context;
                                                        XmlWriter linkWriter = linkContext.xmlWriter;
                                                        String address = FieldUtils.resolveFileUrl(fields.instruction, linkContext.document.document.documentInfo.getHyperlinkBase(), false);
                                                        if (address != null) {
                                                            // Inside an isNewlineType field, no span is opened
                                                            // for the link.
                                                            if (!fields.context.inSpecialField) {
                                                                fields.runWriter.openSpan();
                                                            }
                                                            linkWriter.writeRawElementOpen("text:a");
                                                            linkWriter.writeRawAttribute("xlink:type", "simple");
                                                            String targetFrame = MessageFormatter.trim(MessageFormatter.trim(FieldUtils.extractValueAfter(fields.instruction, "\\t"), '"'), ' ');
                                                            if (StringUtil.isNotEmpty(targetFrame)) {
                                                                linkWriter.writeRawAttribute("office:target-frame-name", targetFrame);
                                                            }
                                                            linkWriter.writeRawAttribute("xlink:href", address);
                                                            linkWriter.writeChunk(">", false);
                                                        }
                                                        break fieldWritten;
                                                    }
                                                    // Type 12 opens a text:sequence named after SEQ,
                                                    // with a formula that adds 1 to the named sequence.
                                                    // The separator writes its text and the end closes
                                                    // it.
                                                    if (type == 12) {
                                                        XmlWriter sequenceWriter = fields.context.xmlWriter;
                                                        String sequenceName = FieldUtils.extractValueAfter(fields.instruction, "SEQ");
                                                        fields.runWriter.openSpan();
                                                        sequenceWriter.writeRawElementOpen("text:sequence");
                                                        if (sequenceName != null) {
                                                            sequenceWriter.writeRawAttribute("text:name", sequenceName);
                                                            sequenceWriter.writeRawAttribute("text:formula", MessageFormatter.format("ooow:{0}+1", sequenceName));
                                                        }
                                                        sequenceWriter.writeRawAttribute("style:num-format", FieldUtils.getNumberingFormat(fields.instruction));
                                                        sequenceWriter.writeChunk(">", false);
                                                        break fieldWritten;
                                                    }
                                                    if (type != 13) {
                                                        if (type != 29) {
                                                            // Type 30 builds an element name with its display
                                                            // attribute inline: full when the instruction has
                                                            // \p, otherwise name-and-extension.
                                                            if (type == 30) {
                                                                fields.writeDocumentInfoField(MessageFormatter.format("text:template-name text:display=\"{0}\"",
                                                                        fields.instruction.indexOf("\\p") == -1
                                                                        ? "name-and-extension" : "full"), true);
                                                                break fieldWritten;
                                                            }
                                                            if (type != 84) {
                                                                if (type != 85) {
                                                                    // Types not handled above: a warning is chosen by
                                                                    // type, hasResult is cleared, and for types that
                                                                    // isSupported rejects a span is opened, which the
                                                                    // field end closes.
                                                                    String typeName = FieldNameUtils.getName(type);
                                                                    int unsupportedType = fieldStart.level;
                                                                    // Warning classes: types 7, 10, 11, 14, 28, 34, 35,
                                                                    // 38, 42, 43, 45, 48 to 54, 56, 57, 62 to 69, 72,
                                                                    // 74, 75, 77, 79, 80, 90 to 94, 6301 and 6302 get
                                                                    // the "by ODT format" message. Types 0, 1, 2, 5, 9,
                                                                    // 36, 39, 40, 46, 47, 55, 58, 73, 78, 81, 87, 89,
                                                                    // 95, 1980 and 100500 get the "to this format"
                                                                    // message. Any other type gets no warning.
                                                                    warned: {
                                                                        ConvertContext warningContext;
                                                                        String message;
                                                                        messageChosen: {
                                                                            unsupportedByOdt: {
                                                                                if (unsupportedType != 0 && unsupportedType != 1 && unsupportedType != 2) {
                                                                                    if (unsupportedType != 5) {
                                                                                        if (unsupportedType == 7 || unsupportedType == 42 || unsupportedType == 43
                                                                                                || unsupportedType == 7 || unsupportedType == 14 || unsupportedType == 28) {
                                                                                            break unsupportedByOdt;
                                                                                        }
                                                                                        if (unsupportedType != 87 && unsupportedType != 1980 && unsupportedType != 100500) {
                                                                                            if (unsupportedType == 6301 || unsupportedType == 6302) {
                                                                                                break unsupportedByOdt;
                                                                                            }
                                                                                            unsupportedByLibrary: switch (unsupportedType) {
                                                                                                case 45:
                                                                                                case 48:
                                                                                                case 49:
                                                                                                case 50:
                                                                                                case 51:
                                                                                                case 52:
                                                                                                case 53:
                                                                                                case 54:
                                                                                                case 56:
                                                                                                case 57:
                                                                                                    break unsupportedByOdt;
                                                                                                case 46:
                                                                                                case 47:
                                                                                                case 55:
                                                                                                case 58:
                                                                                                    break;
                                                                                                default:
                                                                                                    switch (unsupportedType) {
                                                                                                        case 9:
                                                                                                            break;
                                                                                                        case 10:
                                                                                                        case 11:
                                                                                                            break unsupportedByOdt;
                                                                                                        default:
                                                                                                            switch (unsupportedType) {
                                                                                                                case 34:
                                                                                                                case 35:
                                                                                                                    break unsupportedByOdt;
                                                                                                                case 36:
                                                                                                                    break unsupportedByLibrary;
                                                                                                                default:
                                                                                                                    switch (unsupportedType) {
                                                                                                                        case 38:
                                                                                                                            break unsupportedByOdt;
                                                                                                                        case 39:
                                                                                                                        case 40:
                                                                                                                            break unsupportedByLibrary;
                                                                                                                        default:
                                                                                                                            switch (unsupportedType) {
                                                                                                                                case 62:
                                                                                                                                case 63:
                                                                                                                                case 64:
                                                                                                                                case 65:
                                                                                                                                case 66:
                                                                                                                                case 67:
                                                                                                                                case 68:
                                                                                                                                case 69:
                                                                                                                                    break unsupportedByOdt;
                                                                                                                                default:
                                                                                                                                    switch (unsupportedType) {
                                                                                                                                        case 72:
                                                                                                                                        case 74:
                                                                                                                                        case 75:
                                                                                                                                            break unsupportedByOdt;
                                                                                                                                        case 73:
                                                                                                                                            break unsupportedByLibrary;
                                                                                                                                        default:
                                                                                                                                            switch (unsupportedType) {
                                                                                                                                                case 77:
                                                                                                                                                case 79:
                                                                                                                                                case 80:
                                                                                                                                                    break unsupportedByOdt;
                                                                                                                                                case 78:
                                                                                                                                                case 81:
                                                                                                                                                    break unsupportedByLibrary;
                                                                                                                                                default:
                                                                                                                                                    switch (unsupportedType) {
                                                                                                                                                        case 89:
                                                                                                                                                        case 95:
                                                                                                                                                            break unsupportedByLibrary;
                                                                                                                                                        case 90:
                                                                                                                                                        case 91:
                                                                                                                                                        case 92:
                                                                                                                                                        case 93:
                                                                                                                                                        case 94:
                                                                                                                                                            break unsupportedByOdt;
                                                                                                                                                        default:
                                                                                                                                                            break warned;
                                                                                                                                                    }
                                                                                                                                            }
                                                                                                                                    }
                                                                                                                            }
                                                                                                                    }
                                                                                                            }
                                                                                                    }
                                                                                                    break;
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                    warningContext = fields.context;
                                                                                    message = MessageFormatter.format("Export of FieldType.{0} is not supported {1}",
                                                                                            typeName, "to this format by Aspose.Words.");
                                                                                    break messageChosen;
                                                                                }
                                                                            }
                                                                            warningContext = fields.context;
                                                                            message = MessageFormatter.format("Export of FieldType.{0} is not supported {1}",
                                                                                    typeName, "by ODT format.");
                                                                        }
                                                                        // addContentWarning passes the message on only in
                                                                        // flow passes.
                                                                        warningContext.addContentWarning(message);
                                                                    }
                                                                    fields.hasResult = false;
                                                                    // The span opened here is closed by
                                                                    // visitFlaggedNode, which closes one for unsupported
                                                                    // types outside its list.
                                                                    if (!fields.isSupported(fieldStart.level)) {
                                                                        fields.runWriter.openSpan();
                                                                    }
                                                                    break fieldWritten;
                                                                }
                                                                // Type 85: the property name after DOCPROPERTY is
                                                                // looked up, lower-cased, in PARAGRAPH_TOKENS. Index
                                                                // 0 writes a paragraph count, index 1 a character
                                                                // count, and any other result a text:user-defined
                                                                // named after the property.
                                                                String propertyName = FieldUtils.extractValueAfter(fields.instruction, "DOCPROPERTY");
                                                                int propertyIndex = OdfTextWriter.PARAGRAPH_TOKENS.indexOf(propertyName.toLowerCase());
                                                                String statisticElement;
                                                                if (propertyIndex == 0) {
                                                                    statisticElement = "text:paragraph-count";
                                                                    fields.writeStatisticField(statisticElement);
                                                                    break fieldWritten;
                                                                }
                                                                if (propertyIndex == 1) {
                                                                    statisticElement = "text:character-count";
                                                                    fields.writeStatisticField(statisticElement);
                                                                    break fieldWritten;
                                                                }
                                                                XmlWriter userWriter = fields.context.xmlWriter;
                                                                fields.runWriter.openSpan();
                                                                userWriter.writeRawElementOpen("text:user-defined");
                                                                userWriter.writeRawAttribute("text:name", propertyName);
                                                                userWriter.writeChunk(">", false);
                                                                userWriter.writeRawEndElement("text:user-defined");
                                                            } else {
                                                                // Type 84 writes only a warning and, when the field
                                                                // has a result, that result as text inside a span.
                                                                ConvertContext advanceContext = fields.context;
                                                                advanceContext.addWarning(1,
                                                                        "Export of FieldType.FieldAdvance is not supported by ODT format.",
                                                                        advanceContext.isInFlowExport());
                                                                if (!fields.hasFieldResult()) {
                                                                    break fieldWritten;
                                                                }
                                                                fields.runWriter.openSpan();
                                                                fields.context.xmlWriter.writeText(fields.getFieldResult());
                                                            }
                                                        } else {
                                                            // Type 29 writes text:file-name, with display full
                                                            // when the instruction contains \p between spaces,
                                                            // otherwise name-and-extension.
                                                            fields.runWriter.openSpan();
                                                            fields.context.xmlWriter.writeRawElementOpen("text:file-name");
                                                            fields.context.xmlWriter.writeRawAttribute("text:display",
                                                                    fields.instruction.indexOf(" \\p ") != -1 ? "full"
                                                                    : "name-and-extension");
                                                            fields.context.xmlWriter.writeChunk("/>", false);
                                                        }
                                                        // Closes the span opened by whichever of the type
                                                        // 29, 84 or 85 branches reached this point.
                                                        fields.runWriter.closeSpan();
                                                        break fieldWritten;
                                                    }
                                                }
                                                // Types 8 and 13 open an index: type 8 an
                                                // alphabetical index, any other type here a table of
                                                // contents. The index gets a source block, one entry
                                                // template per outline level and a text:index-body,
                                                // all left open for the entries; visitFlaggedNode
                                                // closes them.
                                                XmlWriter indexOutput = fields.context.xmlWriter;
                                                StyledBox indexParagraph = fieldStart.getStyledBox();
                                                String paragraphElement = fields.context.getParagraphElementName(indexParagraph);
                                                // outlineCounter restarts at zero for each index.
                                                fields.context.outlineCounter = 0;
                                                String indexElement;
                                                if (fieldStart.level == 8) {
                                                    indexElement = "text:alphabetical-index";
                                                } else {
                                                    indexElement = "text:table-of-content";
                                                }
                                                // The current paragraph is closed first, unless the
                                                // field start is its last child.
                                                if (!fieldStart.isLastChild()) {
                                                    indexOutput.endElement(false);
                                                }
                                                indexOutput.startElement(indexElement);
                                                XmlWriter sourceWriter = fields.context.xmlWriter;
                                                String sourceElement = MessageFormatter.format("{0}-source", indexElement);
                                                String templateElement = MessageFormatter.format("{0}-entry-template", indexElement);
                                                // Worked example: a value "1-3" after o loses its
                                                // quotes and splits into 1 and 3, so the source gets
                                                // outline level 3 and three templates are written.
                                                // Without a range, 9 levels are used.
                                                String[] levelRange = MessageFormatter.split(MessageFormatter.trim(FieldUtils.extractValueAfter(fields.instruction, "o"), '"'), '-');
                                                // Entry styles come from layoutCache at the level
                                                // plus 19 for type 13 and plus 10 for type 8; level
                                                // 0 of a table of contents therefore uses the style
                                                // at index 19.
                                                int styleOffset = fieldStart.level == 13 ? 19 : 10;
                                                sourceWriter.startElement(sourceElement);
                                                int levelCount;
                                                if (levelRange.length > 1) {
                                                    sourceWriter.writeAttribute("text:outline-level", levelRange[1]);
                                                    levelCount = Formats.parseInt(levelRange[1]);
                                                } else {
                                                    levelCount = 9;
                                                    sourceWriter.writeIntAttribute("text:outline-level", 9);
                                                }
                                                Helpers.writeElement(sourceWriter, "text:index-title-template", null, false);
                                                int nextLevel;
                                                for (int level = 0; level < levelCount; level = nextLevel) {
                                                    XmlWriter templateWriter = fields.context.xmlWriter;
                                                    templateWriter.startElement(templateElement);
                                                    nextLevel = level + 1;
                                                    // Templates are numbered from 1, so level 0 writes
                                                    // outline level 1.
                                                    templateWriter.writeIntAttribute("text:outline-level", nextLevel);
                                                    templateWriter.writeAttribute("text:style-name", ConnectorType.getListStyleName(fields.context.document.document.layoutCache.get(level + styleOffset)));
                                                    templateWriter.startElement("text:index-entry-chapter");
                                                    templateWriter.writeText(null);
                                                    templateWriter.endElement(false);
                                                    templateWriter.startElement("text:index-entry-text");
                                                    templateWriter.writeText(null);
                                                    templateWriter.endElement(false);
                                                    templateWriter.startElement("text:index-entry-tab-stop");
                                                    templateWriter.writeAttribute("style:type", "right");
                                                    templateWriter.writeAttribute("style:leader-char", ".");
                                                    templateWriter.endElement(false);
                                                    templateWriter.startElement("text:index-entry-page-number");
                                                    templateWriter.writeText(null);
                                                    templateWriter.endElement(false);
                                                    templateWriter.endElement(false);
                                                }
                                                sourceWriter.endElement(false);
                                                indexOutput.startElement("text:index-body");
                                                fields.context.writeParagraphStart(indexParagraph, paragraphElement);
                                                break fieldWritten;
                                            }
                                            // Type 6 sets a variable; its name and value are cut
                                            // from the instruction after "SET ".
                                            XmlWriter variableWriter = fields.context.xmlWriter;
                                            String instruction = fields.instruction;
                                            int setIndex;
                                            String variableName;
                                            // Worked example: for SET total "42", the text after
                                            // SET is total "42". The name ends at the first quote,
                                            // giving total, and the value runs between the next
                                            // pair of quotes, giving 42. Without quotes, spaces
                                            // mark where each part ends.
                                            if (StringUtil.isNotEmpty(instruction) && (setIndex = instruction.indexOf("SET ")) != -1) {
                                                setIndex += 4;
                                                String rest = MessageFormatter.trim(instruction.substring(setIndex), ' ');
                                                int nameEnd = rest.indexOf("\"");
                                                if (nameEnd == -1) {
                                                    nameEnd = rest.indexOf(" ");
                                                }
                                                variableName = MessageFormatter.trim(MessageFormatter.trim(rest.substring(0,
                                                        nameEnd == -1 ? rest.length() : nameEnd), ' '), '"');
                                            } else {
                                                variableName = "";
                                            }
                                            fields.runWriter.openSpan();
                                            variableWriter.writeRawElementOpen("text:variable-set");
                                            variableWriter.writeRawAttribute("text:name", variableName);
                                            variableWriter.writeRawAttribute("office:value-type", "string");
                                            variableWriter.writeChunk(">", false);
                                            String valueInstruction = fields.instruction;
                                            if (StringUtil.isNotEmpty(valueInstruction)) {
                                                int nameIndex = valueInstruction.indexOf(variableName);
                                                if (nameIndex != -1) {
                                                    int afterName = variableName.length() + nameIndex;
                                                    int valueStart = valueInstruction.indexOf(valueInstruction.indexOf("\"", afterName) != -1 ? "\""
                                                            : " ", afterName);
                                                    if (valueStart != -1) {
                                                        valueStart++;
                                                        int valueEnd = valueInstruction.indexOf("\"", valueStart);
                                                        if (valueEnd == -1) {
                                                            valueEnd = valueInstruction.indexOf(" ", valueStart);
                                                        }
                                                        variableValue = valueInstruction.substring(valueStart,
                                                                valueEnd == -1 ? valueInstruction.length() : valueEnd);
                                                    }
                                                }
                                            }
                                            variableWriter.writeText(variableValue);
                                            variableWriter.writeRawEndElement("text:variable-set");
                                            fields.runWriter.closeSpan();
                                            // The name is kept so that a later type 3 or 37
                                            // reference to the same variable can be left out.
                                            fields.variableName = variableName;
                                            break fieldWritten;
                                        }
                                        XmlWriter markWriter = fields.context.xmlWriter;
                                        // Type 4 writes an alphabetical-index mark from the
                                        // instruction with every XE and every double quote removed
                                        // and the rest split at colons. Fruit:Apple gives key1
                                        // Fruit and string-value Apple; Fruit:Apple:Red:Dark gives
                                        // key1 Fruit, key2 Apple and string-value Red:Dark.
                                        String[] keys = MessageFormatter.split(MessageFormatter.trim(fields.instruction.replace("XE", "").replace("\"", ""), ' '),
                                                ':');
                                        int keyCount = keys.length;
                                        markWriter.startElement("text:alphabetical-index-mark");
                                        if (keyCount > 0) {
                                            markWriter.writeAttribute(keyCount == 1 ? "text:string-value" : "text:key1", keys[0]);
                                            if (keyCount > 1) {
                                                markWriter.writeAttribute(keyCount == 2 ? "text:string-value" : "text:key2", keys[1]);
                                                if (keyCount > 2) {
                                                    String entryText = keys[2];
                                                    for (; keyIndex < keyCount; keyIndex++) {
                                                        entryText = MessageFormatter.format("{0}:{1}", entryText, keys[keyIndex]);
                                                    }
                                                    markWriter.writeAttribute("text:string-value", entryText);
                                                }
                                            }
                                        }
                                        markWriter.endElement(false);
                                        break fieldWritten;
                                    }
                                }
                                // Types 3 and 37 write a bookmark reference. The exception is when
                                // the getNextSibling node is a type 6 field end and the reference
                                // name equals the variable the last type 6 field set;
                                // skipBookmarkRef then makes the separator and the end write
                                // nothing for it.
                                String bookmarkName = fields.getReferenceName();
                                Node2 previous = fieldStart.getNextSibling();
                                FlaggedNode previousEnd = previous instanceof FlaggedNode ? (FlaggedNode) previous : null;
                                if (previousEnd != null && previousEnd.level == 6 && MessageFormatter.equals(bookmarkName, fields.variableName)) {
                                    fields.skipBookmarkRef = true;
                                } else {
                                    fields.skipBookmarkRef = false;
                                    XmlWriter referenceWriter = fields.context.xmlWriter;
                                    referenceWriter.writeRawElementOpen("text:bookmark-ref");
                                    // Type 37 refers to the page. Other types refer to direction
                                    // when the instruction has \p after a space, and to text
                                    // otherwise.
                                    referenceWriter.writeRawAttribute("text:reference-format",
                                            fieldStart.level == 37 ? "page" : fields.instruction.indexOf(" \\p") != -1 ? "direction" : "text");
                                    referenceWriter.writeRawAttribute("text:ref-name", bookmarkName);
                                    referenceWriter.writeChunk(">", false);
                                }
                            }
                        }
                        fields.changes.writeChangeEnd(fieldStart);
                    }
                }
                // depth3 rises for every written start except type 88 and isNewlineType fields,
                // which matches the decrement at the end.
                fields.context.setCurrentNode(fieldStart, null);
                if (fieldStart.level != 88 && !FieldUtils.isNewlineType(fieldStart)) {
                    fields.context.depth3++;
                }
            }
            return 0;
        }
        // Nested start: no output, depth3 rises by the same rule, and 1 is returned.
        if ((fieldStart.level != 88 && !FieldUtils.isNewlineType(fieldStart) ? 1 : noSkip) != 0) {
            fields.context.depth3++;
        }
        return skipResult;
    }

    /**
     * A heading paragraph becomes text:h unless it sits inside a shape that is not written as a
     * text box (isAnchoredFrame): shape text holds only text:p.
     */
    public final String getParagraphElementName(StyledBox paragraph)
    {
        boolean heading;
        if (paragraph.getLineState().isHeading()) {
            if (paragraph.getParentNode() instanceof PictureShape2) {
                ParentNode parent = paragraph.getParentNode();
                heading = DrawWriter.isAnchoredFrame(parent instanceof PictureShape2 ? (PictureShape2) parent : null);
            } else {
                heading = true;
            }
        } else {
            heading = false;
        }
        if (heading) {
            return "text:h";
        }
        return "text:p";
    }

    @Override
    public final int visitFootnoteEnd(Footnote footnote)
    {
        RunRenderFilter notes = this.footnoteWriter;
        // Flow side of a note: closes text:note-body, text:note and the span opened by
        // visitFootnoteStart, then puts back the runs the style pass detached.
        if (notes.canRender(footnote) && !notes.context.isSectionMode()) {
            XmlWriter writer = notes.context.xmlWriter;
            writer.endElement(false);
            writer.endElement(false);
            writer.writeRawEndElement("text:span");
            notes.context.inNoteText = false;
            StyledBox paragraph = footnote.getPrevious();
            // When the style pass cut a run, that shortened run (the paragraph's getRowElement) is
            // removed first. Every stored run, including the uncut copy, is then popped from the
            // stack and inserted relative to getRowElement.
            if (notes.splitRun) {
                paragraph.getRowElement().removeFromParent();
                notes.splitRun = false;
            }
            while (notes.removedRuns.size() > 0) {
                paragraph.insertChild((TextSpan) notes.removedRuns.pop(), paragraph.getRowElement(), false);
            }
        }
        return 0;
    }

    @Override
    public final int visitFootnoteStart(Footnote footnote)
    {
        RunRenderFilter notes = this.footnoteWriter;
        if (notes == null) {
            throw null;
        }
        // The seen flags are set in every pass, before canRender is checked.
        if (footnote.footnoteType == 1) {
            notes.context.endnoteSeen = true;
        }
        if (footnote.footnoteType == 0) {
            notes.context.footnoteSeen = true;
        }
        if (notes.canRender(footnote)) {
            if (notes.context.isSectionMode()) {
                // A custom reference mark is detached from the first paragraph while the styles are written.
                detachMark: {
                    // Worked example for an unnumbered note whose label has length 3: starting at
                    // the paragraph's getRowElement and moving by getPreviousSibling, a
                    // 2-character run is removed and pushed, leaving 1. The next run has 5
                    // characters, more than 1, so a copy of it is pushed and the run itself gets
                    // keepRange(0, 1). The detaching stops early when the remainder reaches 0 or
                    // no run is left.
                    if (!footnote.numbered) {
                        int length = footnote.label.length();
                        TextSpan run;
                        TextSpan next;
                        for (run = footnote.getPrevious().getRowElement(); run.getTextLength() <= length; run = next) {
                            next = (TextSpan) run.getPreviousSibling();
                            notes.removedRuns.push(run);
                            run.removeFromParent();
                            length -= run.getTextLength();
                            if (length <= 0 || next == null) {
                                break detachMark;
                            }
                        }
                        notes.splitRun = true;
                        notes.removedRuns.push(run.copy(false));
                        run.keepRange(0, length, false);
                    }
                }
                // Unless its run properties hold attribute 1330, the note reference gets a text
                // style under the next text-style name.
                if (!footnote.runProps.hasAttribute(1330)) {
                    StyleConverter styles = notes.styles;
                    styles.writeStyle(styles.nextTableName(), "text", styles.getStyleName(footnote));
                    TextStyleWriter properties = styles.shapeWriter;
                    properties.collectAndCheck(footnote, footnote.runProps, false);
                    if (properties.props.attrCount > 0) {
                        properties.writeProperties(false);
                    }
                    styles.context.xmlWriter.endElement(false);
                }
            } else {
                // Flow side: a span with the next text-style name wraps text:note. footnoteType 1
                // gives the class endnote, and any other value gives footnote.
                XmlWriter writer = notes.context.xmlWriter;
                String noteClass = footnote.footnoteType == 1 ? "endnote" : "footnote";
                writer.writeRawElementOpen("text:span");
                writer.writeRawAttribute("text:style-name", notes.styles.nextTableName());
                writer.writeChunk(">", false);
                writer.startElement("text:note");
                writer.writeAttribute("text:note-class", noteClass);
                XmlWriter citationWriter = notes.context.xmlWriter;
                citationWriter.startElement("text:note-citation");
                // An unnumbered note writes its label both as the citation's label attribute and
                // as its text; a numbered note leaves the citation empty.
                if (!footnote.numbered) {
                    citationWriter.writeAttribute("text:label", footnote.label);
                    citationWriter.writeText(footnote.label);
                }
                citationWriter.endElement(false);
                // note-body stays open for the note's paragraphs, and inNoteText stays raised
                // until visitFootnoteEnd.
                writer.startElement("text:note-body");
                notes.context.inNoteText = true;
            }
        }
        return 0;
    }

    @Override
    public final ContentTypeHolder create(WriteContext document)
    {
        // Runs the whole export: content.xml, meta.xml, the styles part, a mode-6 traversal, then
        // the manifest and settings, and finally saves the package. The order matters: the styles
        // part reads footnoteSeen, endnoteSeen and markerStyles, and only the content traversal
        // fills them.
        this.document = document;
        this.inFieldResult = false;
        this.bodySectionStartFlag = false;
        this.endnoteSeen = false;
        this.footnoteSeen = false;
        this.tableStyleCache = new WrapperHolder();
        this.markerStyles = new EntryIndex();
        this.strokeDashStyles = new EntryIndex();
        this.gradientStyles = new EntryIndex();
        this.pendingNodes = new ArrayList<>();
        this.pendingFrames = new ArrayList<>();
        this.manifestEntries = new ArrayList<>();
        this.bookmarkNodes = new ArrayList<>();
        // Each helper writer is built with this context, so all of them share its xmlWriter,
        // counters and flags.
        this.fieldWriter = new OdfTextWriter(this);
        this.frameWriter = new DrawWriter(this);
        this.bodyWriter = new SourceWrapper(this);
        this.sectionsWriter = new RelationsHolder(this);
        this.bookmarkWriter = new FrameWriter(this);
        this.bookmarkExporter = new ParagraphWriter(this);
        this.footnoteWriter = new RunRenderFilter(this);
        this.annotationWriter = new HeaderFooterNamer(this);
        this.textFieldWriter = new TextRunWriter(this);
        this.tableExporter = new ParserState(this);
        this.commentWriter = new ContextHolder(this);
        this.outputBuffer = new IntHashMap2(0);
        this.fontTable = new OdfPackage();
        // content.xml: the declaration and root element are written here, and the document
        // traversal writes the rest; visitDocumentEnd closes the body elements and the writer.
        ContentDocumentHolder contentWriter = new ContentDocumentHolder(this);
        this.documentWriter = contentWriter;
        XmlWriter contentXml = contentWriter.writer;
        ConvertContext contentContext = contentWriter.context;
        contentXml.output.writeStartDocument("\"yes\"");
        contentXml.startElement("office:document-content");
        contentXml.writeDocumentNamespaces(contentContext);
        // The generator comment is written only when exportGeneratorName is set.
        boolean writeGenerator = contentWriter.context.getSaveOptions().exportGeneratorName;
        String generatorName = "Aspose.Words for Android 17.2.0.0";
        if (writeGenerator) {
            contentWriter.writer.writeComment(MessageFormatter.format(" Generated by {0} ", "Aspose.Words for Android 17.2.0.0"));
        }
        ConvertContext visitingContext = contentWriter.context;
        // This traversal runs the mode-0 style pass nested inside visitDocumentStart and then the
        // body flow in mode 1.
        visitingContext.document.document.accept(visitingContext);
        // meta.xml: generator, title, description, subject, keywords, initial creator, dates,
        // template, editing data, statistics and user-defined properties.
        DocPropsWriter metaWriter = new DocPropsWriter(this);
        XmlWriter metaXml = metaWriter.writer;
        ConvertContext metaContext = metaWriter.context;
        metaXml.output.writeStartDocument("\"yes\"");
        metaXml.startElement("office:document-meta");
        metaXml.writeVersionNamespaces(metaContext);
        metaXml.writeAttribute("xmlns:dc", "http://purl.org/dc/elements/1.1/");
        metaXml.writeAttribute("xmlns:meta", "urn:oasis:names:tc:opendocument:xmlns:meta:1.0");
        metaWriter.writer.startElement("office:meta");
        ConvertContext propertiesContext = metaWriter.context;
        DocumentInfo properties = propertiesContext.document.document.documentInfo;
        // Without exportGeneratorName, the generator is written as a plain name with no version.
        Helpers.writeElement(metaWriter.writer, "meta:generator", !propertiesContext.getSaveOptions().exportGeneratorName ? "Aspose.Words" : generatorName, false);
        XmlWriter titleOutput = metaWriter.writer;
        String title = properties.getTitle();
        titleOutput.startElement("dc:title");
        titleOutput.writeText(title);
        titleOutput.endElement(false);
        // Description and subject are written only when they are non-empty; the title, initial
        // creator and creator elements are written unconditionally.
        if (StringUtil.isNotEmpty(properties.getComments())) {
            XmlWriter output = metaWriter.writer;
            String description = properties.getComments();
            output.startElement("dc:description");
            output.writeText(description);
            output.endElement(false);
        }
        if (StringUtil.isNotEmpty(properties.getSubject())) {
            XmlWriter output = metaWriter.writer;
            String subject = properties.getSubject();
            output.startElement("dc:subject");
            output.writeText(subject);
            output.endElement(false);
        }
        if (StringUtil.isNotEmpty(properties.getKeywords())) {
            // Keywords are split at commas and each becomes its own meta:keyword: red,green gives
            // two elements, red and green.
            String[] keywords = MessageFormatter.split(properties.getKeywords(), ',');
            for (int index = 0; index < keywords.length; index++) {
                XmlWriter output = metaWriter.writer;
                String keyword = keywords[index];
                output.startElement("meta:keyword");
                output.writeText(keyword);
                output.endElement(false);
            }
        }
        XmlWriter authorOutput = metaWriter.writer;
        String author = properties.getAuthor();
        authorOutput.startElement("meta:initial-creator");
        authorOutput.writeText(author);
        authorOutput.endElement(false);
        metaWriter.writeDateProperty("CreateTime", "meta:creation-date");
        XmlWriter creatorOutput = metaWriter.writer;
        String lastSavedBy = properties.getLastSavedBy();
        creatorOutput.startElement("dc:creator");
        creatorOutput.writeText(lastSavedBy);
        creatorOutput.endElement(false);
        metaWriter.writeDateProperty("LastSavedTime", "dc:date");
        metaWriter.writeDateProperty("LastPrinted", "meta:print-date");
        if (StringUtil.isNotEmpty(properties.getTemplate())) {
            String templateName = FilePaths.baseName(properties.getTemplate());
            // A template is linked only when its base name, compared in lower case, is not normal.
            if (templateName != null && !"normal".equals(templateName.toLowerCase())) {
                XmlWriter templateWriter = metaWriter.writer;
                if (templateWriter.writeAttributesIfAny("meta:template", "xlink:href", properties.getTemplate(), "xlink:type", "simple")) {
                    templateWriter.endElement(false);
                }
            }
        }
        metaWriter.writer.writeIntElement("meta:editing-cycles", properties.getRevisionNumber());
        // Editing time in minutes becomes PT followed by an hours part and a minutes part: 135
        // minutes passes 2 hours and 15 minutes to formatDurationPart. A value of zero or less
        // writes no element.
        int editingMinutes = properties.getTotalTime();
        String editingDuration;
        if (editingMinutes <= 0) {
            editingDuration = null;
        } else {
            long minutes = editingMinutes;
            String minutePart = DocPropsWriter.formatDurationPart(minutes % 60L, 'M');
            editingDuration = MessageFormatter.format("PT{0}{1}", DocPropsWriter.formatDurationPart(minutes / 60L, 'H'), minutePart);
        }
        if (StringUtil.isNotEmpty(editingDuration)) {
            Helpers.writeElement(metaWriter.writer, "meta:editing-duration", editingDuration, false);
        }
        XmlWriter statisticWriter = metaWriter.writer;
        // The statistics are attributes of a single meta:document-statistic element, which is
        // closed only when writeAttributesIfAny reports that it opened it.
        if (statisticWriter.writeAttributesIfAny("meta:document-statistic", "meta:page-count", properties.getPages(), "meta:paragraph-count", properties.getParagraphs(),
                "meta:row-count", properties.getLines(), "meta:word-count", properties.getWords(), "meta:character-count", properties.getCharactersWithSpaces(),
                "meta:non-whitespace-character-count", properties.getCharacters())) {
            statisticWriter.endElement(false);
        }
        for (DocProperty property : metaWriter.context.document.document.columns) {
            Object value = property.value;
            int valueType = property.getType();
            String valueText;
            // User-defined properties: type 0 is written as a boolean, 1 as a date, 2 as a double,
            // 3 as an integer and 4 as a string; properties of any other type are left out.
            if (valueType != 0) {
                if (valueType != 1) {
                    if (valueType != 2) {
                        if (valueType != 3) {
                            if (valueType != 4) {
                                continue;
                            }
                            valueText = (String) value;
                        } else {
                            valueText = Integer.toString(((Integer) value).intValue());
                        }
                    } else {
                        valueText = ChartWriter.formatDouble((Double) value);
                    }
                } else {
                    valueText = Formats.formatDateTime((CalendarSource) value);
                }
            } else {
                valueText = Formats.formatBoolean((Boolean) value);
            }
            metaWriter.writer.startElement("meta:user-defined");
            metaWriter.writer.writeAttribute("meta:name", property.name);
            metaWriter.writer.writeAttribute("meta:value-type", StyleNames.getValueTypeName(property.getType()));
            metaWriter.writer.writeText(valueText);
            metaWriter.writer.endElement(false);
        }
        metaWriter.writer.endElement(false);
        metaWriter.writer.close();
        this.bookmarkNodes.clear();
        OdfStylesWriter stylesWriter = new OdfStylesWriter(this);
        XmlWriter stylesXml = stylesWriter.writer;
        ConvertContext stylesContext = stylesWriter.context;
        stylesXml.output.writeStartDocument("\"yes\"");
        stylesXml.startElement("office:document-styles");
        stylesXml.writeDocumentNamespaces(stylesContext);
        stylesWriter.fontWriter.write();
        // Mode 5: font declarations, then a walk over the sections that collects their headers and
        // footers, starting at getFirstSection and following getPreviousSibling. Title-page
        // sections collect with false first, and every section then collects with true.
        stylesWriter.context.exportMode = 5;
        stylesWriter.writeFontDeclarations();
        Node2 sectionNode = stylesWriter.context.document.document.getFirstSection();
        while (true) {
            StyleNode section = (StyleNode) sectionNode;
            if (section == null) {
                break;
            }
            if (section.getProperties().isTitlePage()) {
                stylesWriter.collectHeaderFooter(section, false);
            }
            stylesWriter.collectHeaderFooter(section, true);
            sectionNode = section.getPreviousSibling();
        }
        // Mode 2: office:styles, holding the marker, dash and gradient entries registered during
        // content.xml, the default paragraph and table styles, all named styles, the note styles,
        // list styles, note configurations and line numbering.
        stylesWriter.context.exportMode = 2;
        stylesWriter.writer.startElement("office:styles");
        for (int index = 0; index < stylesWriter.context.markerStyles.size(); index++) {
            AttributeBinding marker = (AttributeBinding) stylesWriter.context.markerStyles.getEntry(index);
            XmlWriter markerWriter = stylesWriter.writer;
            if (markerWriter.writeAttributesIfAny("draw:marker", "draw:name", marker.key, "draw:display-name", marker.value, "svg:viewBox", marker.attributeName, "svg:d", marker.attributeValue)) {
                markerWriter.endElement(false);
            }
        }
        for (int index = 0; index < stylesWriter.context.strokeDashStyles.size(); index++) {
            StrokeDashEntry dash = (StrokeDashEntry) stylesWriter.context.strokeDashStyles.getEntry(index);
            stylesWriter.writer.startElement("draw:stroke-dash");
            stylesWriter.writer.writeAttribute("draw:name", dash.name);
            stylesWriter.writer.writeAttribute("draw:display-name", dash.displayName);
            stylesWriter.writer.writeAttribute("draw:style", dash.style);
            stylesWriter.writer.writeAttribute("draw:dots1", dash.dots1);
            stylesWriter.writeLengthAttribute("draw:dots1-length", dash.dots1Length);
            stylesWriter.writer.writeAttribute("draw:dots2", dash.dots2);
            stylesWriter.writeLengthAttribute("draw:dots2-length", dash.dots2Length);
            stylesWriter.writeLengthAttribute("draw:distance", dash.distance);
            stylesWriter.writer.endElement(false);
        }
        for (int index = 0; index < stylesWriter.context.gradientStyles.size(); index++) {
            ColorStyle2 gradient = (ColorStyle2) stylesWriter.context.gradientStyles.getEntry(index);
            XmlWriter gradientWriter = stylesWriter.writer;
            if (gradientWriter.writeAttributesIfAny("draw:gradient", "draw:name", gradient.value, "draw:display-name", gradient.key, "draw:style", gradient.fontFamily, "draw:cx",
                    gradient.fontWeight, "draw:cy", gradient.fontStyle, "draw:angle", gradient.textDecoration, "draw:border", gradient.textAlign, "draw:start-color", gradient.backgroundColor,
                    "draw:end-color", gradient.foregroundColor, "draw:start-intensity", gradient.borderColor, "draw:end-intensity", gradient.shadowColor)) {
                gradientWriter.endElement(false);
            }
        }
        // The default paragraph style comes from the first style in layoutCache together with the
        // collection's paragraph and run properties; text properties are written only when some
        // were collected.
        StyleCollection styles = stylesWriter.context.document.document.layoutCache;
        StyleNode4 defaultStyle = styles.get(0);
        StyleConverter defaultStyles = stylesWriter.styles;
        defaultStyles.context.xmlWriter.startElement("style:default-style");
        defaultStyles.context.xmlWriter.writeAttribute("style:family", "paragraph");
        stylesWriter.paragraphProperties.writeStyle(defaultStyle, styles.paragraphProps, true);
        TextStyleWriter textProperties = stylesWriter.textProperties;
        textProperties.collectAndCheck(defaultStyle, styles.runProps, true);
        if (textProperties.props.attrCount > 0) {
            textProperties.writeProperties(true);
        }
        stylesWriter.writer.endElement(false);
        StyleConverter tableDefaults = stylesWriter.styles;
        tableDefaults.context.xmlWriter.startElement("style:default-style");
        tableDefaults.context.xmlWriter.writeAttribute("style:family", "table");
        XmlWriter tablePropertiesWriter = stylesWriter.writer;
        // The default table style uses the collapsing border model.
        if (tablePropertiesWriter.writeAttributesIfAny("style:table-properties", "table:border-model", "collapsing")) {
            tablePropertiesWriter.endElement(false);
        }
        stylesWriter.writer.endElement(false);
        StyleCollection allStyles = stylesWriter.context.document.document.layoutCache;
        for (int index = 0; index < allStyles.stylesByIndex.count; index++) {
            stylesWriter.styles.writeParagraphStyle(allStyles.getStyleAt(index));
        }
        boolean hasFootnotes = stylesWriter.context.footnoteSeen;
        // The styles with identifiers 38 and 42 are fetched with fetchStyleByIdentifier and
        // written only when the document has footnotes or endnotes respectively and the collection
        // does not already contain them.
        if (!allStyles.containsIdentifier(38) && hasFootnotes) {
            stylesWriter.styles.writeParagraphStyle(allStyles.fetchStyleByIdentifier(38, true));
        }
        boolean hasEndnotes = stylesWriter.context.endnoteSeen;
        if (!allStyles.containsIdentifier(42) && hasEndnotes) {
            stylesWriter.styles.writeParagraphStyle(allStyles.fetchStyleByIdentifier(42, true));
        }
        // For each list in resources, a text style List{n}Level{k} is written first for each of
        // its 9 levels that has properties and for which hasFont is false; then comes a
        // text:list-style named LS{n} with one level style per level.
        for (StyleNode2 list : stylesWriter.context.document.document.resources) {
            for (int levelIndex = 0; levelIndex < 9; levelIndex++) {
                ComputedStyle level = list.findComputedStyle(levelIndex);
                if (level.getProps().attributeCount() > 0 && !level.hasFont()) {
                    StyleConverter levelStyles = stylesWriter.styles;
                    String levelStyleName = MessageFormatter.format("List{0}Level{1}", list.index, levelIndex);
                    if (levelStyles.shapeWriter.collectAndCheck(null, level.getProps(), false)) {
                        StyleNode4 linkedStyle = list.findStyle();
                        // The parent name is empty when the list has no linked style or its linked
                        // style has styleType 107; otherwise it is the linked style's list style
                        // name.
                        levelStyles.writeStyle(levelStyleName, "text", (linkedStyle != null && linkedStyle.styleType != 107 ? 0 : 1) != 0 ? "" : ConnectorType.getListStyleName(linkedStyle));
                        levelStyles.shapeWriter.writeProperties(false);
                        levelStyles.context.xmlWriter.endElement(false);
                    }
                }
            }
            stylesWriter.writer.startElement("text:list-style");
            stylesWriter.writer.writeStyleName(MessageFormatter.format("LS{0}", list.index));
            int levelIndex = 0;
            while (levelIndex < 9) {
                ComputedStyle level = list.findComputedStyle(levelIndex);
                int listId = list.index;
                // Levels for which hasFont is true are written as image levels from getFontFace;
                // all the others are written as bullet or number levels.
                if (!level.hasFont()) {
                    String numberFormat = level.getName();
                    int numberStyle = level.getType();
                    XmlWriter levelOutput = stylesWriter.writer;
                    XmlWriter attributeWriter;
                    String attributeValue;
                    String attributeName;
                    // Format type 23 is a bullet level: the first character of the filtered format
                    // text becomes the bullet, or a space when the filtered text is empty.
                    if (numberStyle == 23) {
                        levelOutput.startElement("text:list-level-style-bullet");
                        attributeWriter = stylesWriter.writer;
                        String bulletText = attributeWriter.filterText(level.getName());
                        attributeValue = StringUtil.isNotEmpty(bulletText) ? bulletText.substring(0, 1) : " ";
                        attributeName = "text:bullet-char";
                        attributeWriter.writeAttribute(attributeName, attributeValue);
                    } else {
                        levelOutput.startElement("text:list-level-style-number");
                        stylesWriter.writer.writeOptionalAttribute("style:num-format", NumberFormats.getNumFormat(level.getType()));
                        XmlWriter levelsWriter = stylesWriter.writer;
                        // text:display-levels starts at levelIndex + 1 and drops by one for each
                        // lower level whose placeholder character (char value equal to that level)
                        // is missing from the format. Example: at level 2 with placeholders only
                        // for levels 1 and 2, level 0 is missing, so 2 is written; a result of 1
                        // writes nothing.
                        int displayLevels = levelIndex + 1;
                        for (int previousLevel = 0; previousLevel < levelIndex; previousLevel++) {
                            if (numberFormat.indexOf((char) previousLevel) == -1) {
                                displayLevels--;
                            }
                        }
                        levelsWriter.writeAttribute("text:display-levels", displayLevels == 1 ? null : Integer.toString(displayLevels));
                        // A start value is written only when it is above 1.
                        if (level.getSize() > 1) {
                            attributeWriter = stylesWriter.writer;
                            attributeValue = Integer.toString(level.getSize());
                            attributeName = "text:start-value";
                            attributeWriter.writeAttribute(attributeName, attributeValue);
                        }
                    }
                    stylesWriter.writer.writeAttribute("text:style-name", MessageFormatter.format("List{0}Level{1}", listId, levelIndex));
                    XmlWriter suffixWriter = stylesWriter.writer;
                    // The suffix is the format text after this level's placeholder, so a
                    // placeholder followed by ) gives the suffix ). No suffix is written when the
                    // placeholder is missing or is the last character.
                    int placeholderIndex = numberFormat.indexOf((char) levelIndex);
                    String suffix;
                    if (placeholderIndex != -1 && placeholderIndex < numberFormat.length() - 1) {
                        placeholderIndex++;
                        suffix = numberFormat.substring(placeholderIndex);
                    } else {
                        suffix = null;
                    }
                    suffixWriter.writeAttribute("style:num-suffix", suffix);
                    XmlWriter prefixWriter = stylesWriter.writer;
                    String prefix = level.getName();
                    int searchLevel = 0;
                    // The prefix is the text before the placeholder of the lowest level, up to
                    // this one, that appears in the format; a format of ( + placeholder + ) gives
                    // the prefix (. When no placeholder is found, a type-255 level keeps its whole
                    // non-empty format as the prefix, and any other level gets none.
                    while (true) {
                        if (searchLevel <= levelIndex) {
                            int prefixEnd = level.getName().indexOf((char) searchLevel);
                            if (prefixEnd == -1) {
                                searchLevel++;
                                continue;
                            }
                            String formatText = level.getName();
                            prefix = formatText.substring(0, prefixEnd);
                        } else if (level.getType() != 255 || !StringUtil.isNotEmpty(prefix)) {
                            prefix = null;
                        }
                        prefixWriter.writeAttribute("style:num-prefix", prefix);
                        break;
                    }
                } else {
                    stylesWriter.writer.startElement("text:list-level-style-image");
                    new ImageWriter(stylesWriter.context).writeImage("text:list-level-style-image", level.getFontFace());
                }
                XmlWriter levelWriter = stylesWriter.writer;
                levelIndex++;
                // text:level is 1-based: level index 0 writes 1.
                levelWriter.writeIntAttribute("text:level", levelIndex);
                // list-level-properties are written unless the text and number positions are both
                // zero, the alignment is 0 and hasFont is false.
                if ((MathUtil.isZero(level.getTextPosition()) && MathUtil.isZero(level.getNumberPosition()) && level.getAlignment() == 0 && !level.hasFont() ? 0 : 1) != 0) {
                    stylesWriter.writer.startElement("style:list-level-properties");
                    // The label width is the text position minus the number position: positions
                    // 1.27 and 0.63, for example, pass 0.64 to formatCm.
                    String labelWidth = FieldUtils.formatCm(level.getTextPosition() - level.getNumberPosition());
                    int alignment = level.getAlignment();
                    String widthAttribute = "text:min-label-width";
                    XmlWriter widthWriter;
                    // Alignment 2, written as end, puts the text position into min-label-width and
                    // the computed width into min-label-distance. Any other alignment writes
                    // space-before and puts the width into min-label-width.
                    if (alignment == 2) {
                        stylesWriter.writer.writeAttribute("text:min-label-width", FieldUtils.formatCm(level.getTextPosition()));
                        widthWriter = stylesWriter.writer;
                        widthAttribute = "text:min-label-distance";
                    } else {
                        stylesWriter.writer.writeAttribute("text:space-before", FieldUtils.formatCm(level.getNumberPosition()));
                        widthWriter = stylesWriter.writer;
                    }
                    widthWriter.writeAttribute(widthAttribute, labelWidth);
                    XmlWriter alignWriter = stylesWriter.writer;
                    int levelAlignment = level.getAlignment();
                    alignWriter.writeAttribute("fo:text-align", levelAlignment != 0 ? levelAlignment != 1 ? levelAlignment != 2 ? null : "end" : "center" : "start");
                    if (level.hasFont()) {
                        // An image level is sized to half the font size in height, with its width
                        // scaled by the same factor. Font size 24 with an image of height 20 and
                        // width 40 gives height 12 and width 24. An image lower than half the font
                        // size keeps its own size.
                        double fontSize = level.getProps().getFontSize();
                        double height = fontSize / 2.0;
                        // The image's own size in points.
                        double imageHeight = level.getFontFace().getShadow().getSize().getHeightPoints();
                        double width = level.getFontFace().getShadow().getSize().getWidthPoints();
                        if (height < imageHeight) {
                            width *= height / imageHeight;
                        } else {
                            height = imageHeight;
                        }
                        stylesWriter.writer.writeAttribute("fo:width", FieldUtils.formatCm(width));
                        stylesWriter.writer.writeAttribute("fo:height", FieldUtils.formatCm(height));
                    }
                    // Spacing values 2 and 0 select the label-alignment mode, with margin and
                    // indent taken from the level's box; any other value writes no label
                    // alignment.
                    if (level.getSpacing() == 2 || level.getSpacing() == 0) {
                        stylesWriter.writer.writeAttribute("text:list-level-position-and-space-mode", "label-alignment");
                        stylesWriter.writer.startElement("style:list-level-label-alignment");
                        XmlWriter labelWriter = stylesWriter.writer;
                        int trailingCharacter = level.getSpacing();
                        labelWriter.writeAttribute("text:label-followed-by", StyleNames.LABEL_FOLLOW_NAMES.get(trailingCharacter, null));
                        stylesWriter.writer.writeAttribute("fo:margin-left", FieldUtils.formatInches(level.getBox().getLineSpacing()));
                        stylesWriter.writer.writeAttribute("fo:text-indent", FieldUtils.formatInches(level.getBox().getGapAfter()));
                        stylesWriter.writer.endElement(false);
                    }
                    stylesWriter.writer.endElement(false);
                }
                // Text properties are written for levels whose hasFont is false and that have some
                // properties.
                if (stylesWriter.textProperties.collectAndCheck(null, level.getProps(), false) && !level.hasFont()) {
                    stylesWriter.textProperties.writeProperties(false);
                }
                stylesWriter.writer.endElement(false);
            }
            stylesWriter.writer.endElement(false);
        }
        // The note configuration is written twice, first with false and then with true.
        stylesWriter.writeNoteConfiguration(false);
        stylesWriter.writeNoteConfiguration(true);
        // Line numbering is taken from the last section and written when property 2120 holds a
        // non-zero increment. restart-on-page is written when 2180 or 2110 is present at all.
        AttributeContainer lastSectionProperties = stylesWriter.context.document.document.getLastSection().properties;
        Object lineNumberingStep = lastSectionProperties.get(2120);
        if (lineNumberingStep != null) {
            Integer increment = (Integer) lineNumberingStep;
            if (increment.intValue() != 0) {
                Object restartMode = lastSectionProperties.get(2180);
                Object startValue = lastSectionProperties.get(2110);
                stylesWriter.writer.startElement("text:linenumbering-configuration");
                stylesWriter.writer.writeAttribute("text:number-lines", "true");
                stylesWriter.writer.writeAttribute("text:increment", increment);
                stylesWriter.writer.writeAttribute("text:offset", FieldUtils.formatInches(((Integer) lastSectionProperties.getOrDefault(2400)).intValue()));
                if (restartMode != null || startValue != null) {
                    stylesWriter.writer.writeAttribute("text:restart-on-page", "true");
                }
                stylesWriter.writer.endElement(false);
            }
        }
        stylesWriter.writer.endElement(false);
        ConvertContext layoutContext = stylesWriter.context;
        // Mode 3: counters restart, and the styles part's automatic styles get one page layout for
        // each section that shouldSkipSection selects.
        layoutContext.exportMode = 3;
        layoutContext.resetCounters();
        stylesWriter.writeFontDeclarations();
        StyleNode section = stylesWriter.context.document.document.getFirstSection();
        stylesWriter.writer.startElement("office:automatic-styles");
        new TrackedChangesExporter(stylesWriter.context).exportParagraphMarks();
        // The sections are walked from getFirstSection by following getPreviousSibling, in the
        // same order as in mode 5.
        for (; section != null; section = (StyleNode) section.getPreviousSibling()) {
            if (shouldSkipSection(section)) {
                stylesWriter.writer.startElement("style:page-layout");
                stylesWriter.writer.writeAttribute("style:name", stylesWriter.pageNumberStyle(section));
                ConvertContext columnsContext = stylesWriter.context;
                Document2 sourceDocument = columnsContext.document.document;
                ColumnStyleReader columnWriter = new ColumnStyleReader(columnsContext);
                CharacterProps columns = columnWriter.read(section.properties);
                stylesWriter.writer.startElement("style:page-layout-properties");
                Document2 backgroundDocument = stylesWriter.context.document.document;
                ZoomSettings background = backgroundDocument.settings.viewSettings;
                PictureShape2 backgroundShape = backgroundDocument.background;
                // The background colour is the fill colour of the document's background shape, or
                // 0 when there is no such shape.
                int backgroundColor;
                if (backgroundShape != null) {
                    backgroundColor = backgroundShape.getFillColor().value;
                } else {
                    backgroundColor = 0;
                }
                AttributeContainer sectionProperties = section.properties.getExpanded();
                // Page margins start from defaults (left 3.0, right 1.499, top and bottom 2.0, in
                // the unit that twipsToCm returns) and are replaced by any margins the section
                // sets. visitTableStart uses the same left and right defaults.
                BorderSet3 borders = new BorderSet3();
                borders.right.rawValue = 1.499;
                borders.left.rawValue = 3.0;
                borders.top.rawValue = 2.0;
                borders.bottom.rawValue = 2.0;
                String numFormat = null;
                String writingMode = null;
                String pageWidth = null;
                String pageHeight = null;
                String orientation = null;
                // The expanded section properties set the layout: 2010 number format; 2130, 2140,
                // 2150 and 2160 the top, left, bottom and right border formats; 2210 orientation;
                // 2240 the changed flag; 2260 and 2270 page width and height; 2280, 2290, 2300 and
                // 2310 the left, right, top and bottom margins; 2320 and 2330 the top and bottom
                // distances; 2440 and 2450 the writing mode. Null values are skipped.
                for (int index = 0; index < sectionProperties.attributeCount(); index++) {
                    int key = sectionProperties.getKey(index);
                    Object value = sectionProperties.getValue(index);
                    if (value != null) {
                        BorderPadding distanceSide;
                        BorderPadding marginSide;
                        BorderPadding borderSide;
                        switch (key) {
                            case 2010:
                                {
                                    String pageNumberFormat = NumberFormats.getNumFormat((Integer) value);
                                    // A number format of 1 is left out; any other format name is
                                    // written.
                                    if (!"1".equals(pageNumberFormat)) {
                                        numFormat = pageNumberFormat;
                                    }
                                    continue;
                                }
                            case 2130:
                                borderSide = borders.top;
                                break;
                            case 2140:
                                borderSide = borders.left;
                                break;
                            case 2150:
                                borderSide = borders.bottom;
                                break;
                            case 2160:
                                borderSide = borders.right;
                                break;
                            case 2210:
                                {
                                    int orientationValue = (Integer) value;
                                    orientation = StyleNames.ORIENTATION_NAMES.get(orientationValue, "portrait");
                                    continue;
                                }
                            case 2240:
                                borders.changed = ((Integer) value).intValue() == 1;
                                continue;
                            case 2260:
                                pageWidth = FieldUtils.formatInches(value);
                                continue;
                            case 2270:
                                pageHeight = FieldUtils.formatInches(value);
                                continue;
                            case 2280:
                                marginSide = borders.left;
                                marginSide.rawValue = FormatDescriber.twipsToCm((Integer) value);
                                continue;
                            case 2290:
                                marginSide = borders.right;
                                marginSide.rawValue = FormatDescriber.twipsToCm((Integer) value);
                                continue;
                            case 2300:
                                marginSide = borders.top;
                                marginSide.rawValue = FormatDescriber.twipsToCm((Integer) value);
                                continue;
                            case 2310:
                                marginSide = borders.bottom;
                                marginSide.rawValue = FormatDescriber.twipsToCm((Integer) value);
                                continue;
                            case 2320:
                                distanceSide = borders.top;
                                distanceSide.distance = FormatDescriber.twipsToCm((Integer) value);
                                continue;
                            case 2330:
                                distanceSide = borders.bottom;
                                distanceSide.distance = FormatDescriber.twipsToCm((Integer) value);
                                continue;
                            case 2440:
                                {
                                    // Direction 1 gives tb-rl and 3 gives rl-tb. Key 2450 also
                                    // sets the writing mode, so whichever of the two keys comes
                                    // later in the container wins.
                                    int direction = (Integer) value;
                                    if (direction == 1) {
                                        writingMode = "tb-rl";
                                    }
                                    if (direction == 3) {
                                        writingMode = "rl-tb";
                                    }
                                    continue;
                                }
                            case 2450:
                                if ((Boolean) value) {
                                    writingMode = "rl-tb";
                                    continue;
                                }
                                writingMode = "lr-tb";
                                continue;
                            default:
                                continue;
                        }
                        borderSide.format = (BorderFormat) value;
                    }
                }
                // Header and footer space is marked only on the top and bottom sides, and only
                // when the section has header-footer style 1 or 3 respectively.
                borders.left.hasHeaderFooter = false;
                borders.right.hasHeaderFooter = false;
                if (stylesWriter.getHeaderFooterStyle(section, 1) != null) {
                    borders.top.hasHeaderFooter = true;
                }
                if (stylesWriter.getHeaderFooterStyle(section, 3) != null) {
                    borders.bottom.hasHeaderFooter = true;
                }
                borders.computeAll(true, true);
                OdfStylesWriter.normalizeSide(borders.top);
                OdfStylesWriter.normalizeSide(borders.bottom);
                // Without a 2210 entry, the orientation comes from the PageSettings value for that
                // key; unknown values map to portrait.
                if (orientation == null) {
                    int orientationValue = (Integer) PageSettings.getValueFor(2210);
                    orientation = StyleNames.ORIENTATION_NAMES.get(orientationValue, "portrait");
                }
                stylesWriter.writer.writeAttribute("style:print-orientation", orientation);
                stylesWriter.writer.writeAttribute("fo:page-width", pageWidth);
                stylesWriter.writer.writeAttribute("fo:page-height", pageHeight);
                stylesWriter.writer.writeAttribute("style:writing-mode", writingMode);
                stylesWriter.writer.writeAttribute("style:num-format", numFormat);
                // A background colour is written only for a non-empty fill colour, and only when
                // the background shape is displayed or the view is web layout (view type 5).
                boolean writeBackground = !new DrColor(backgroundColor).isTransparent() && (background.animated || background.defaultZoom == 5);
                if (writeBackground) {
                    stylesWriter.writer.writeAttribute("fo:background-color", FieldUtils.colorToStringWithAlpha(new DrColor(backgroundColor)));
                }
                borders.writeTo(stylesWriter.writer);
                Document2 sectionDocument = section.getMainDocument();
                // Columns go into the page layout only for a one-section document that is not
                // protected for form filling (protection type 2). In every other case visitSectionStart writes them into a
                // section style, so each document gets its columns in exactly one place.
                if ((columns.height > 0 && sectionDocument.getSections().getCount() == 1 && sectionDocument.settings.protection.getCacheId() != 2 ? 1 : 0) != 0) {
                    columnWriter.writeColumns();
                }
                if (sourceDocument.background != null && sourceDocument.settings.viewSettings.animated) {
                    new ImageWriter(stylesWriter.context).writeImage("style:background-image", sourceDocument.background);
                }
                stylesWriter.writer.endElement(false);
                // Header and footer properties follow page-layout-properties inside the same page
                // layout.
                if (stylesWriter.getHeaderFooterStyle(section, 1) != null) {
                    stylesWriter.writeHeaderFooterProperties(section, true);
                }
                if (stylesWriter.getHeaderFooterStyle(section, 3) != null) {
                    stylesWriter.writeHeaderFooterProperties(section, false);
                }
                stylesWriter.writer.endElement(false);
                // Headers and footers are collected again after each page layout, in the same way
                // as in mode 5.
                if (section.getProperties().isTitlePage()) {
                    stylesWriter.collectHeaderFooter(section, false);
                }
                stylesWriter.collectHeaderFooter(section, true);
            }
        }
        stylesWriter.writer.endElement(false);
        stylesWriter.context.resetCounters();
        Document2 masterDocument = stylesWriter.context.document.document;
        stylesWriter.writeFontDeclarations();
        // Master pages: one per section in the same walk order, plus a page named Endnote based on
        // the last section when endnotes were seen.
        stylesWriter.writer.startElement("office:master-styles");
        Node2 masterNode = masterDocument.getFirstSection();
        while (true) {
            StyleNode masterSection = (StyleNode) masterNode;
            if (masterSection == null) {
                break;
            }
            stylesWriter.writeMasterPage(masterSection, null);
            masterNode = masterSection.getPreviousSibling();
        }
        if (stylesWriter.context.endnoteSeen) {
            stylesWriter.writeMasterPage(masterDocument.getLastSection(), "Endnote");
        }
        stylesWriter.writer.endElement(false);
        stylesWriter.writer.close();
        // Mode 6: a last traversal that only registers package parts and manifest entries for
        // equation objects; visitDocumentStart and visitDocumentEnd write nothing in it.
        this.exportMode = 6;
        this.document.document.accept(this);
        // The manifest, the settings and the package all use the mime type derived from the format
        // code; an unexpected code stops the save with IllegalStateException.
        new ManifestBuilder(this).writeManifest(getMimeType());
        new SettingsWriter(this).writeSettings();
        this.fontTable.save(this.document.stream, getMimeType());
        return new ContentTypeHolder(getMimeType());
    }

    @Override
    public final int visitSheetObjectPre(SheetObject glossaryDocument)
    {
        // Glossary documents only warn, and only in flow passes.
        addWarning(1, "Export of element 'GlossaryDocument' is not supported by ODT format.", isInFlowExport());
        return 0;
    }

    @Override
    public final int visitModeBoxPost(ModeBox headerFooter)
    {
        HeaderFooterNamer headerFooters = this.annotationWriter;
        if (headerFooters == null) {
            throw null;
        }
        // Headers and footers reported by isIdle are ignored. In mode 4 this closes the element
        // opened by visitModeBoxPre and drops inHeader.
        if (!headerFooter.isIdle()) {
            ConvertContext context = headerFooters.styleContext;
            if (context.exportMode == 4) {
                XmlWriter writer = context.xmlWriter;
                HeaderFooterNamer.resolveHeaderFooterName(headerFooter);
                writer.endElement(false);
                context.inHeader = false;
            }
        }
        return 0;
    }

    @Override
    public final int visitModeBoxPre(ModeBox headerFooter)
    {
        HeaderFooterNamer headerFooters = this.annotationWriter;
        boolean bodyPass = headerFooters.styleContext.isBodyPass();
        int result = 1;
        // Body passes (modes 0 and 1) return 1 and write nothing. In mode 4, a header or footer
        // that isIdle does not report opens an element named by resolveHeaderFooterName, raises
        // inHeader, and writes its tracked changes.
        if (!bodyPass) {
            if (!headerFooter.isIdle()) {
                ConvertContext context = headerFooters.styleContext;
                if (context.exportMode == 4) {
                    context.xmlWriter.startElement(HeaderFooterNamer.resolveHeaderFooterName(headerFooter));
                    ConvertContext countContext = headerFooters.styleContext;
                    countContext.headerFooterCount++;
                    countContext.inHeader = true;
                    new TrackedChangesExporter(countContext).exportTrackedChanges(headerFooter);
                }
            }
            result = 0;
        }
        return result;
    }

    @Override
    public final int visitOfficeMathEnd(MathBlock math)
    {
        // Closes the draw:object and draw:frame that visitOfficeMathStart opened for a type-0
        // equation in a flow pass.
        if (math.mathObject.getType() == 0 && this.exportMode != 6 && isInFlowExport()) {
            this.xmlWriter.writeRawEndElement("draw:object");
            this.xmlWriter.writeRawEndElement("draw:frame");
        }
        return 0;
    }

    @Override
    public final int visitOfficeMathStart(MathBlock math)
    {
        Node2 previous = math.getNextSibling();
        StyledRun2 previousRun = previous instanceof TextSpan ? (TextSpan) previous : null;
        // An equation whose getNextSibling node is a run holding a LayoutSettings2 under attribute
        // 885 (a ruby, as in visitTextSpan) is skipped by returning 1.
        if (previousRun != null) {
            Object ruby = previousRun.runProps.get(885);
            if ((ruby instanceof LayoutSettings2 ? (LayoutSettings2) ruby : null) != null) {
                return 1;
            }
        }
        // In mode 6, each type-0 equation becomes a part named {name}/content.xml with content
        // produced by MathWriter, plus a manifest entry for the {name}/ folder.
        if (this.exportMode == 6 && math.mathObject.getType() == 0) {
            String objectName = math.getName();
            Strings.addToList(this.manifestEntries, new LabeledText("text/xml", MessageFormatter.format("{0}/", objectName), "content.xml"));
            PackagePart part = new PackagePart(MessageFormatter.format("{0}/content.xml", objectName), MathWriter.write(math, true, true));
            this.fontTable.entries.register(part);
        }
        if (math.mathObject.getType() == 0) {
            // Comments inside the equation are visited from here, with visitingMathComments raised
            // so that visitCommentStart accepts them.
            if (isSectionMode() || isInFlowExport()) {
                NodeCollection2 comments = new NodeCollection2<>(math, 19, true);
                this.visitingMathComments = true;
                NodeIterator iterator = new NodeIterator<>(comments);
                while (iterator.hasNext()) {
                    ((AuthorInfo) iterator.next()).accept(this);
                }
                this.visitingMathComments = false;
            }
            // The flow pass places the equation as a draw:frame holding a draw:object that links
            // to the object by name.
            if (isInFlowExport()) {
                this.xmlWriter.writeChunk("<draw:frame>", false);
                this.xmlWriter.writeRawElementOpen("draw:object");
                XmlWriter writer = this.xmlWriter;
                writer.writeRawAttribute("xlink:href", math.getName());
                writer.writeChunk(">", false);
            }
        }
        return 0;
    }

    @Override
    public final int visitRowEnd(RowNode row)
    {
        ParserState tables = this.tableExporter;
        if (tables == null) {
            throw null;
        }
        if (tables.canHandle(row.getParentSprite()) && tables.context.isInFlowExport()) {
            XmlWriter writer = tables.context.xmlWriter;
            // A row in which visitCellStart opened no cell (level is still 0) is filled with one
            // covered cell per column.
            if (tables.level == 0) {
                for (int index = 0; index < tables.currentContainer().columnCount(); index++) {
                    writer.startElement("table:covered-table-cell");
                    writer.writeText(null);
                    writer.endElement(false);
                }
            }
            writer.endElement(false);
            // A header row closes the text:table-header-rows wrapper it opened for itself.
            if (row.state.isShowPercent()) {
                writer.endElement(false);
            }
        }
        // The container moves to the next row in every pass.
        tables.currentContainer().nextRow();
        tables.context.setCurrentNode(row, null);
        return 0;
    }

    @Override
    public final int visitRowStart(RowNode row)
    {
        ParserState tables = this.tableExporter;
        if (tables == null) {
            throw null;
        }
        if (tables.canHandle(row.getParentSprite())) {
            // level restarts so it can count this row's cells.
            tables.level = 0;
            tables.currentContainer().resetCursor();
            if (tables.context.isSectionMode()) {
                XmlWriter writer = tables.context.xmlWriter;
                tables.layout.writeStyle(tables.nextRowName(), "table-row", null);
                ChartSeriesProperties format = row.state;
                // A changed format, when there is one, replaces the row's own format for the
                // style.
                ChartSeriesProperties changedFormat = format.getChangedFormat();
                if (changedFormat != null) {
                    format = changedFormat;
                }
                // Row properties are written when a height (4120) is set with a rule other than 2,
                // or when 4360 is false. Rule 1 writes an exact row height and rule 0 a minimum
                // height, and a false 4360 writes keep-together always.
                if (format.getOwn(4120) != null && format.getLineWidth() != 2 || !((Boolean) format.getOrDefault(4360)).booleanValue()) {
                    writer.startElement("style:table-row-properties");
                    if (format.getOwn(4120) != null) {
                        String height = FieldUtils.formatInches(format.getLineStyleCount());
                        if (format.getLineWidth() == 1) {
                            writer.writeAttribute("style:row-height", height);
                        } else if (format.getLineWidth() == 0) {
                            writer.writeAttribute("style:min-row-height", height);
                        }
                    }
                    if (!(Boolean) format.getOrDefault(4360)) {
                        writer.writeAttribute("fo:keep-together", "always");
                    }
                    writer.endElement(false);
                }
                writer.endElement(false);
            }
            if (tables.context.isInFlowExport()) {
                XmlWriter writer = tables.context.xmlWriter;
                // Each header row is wrapped in its own text:table-header-rows, which visitRowEnd
                // closes.
                if (row.state.isShowPercent()) {
                    writer.startElement("table:table-header-rows");
                }
                writer.startElement("table:table-row");
                writer.writeAttribute("table:style-name", tables.nextRowName());
            }
        }
        return 0;
    }

    @Override
    public final int visitTextSpan(TextSpan run)
    {
        // A run holding a ruby under attribute 885 writes the ruby first; writeFieldNode is then
        // called for the run in every case.
        if (run.runProps.hasAttribute(885)) {
            TextRunWriter runWriter = this.textFieldWriter;
            if (runWriter == null) {
                throw null;
            }
            LayoutSettings2 ruby = (LayoutSettings2) run.runProps.get(885);
            // Style pass: a ruby style, with the alignment name derived from the ruby and the
            // position above, plus a text style for the ruby text taken from the ruby text's first
            // run.
            if (runWriter.context.isSectionMode()) {
                StyleConverter styles = runWriter.spanWriter;
                XmlWriter writer = styles.context.xmlWriter;
                styles.writeStyle(styles.nextRubyName(), "ruby", null);
                writer.startElement("style:ruby-properties");
                writer.writeAttribute("style:ruby-align", StyleNames.getRubyAlign(ruby.align));
                writer.writeAttribute("style:ruby-position", "above");
                writer.endElement(false);
                writer.endElement(false);
                styles.writeStyle(styles.nextTableName(), "text", styles.getStyleName(run));
                TextStyleWriter properties = styles.shapeWriter;
                properties.collectAndCheck(run, ruby.rubyText.getRun(0).store, false);
                if (properties.props.attrCount > 0) {
                    properties.writeProperties(false);
                }
                styles.context.xmlWriter.endElement(false);
            } else if (runWriter.context.isInFlowExport()) {
                XmlWriter writer = runWriter.context.xmlWriter;
                writer.startElement("text:ruby");
                writer.writeAttribute("text:style-name", runWriter.spanWriter.nextRubyName());
                writer.startElement("text:ruby-base");
                writer.writeText(ruby.rubyBase.getText());
                writer.endElement(false);
                writer.startElement("text:ruby-text");
                writer.writeAttribute("text:style-name", runWriter.spanWriter.nextTableName());
                writer.writeText(ruby.rubyText.getText());
                writer.endElement(false);
                runWriter.context.xmlWriter.endElement(false);
            }
        }
        return writeFieldNode(run);
    }

    @Override
    public final int visitStyleNodePost(StyleNode section)
    {
        RelationsHolder sections = this.sectionsWriter;
        // Mirrors visitStyleNodePre: the text:section is closed only when sections are written
        // (more than one section, or protection type 2) and no soft page break replaced it.
        if (sections.context.isInFlowExport() && (sections.context.document.document.getSections().getCount() > 1
                || sections.context.document.document.settings.protection.getCacheId() == 2)) {
            ConvertContext context = sections.context;
            if (!context.inSpecialField) {
                context.xmlWriter.endElement(false);
            }
        }
        return 0;
    }

    @Override
    public final int visitStyleNodePre(StyleNode section)
    {
        RelationsHolder sections = this.sectionsWriter;
        ConvertContext context = sections.context;
        Document2 sourceDocument = context.document.document;
        // currentSection is updated in every pass.
        context.currentSection = section;
        // Sections are written only for documents with more than one section or with protection
        // type 2.
        if (sourceDocument.getSections().getCount() > 1 || sourceDocument.settings.protection.getCacheId() == 2) {
            if (sections.context.isSectionMode()) {
                StyleConverter styles = sections.relations;
                styles.writeStyle(styles.nextSheetName(), "section", null);
                // Only sections that get a page layout in create (shouldSkipSection) carry a
                // master-page name.
                if (shouldSkipSection(section)) {
                    ConvertContext styleContext = styles.context;
                    String masterPageName = StyleConverter.masterPageName(styleContext, styleContext.currentSection);
                    styles.context.xmlWriter.writeAttribute("style:master-page-name", masterPageName);
                }
                ColumnStyleReader columnWriter = styles.textWriter;
                XmlWriter writer = columnWriter.context.xmlWriter;
                columnWriter.read(section.properties);
                // Column settings from a revision are read over the section's own settings.
                RevisionEntry revision = columnWriter.settings.shading;
                if (revision != null) {
                    columnWriter.read(revision.revisionProperties);
                }
                // Section properties are written only when the column settings have a positive
                // width.
                if (columnWriter.settings.width > 0) {
                    writer.startElement("style:section-properties");
                    writer.writeAttribute("text:dont-balance-text-columns", columnWriter.settings.context);
                    columnWriter.writeColumns();
                    writer.endElement(false);
                }
                styles.context.xmlWriter.endElement(false);
            }
            if (sections.context.isInFlowExport()) {
                ConvertContext flowContext = sections.context;
                XmlWriter writer = flowContext.xmlWriter;
                // Inside an isNewlineType field, a soft page break is written in place of the
                // section.
                if (flowContext.inSpecialField) {
                    Helpers.writeElement(writer, "text:soft-page-break", null, false);
                } else {
                    writer.startElement("text:section");
                    writer.writeAttribute("text:style-name", sections.relations.nextSheetName());
                    writer.writeAttribute("text:name", sections.relations.nextSheetName());
                    // Under protection type 2 (form filling), a section is protected unless
                    // property 2390 is true.
                    if (sourceDocument.settings.protection.getCacheId() == 2) {
                        writer.writeAttribute("text:protected", ((Boolean) section.properties.getOrDefault(2390)).booleanValue() ? "false" : "true");
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public final int visitSmartTagStart(NamespacedElement smartTag)
    {
        addWarning(1, "Export of element 'SmartTag' is not supported by ODT format.", isInFlowExport());
        return 0;
    }

    @Override
    public final int visitStructuredDocumentTagStart(StructuredDocumentTag tag)
    {
        addWarning(1, "Export of element 'StructuredDocumentTag' is not supported by ODT format.", isInFlowExport());
        return 0;
    }

    @Override
    public final int visitFileReference(FileReference subDocument)
    {
        addWarning(1, "Export of element 'SubDocument' is not supported to this format by Aspose.Words.", isInFlowExport());
        return 0;
    }

    @Override
    public final int visitTableEnd(Table table)
    {
        ParserState tables = this.tableExporter;
        if (tables.canHandle(table) && tables.context.isInFlowExport()) {
            tables.context.xmlWriter.endElement(false);
            // A nested table gets back the outer row's cell count that visitTableStart saved.
            if (table.isNestedTable()) {
                tables.level = tables.properties.pop();
            }
        }
        // The layout pushed by visitTableStart is popped in every pass, and inTable stays true
        // while outer tables remain on the stack.
        tables.stack.pop();
        this.inTable = !tables.stack.isEmpty();
        tables.context.setCurrentNode(table, null);
        return 0;
    }

    @Override
    public final int visitTableStart(Table table)
    {
        ParserState tables = this.tableExporter;
        if (tables == null) {
            throw null;
        }
        // A table without cells is not written, and 1 is returned for it.
        boolean valid = table.hasCells();
        int result = 0;
        if (!valid) {
            tables.context.setCurrentNode(table, null);
            result = 1;
        } else {
            // Cell spans are merged before the layout is built. The layout is pushed for this
            // table and inTable is raised in every pass.
            table.mergeCellSpans();
            tables.stack.push(new TableLayout5(table, false));
            this.inTable = true;
            if (tables.canHandle(table)) {
                tables.currentContainer().rowCursor = 0;
                TableLayout5 layout = tables.currentContainer();
                // The grid has one column fewer than the column map has entries; each column's
                // width is the span of width 1 starting at it.
                int gridColumnCount = layout.columnMap.count - 1;
                int[] columnWidths = new int[gridColumnCount];
                for (int column = 0; column < gridColumnCount; column++) {
                    columnWidths[column] = layout.spanWidth(column, 1);
                }
                if (tables.context.isSectionMode()) {
                    tables.layout.writeStyle(tables.nextTableName(), "table", null);
                    tables.layout.writeMasterPageName(null, false, true);
                    AttributeContainer tableProperties = table.getProperties();
                    // Each set table property in the first list warns that the library does not
                    // export it, and 4400 and 5015 warn that the format has no place for them. The
                    // warnings go out only in mode 2 or the style passes, as
                    // warnUnsupportedModifier decides.
                    for (int index = 0; index < tableProperties.attributeCount(); index++) {
                        int key = tableProperties.getKey(index);
                        if (tableProperties.getValue(index) != null) {
                            switch (key) {
                                case 4005:
                                case 4140:
                                case 4150:
                                case 4160:
                                case 4170:
                                case 4180:
                                case 4190:
                                case 4200:
                                case 4210:
                                case 4220:
                                case 4230:
                                case 4240:
                                case 4250:
                                case 4260:
                                case 4270:
                                case 4280:
                                case 4290:
                                case 4330:
                                case 4350:
                                case 4500:
                                case 4510:
                                case 4520:
                                case 5000:
                                case 5010:
                                case 5100:
                                case 5101:
                                case 5102:
                                case 5103:
                                    tables.context.warnUnsupportedModifier(key, "table", true, false);
                                    break;
                                case 4400:
                                case 5015:
                                    tables.context.warnUnsupportedModifier(key, "table", false, true);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    XmlWriter writer = tables.context.xmlWriter;
                    writer.startElement("style:table-properties");
                    writer.writeAttribute("table:align", StyleNames.getTableAlign(table.getAlignment()));
                    TableLayout5 widthLayout = tables.currentContainer();
                    // The table width is the span of all its columns.
                    writer.writeAttribute("style:width", FieldUtils.formatInches(widthLayout.spanWidth(0, widthLayout.columnCount())));
                    Node2 layoutTable = tables.currentContainer().table;
                    double availableWidth;
                    // Space for the table: inside a cell (parent node type 7), the cell width
                    // minus both paddings; otherwise the page width minus the margins of the
                    // section found below.
                    if (layoutTable.getParentNode().getNodeType() == 7) {
                        DocumentSettings bounds = ((CellRef) layoutTable.getParentNode()).propertyStore;
                        availableWidth = bounds.getWidth() - bounds.getLeftPadding() - bounds.getRightPadding();
                    } else {
                        // Starting from the table's section, the loop moves by getNextSibling
                        // until it reaches a section with start value 2 or the last section.
                        StyleNode section = (StyleNode) layoutTable.getAncestor(2);
                        while (section.getProperties().getRowCount() != 2 && !section.isLastChild()) {
                            Node2 previous = section.getNextSibling();
                            if (!(previous instanceof StyleNode)) {
                                previous = null;
                            }
                            StyleNode previousSection = (StyleNode) previous;
                            if (previousSection != null) {
                                section = previousSection;
                            }
                        }
                        PageSettings pageSetup = section.getProperties();
                        // Missing margins fall back to 3.0 on the left and 1.499 on the right,
                        // converted to twips, the same defaults as the page layouts in create. The
                        // right margin value comes from getHeaderWidth.
                        double defaultLeftMargin = FieldUtils.cmToTwips(3.0);
                        double leftMargin = section.properties.contains(2280) ? pageSetup.getLeftMargin() : defaultLeftMargin;
                        double defaultRightMargin = FieldUtils.cmToTwips(1.499);
                        double rightMargin = section.properties.contains(2290) ? pageSetup.getHeaderWidth() : defaultRightMargin;
                        availableWidth = pageSetup.getPageWidth() - leftMargin - rightMargin;
                    }
                    int availableTwips = MathUtil.toInt(availableWidth);
                    TableLayout5 marginLayout = tables.currentContainer();
                    int marginLeft = availableTwips - marginLayout.spanWidth(0, marginLayout.columnCount());
                    int alignment = tables.currentContainer().table.getAlignment();
                    // Worked example: 9000 twips of space and a 6000-twip table leave 3000.
                    // Alignment 1 halves this to 1500, alignment 2 keeps 3000, and any other
                    // alignment uses the smallest left indent among the table's 4340 value and
                    // each row's outline width.
                    if (alignment != 1) {
                        if (alignment != 2) {
                            Table currentTable = tables.currentContainer().table;
                            Object leftIndent = currentTable.getProperties().get(4340);
                            marginLeft = Integer.MAX_VALUE;
                            if (leftIndent != null) {
                                marginLeft = Math.min(currentTable.getProperties().getOutlineWidth(), Integer.MAX_VALUE);
                            }
                            for (RowNode row = currentTable.getFirstRowNode(); row != null; row = (RowNode) row.getPreviousSibling()) {
                                marginLeft = Math.min(row.state.getOutlineWidth(), marginLeft);
                            }
                        }
                    } else {
                        marginLeft /= 2;
                    }
                    writer.writeAttribute("fo:margin-left", FieldUtils.formatInches(marginLeft));
                    // The writing direction comes from property 4380 of the first row, when it is
                    // set.
                    Object bidi = table.getFirstRowNode().state.get(4380);
                    if (bidi != null) {
                        writer.writeAttribute("style:writing-mode", ((Boolean) bidi).booleanValue() ? "rl-tb" : "lr-tb");
                    }
                    writer.endElement(false);
                    tables.context.xmlWriter.endElement(false);
                    // One table-column style per grid column, holding that column's width.
                    for (int column = 0; column < gridColumnCount; column++) {
                        tables.layout.writeStyle(tables.nextColumnName(), "table-column", null);
                        XmlWriter columnWriter = tables.context.xmlWriter;
                        if (columnWriter.writeAttributesIfAny("style:table-column-properties", "style:column-width", FieldUtils.formatInches(columnWidths[column]))) {
                            columnWriter.endElement(false);
                        }
                        tables.context.xmlWriter.endElement(false);
                    }
                }
                if (tables.context.isInFlowExport()) {
                    // A nested table saves the outer row's cell count, which visitTableEnd
                    // restores.
                    if (table.isNestedTable()) {
                        tables.properties.push(tables.level);
                    }
                    tables.context.xmlWriter.startElement("table:table");
                    tables.context.xmlWriter.writeAttribute("table:style-name", tables.nextTableName());
                    // Columns are referenced in the same order in which their styles were written.
                    for (int column = 0; column < gridColumnCount; column++) {
                        XmlWriter columnWriter = tables.context.xmlWriter;
                        if (columnWriter.writeAttributesIfAny("table:table-column", "table:style-name", tables.nextColumnName())) {
                            columnWriter.endElement(false);
                        }
                    }
                }
            }
        }
        return result;
    }

    public static boolean isSamePageLayout(StyleNode section, StyleNode previousSection)
    {
        // A missing section counts as an equal layout; otherwise width and height must both match
        // under isEqualDouble.
        if (section != null && previousSection != null) {
            return MathUtil.isEqualDouble(previousSection.getProperties().getPageWidth(), section.getProperties().getPageWidth())
                    && MathUtil.isEqualDouble(previousSection.getProperties().getPageHeight(), section.getProperties().getPageHeight());
        }
        return true;
    }

    public static FrameContainer2 getAncestorStyleBase(Node2 node)
    {
        return node.getStory();
    }

    @Override
    public final int visitTableCellEnd(TableCellNode body)
    {
        return 0;
    }

    @Override
    public final int visitTableCellStart(TableCellNode body)
    {
        // bodySectionStartFlag is true when the cell's properties report row count 2; currentNode
        // is cleared for the new body.
        this.bodySectionStartFlag = body.getTableCell().getProperties().getRowCount() == 2;
        this.currentNode = null;
        return 0;
    }

    public final void addWarning(int warningType, String message, boolean condition)
    {
        // Warnings are dropped when the condition is false or the document's dataSource is null;
        // category 16 is passed with every warning.
        if (!condition) {
            return;
        }
        if (getDefaultFont() != null) {
            Helpers.warn(warningType, 16, message, getDefaultFont());
        }
    }

    public final void writeParagraphStart(StyledBox paragraph, String name)
    {
        XmlWriter xmlWriter = this.xmlWriter;
        StyleConverter formattingWriter = new StyleConverter(this);
        xmlWriter.startElement(name);
        // Each call draws the next paragraph style name from a new StyleConverter on this context.
        xmlWriter.writeAttribute("text:style-name", formattingWriter.nextParagraphName());
        // A heading's outline level is written 1-based, so outline level 0 writes 1.
        if ("text:h".equals(name) && paragraph != null) {
            xmlWriter.writeIntAttribute("text:outline-level", paragraph.getLineState().getOutlineLevel() + 1);
        }
    }

    public final void warnUnsupportedModifier(int modifier, String component, boolean notSupportedByLibrary, boolean notSupportedByFormat)
    {
        // Modifier warnings are given only in mode 2 and in the style passes (modes 0 and 3), with
        // the modifier written as four hex digits.
        boolean styleError = this.exportMode == 2 || isSectionMode();
        if (notSupportedByLibrary) {
            addWarning(256, MessageFormatter.format("Export of {0} formatting modifier 0x{1:x4} is not supported for ODT format by Aspose.Words.",
                    component, modifier), styleError);
        }
        if (notSupportedByFormat) {
            addWarning(256, MessageFormatter.format("Export of {0} formatting modifier 0x{1:x4} is not supported by ODT format.", component, modifier), styleError);
        }
    }

    public final void setCurrentNode(Node2 node, StyleNode section)
    {
        // An inline-level node makes its parent current. The result is null instead when that
        // parent is a TableCellNode, the given section has a parent and the section is not
        // inline-level; the section argument is read only in that case.
        if (DocumentWriterHelper.isInlineLevel(node)) {
            this.currentNode = node.getParentNode() instanceof TableCellNode && section.getParentNode() != null && !DocumentWriterHelper.isInlineLevel(section) ? null : node.getParentNode();
            return;
        }
        this.currentNode = node;
    }

    /**
     * A note can be written where the writer stands: not in a header or footer, nor in a comment,
     * which hold no notes in the written format.
     */
    public final boolean isRenderable()
    {
        return !this.inHeader && !this.inComment;
    }

    public final boolean isInFlowExport()
    {
        // Flow passes: mode 1 (body) and mode 4.
        int mode = this.exportMode;
        return mode == 4 || mode == 1;
    }

    public final boolean isSectionMode()
    {
        // Style passes: mode 0 (automatic styles of content.xml) and mode 3 (page layouts).
        int mode = this.exportMode;
        return mode == 0 || mode == 3;
    }

    public final boolean isBodyPass()
    {
        // Passes over the document body, modes 0 and 1, in which visitModeBoxPre skips headers and
        // footers.
        int mode = this.exportMode;
        return mode == 0 || mode == 1;
    }

    /**
     * Modes 3 and 4 are the passes over the page layouts and master pages of the styles part.
     */
    public final boolean isLayoutMode()
    {
        int mode = this.exportMode;
        return mode == 3 || mode == 4;
    }

    public final SaveFormatOptions getSaveOptions()
    {
        // The save options are the write context's format, cast to SaveFormatOptions.
        return (SaveFormatOptions) this.document.format;
    }

    public final DocumentInfo getDocumentInfo()
    {
        return this.document.document.getDocumentInfo();
    }

    public final void resetCounters()
    {
        // Called between passes so that these counters, depth3 and controlCount among them,
        // restart from zero.
        this.depth3 = 0;
        this.lineCount = 0;
        this.pageCount = 0;
        this.outlineCounter = 0;
        this.cellCount = 0;
        this.paragraphCount = 0;
        this.wordCount = 0;
        this.characterCount = 0;
        this.tableCount = 0;
        this.imageCount = 0;
        this.controlCount = 0;
        this.sectionCount = 0;
        this.footnoteCount = 0;
        this.columnCount = 0;
        this.rowIndex = 0;
        this.endnoteCount = 0;
        this.tableCellSpan = 0;
        this.sectionNumber = 0;
    }

    public final String getMimeType()
    {
        // Format code 60 gives the text mime type and 61 the template mime type; any other code
        // throws IllegalStateException.
        if (this.document.getFormatCode() == 60)
        {
            return "application/vnd.oasis.opendocument.text";
        }
        if (this.document.getFormatCode() != 61)
        {
            throw new IllegalStateException("Unexpected save format type.");
        }
        return "application/vnd.oasis.opendocument.text-template";
    }

    public final void addContentWarning(String message)
    {
        // Content warnings use type 1 and are given only in flow passes.
        addWarning(1, message, isInFlowExport());
    }

    @Override
    public final int visitFormControl(FormField formField)
    {
        // Nothing is written for a form field node itself; check boxes are written by
        // visitDocumentStart and by the type 71 field start.
        return 0;
    }

    @Override
    public final int visitAnchorPost(Anchor2 groupShape)
    {
        // Group shapes: the start and the end are passed to DrawWriter, and the start returns the
        // result of writeShape.
        this.frameWriter.writeNode(groupShape);
        return 0;
    }

    @Override
    public final int visitAnchorPre(Anchor2 groupShape)
    {
        return this.frameWriter.writeShape(groupShape);
    }

    @Override
    public final int visitStyledBoxPost(StyledBox paragraph)
    {
        // Paragraphs: FrameWriter opens them at the start and closes them at the end.
        this.bookmarkWriter.writeFrame(paragraph);
        return 0;
    }

    @Override
    public final int visitStyledBoxPre(StyledBox paragraph)
    {
        this.bookmarkWriter.startFrame(paragraph);
        return 0;
    }

    @Override
    public final int visitShapeEnd(PictureShape2 shape)
    {
        this.frameWriter.writeNode(shape);
        return 0;
    }

    @Override
    public final int visitShapeStart(PictureShape2 shape)
    {
        return this.frameWriter.writeShape(shape);
    }

    @Override
    public final int visitCharacterSymbol(CharacterSymbol specialChar)
    {
        // Special characters are written through writeFieldNode, in the same way as text runs.
        return writeFieldNode(specialChar);
    }
}
