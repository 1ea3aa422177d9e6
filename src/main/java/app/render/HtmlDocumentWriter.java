package app.render;

import app.core.OutputSink;
import app.core.StringDictionary;
import app.core.StringUtil;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Writes a document as one HTML page. The visitor walks each section's body and builds the page
 * in htmlWriter; the writers beside it (lists and blocks, runs and breaks, tables, links,
 * footnotes) add to the same tree and style its elements through styleWriter. The finished tree
 * goes to the stream through an XhtmlWriter.
 */
public final class HtmlDocumentWriter extends NodeVisitor4 implements Tagged {
    public Document2 document;
    public OutputSink stream;
    public Object options;
    public SaveOptions3 settings;
    public WriteContext context;
    /** Pages and resources written beside the main one, read back by the ePub writer. */
    public ItemBuffer references;
    public NavPointBuilder linkTable;

    public DocumentBuilder2 htmlWriter;
    public ElementStyler styleWriter;
    /** The visitor that writes the content of notes and other stories; this writer itself. */
    public NodeVisitor4 nodeVisitor;
    /** Shapes with a bookmark on them, so their images get an anchor. */
    public ArrayList<SourceRecord> bookmarks = new ArrayList<SourceRecord>();
    /** Table cells to fix up once the page is built, queued by the image writer. */
    public LinkedList<BaseMarker> pendingEntries = new LinkedList<BaseMarker>();
    /** Bookmark names as written, by their names in the document. */
    public StringDictionary styleBuilder;
    /** Set when the document is split into parts; null for a single page. */
    public HtmlPageExporter partIterator;
    public CellReference partPosition;

    public RtfElementConverter cssConverter;
    public ConverterState converterState;
    public BookmarkHandler bookmarkHandler;
    public HyperlinkHandler2 linkHandler;
    public RevisionWriter revisionWriter;
    public TabLayoutWriter textWriter;
    public ElementStackManager divWriter;
    public HtmlTableWriter2 tableWriter;
    public HtmlBreakHandler breakHandler;
    public TextRunBuilder textRuns;
    public BorderRenderer blockRenderer;
    public ListBuilder listBuilder;
    public FootnoteWriter footnoteWriter;
    /** One entry for each open paragraph: true when it was opened as a block, false as a list item. */
    public ArrayList<Boolean> openBlocks = new ArrayList<Boolean>();

    public HtmlDocumentWriter(Document2 document, OutputSink stream, Object options, SaveOptions3 settings,
            WriteContext context, ItemBuffer references, NavPointBuilder linkTable) {
        this.document = document;
        this.stream = stream;
        this.options = options;
        this.settings = settings;
        this.context = context;
        this.references = references;
        this.linkTable = linkTable;
        this.nodeVisitor = this;
        this.styleBuilder = new StringDictionary();
    }

    /**
     * Heading levels 0 to 5 are written as h1 to h6; every other outline level is a paragraph.
     */
    public static String headingTag(int outlineLevel) {
        if (outlineLevel >= 0 && outlineLevel <= 5) {
            return "h" + (outlineLevel + 1);
        }
        return "p";
    }

    /**
     * The built-in heading styles 1 to 6 are written as h1 to h6; every other style is a paragraph.
     */
    public static String tagName(int styleId) {
        if (styleId >= 1 && styleId <= 6) {
            return "h" + styleId;
        }
        return "p";
    }

    /**
     * Writes the whole document: the body of each section in order, then the footnotes.
     */
    public final void restart() {
        beginPage();
        for (Node2 section = this.document.getFirstChild(); section != null; section = section.getPreviousSibling()) {
            section.accept(this);
        }
        endPage();
    }

    /**
     * Writes one node of the document as a page of its own.
     */
    public final void visitNode(Node2 node) {
        beginPage();
        node.accept(this);
        endPage();
    }

    public final void beginPage() {
        this.htmlWriter = new DocumentBuilder2(null);
        this.cssConverter = new RtfElementConverter(this.document, this.settings, new ColorMap());
        this.styleWriter = new ElementStyler(this.document, this.cssConverter, this, this.settings, new ColorMap(), null);
        // Images go to the resources of an ePub, else to the resource folder beside the page.
        this.styleWriter.imageExporter = new ImageExporter(new ImageEncoder(this.context != null ? this.context.fileName : null,
                this.references, this.settings.language, this.settings.locale,
                "The folder for the images of the page is not set.", this.settings.isStrictMode(), true),
                this.settings.layoutOptions);
        this.converterState = new ConverterState(this.document, true, this);
        this.bookmarkHandler = new BookmarkHandler(this.styleBuilder, this.settings, this);
        this.linkHandler = new HyperlinkHandler2(this.document, this.settings.exportLinks, this, this.bookmarkHandler);
        this.revisionWriter = new RevisionWriter(this, this.settings.exportTags);
        this.textWriter = new TabLayoutWriter(this.document, this, this.converterState, this.settings);
        this.divWriter = new ElementStackManager(this, this.document.getLinks());
        this.tableWriter = new HtmlTableWriter2(this.document, this, this.converterState, this.settings, this.divWriter, false);
        this.breakHandler = new HtmlBreakHandler(this.textWriter, this, this.tableWriter);
        this.textRuns = new TextRunBuilder(this.breakHandler, this.document.getSettings().compatibility, 0);
        this.blockRenderer = new BorderRenderer(this, this.settings.exportStyles, this.linkTable, this.converterState);
        this.listBuilder = new ListBuilder(this.settings, this.converterState, this, this.blockRenderer, this.textRuns,
                this.revisionWriter, this.cssConverter, this.linkTable, this.settings.exportTags);
        SettingsAccessor notes = this.document.getSectionLists();
        this.footnoteWriter = new FootnoteWriter(this, this.linkHandler, this.bookmarkHandler, this.textWriter, 0, notes,
                notes.getBottomMargin(), notes.getBottomMargin(), this.settings.exportTags);
        this.openBlocks.clear();

        this.htmlWriter.finish();
        this.htmlWriter.openNode("head", 0);
        this.htmlWriter.openNode("meta", 1);
        this.htmlWriter.addAttribute("http-equiv", "Content-Type");
        this.htmlWriter.addAttribute("content", (StringUtil.hasText(this.settings.mimeType) ? this.settings.mimeType : "text/html") + "; charset=utf-8");
        this.htmlWriter.closeNode();
        this.htmlWriter.closeNode();
        this.htmlWriter.openNode("body", 0);
    }

    /**
     * Closes what is still open, adds the footnotes and writes the page to the stream.
     */
    public final void endPage() {
        this.listBuilder.reset();
        this.footnoteWriter.writeFootnoteList();
        this.listBuilder.reset();
        this.htmlWriter.closeNode();
        this.htmlWriter.rootNode.write(new XhtmlWriter(this.stream, this.settings));
    }

    /**
     * Headers and footers are not part of the flowing page.
     */
    @Override
    public int visitModeBoxPre(ModeBox node) {
        return 1;
    }

    /**
     * A paragraph continues or starts a list when the list writer takes it, and is otherwise
     * opened as a block, a heading or p.
     */
    @Override
    public int visitStyledBoxPre(StyledBox node) {
        this.divWriter.onEvent(node);
        // Tabs and widths are measured against this paragraph, from its indent.
        this.textWriter.document = node;
        this.textWriter.reset();
        KeyWriter props = node.buildStyles(0);
        if (this.listBuilder.canHandle(node, props)) {
            this.listBuilder.handleMatch(node, props, 0);
            this.openBlocks.add(Boolean.FALSE);
        } else {
            this.listBuilder.reset();
            this.listBuilder.handleFallback(node, props, 0);
            this.openBlocks.add(Boolean.TRUE);
        }
        return 0;
    }

    /**
     * A block closes with its paragraph; a list item stays open until the next paragraph decides.
     */
    @Override
    public int visitStyledBoxPost(StyledBox node) {
        this.textRuns.flush();
        this.breakHandler.paragraphBreak();
        if (this.openBlocks.remove(this.openBlocks.size() - 1).booleanValue()) {
            this.blockRenderer.cleanup();
        }
        return 0;
    }

    @Override
    public int visitTextSpan(TextSpan node) {
        this.textRuns.processRun(node);
        this.textRuns.flush();
        return 0;
    }

    public int visitTableStart(Table node) {
        this.listBuilder.reset();
        this.tableWriter.onClose(node);
        return 0;
    }

    public int visitTableEnd(Table node) {
        this.tableWriter.onOpen(node);
        return 0;
    }

    public int visitRowStart(RowNode node) {
        this.tableWriter.onLeave(node);
        return 0;
    }

    public int visitRowEnd(RowNode node) {
        this.tableWriter.onEnter(node);
        return 0;
    }

    public int visitTableCellStart(TableCellNode node) {
        this.tableWriter.onEnd();
        return 0;
    }

    public int visitTableCellEnd(TableCellNode node) {
        this.listBuilder.reset();
        this.tableWriter.onBegin();
        return 0;
    }

    public int visitFootnoteStart(Footnote node) {
        return this.footnoteWriter.writeFootnoteReference(node);
    }

    public int visitFootnoteEnd(Footnote node) {
        return this.footnoteWriter.onExit(node);
    }
}
