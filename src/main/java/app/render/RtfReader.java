package app.render;

import app.core.CalendarSource;
import app.core.EncodingTable;
import app.core.MessageFormatter;
import java.util.ArrayList;

/**
 * The state that the RTF handlers share while a document is read: the document being built, the
 * stack of open groups, the font, colour, style and author tables read from the header, and the
 * borders that the next border keywords change.
 */
public final class RtfReader {
    public Document2 docModel;
    public StyleState2 reporter;
    public GroupStates tableWriter;
    public GroupStack listWriter = new GroupStack();
    public ContentBuilder bookmarkWriter;
    // The borders that \brdr... keywords change, chosen by the last border keyword.
    public ArrayList collectedNodes = new ArrayList();
    public FontDefaults fontIndexes = new FontDefaults();
    public RtfFonts fontTable = new RtfFonts();
    public ColorPalette2 characterProps = new ColorPalette2(false);
    // Authors of the revision table, by index.
    public AuthorTable sectionProps = new AuthorTable();
    // RTF style number to the document's style index.
    public EncodingTable objectTypes = new EncodingTable();
    // Bookmark index to bookmark name.
    public EncodingTable bookmarkMap = new EncodingTable();
    // The file table: \fid number to file name, which \subdocument looks up.
    public EncodingTable symbolMap = new EncodingTable();
    public String revisionAuthor;
    public CalendarSource revisionDate;
    public String lastText;
    // The user names of the \protusertbl table, by index; an editable range names its editor by it.
    public ArrayList<String> fieldState = new ArrayList<>();
    public String headerText;
    public String footerText;
    public boolean trackingChanges;
    public boolean skipOutput;
    public int defaultFontId;
    // The last number given to an embedded object; each object read takes the next.
    public int nestingLevel;
    // The page settings of the header, which \sectd restores on a section.
    public PageSettings headerPageSettings = new PageSettings();

    public RtfReader(Document2 document, StyleState2 reporter) {
        this.docModel = document;
        this.reporter = reporter;
        this.tableWriter = new GroupStates(this);
        this.bookmarkWriter = new ContentBuilder(this);
    }

    /**
     * A border keyword such as \clbrdrt starts a new border at key of props; the border keywords
     * that follow change it.
     */
    public final void readBorder(ReferenceNode props, int key) {
        BorderFormat border = new BorderFormat();
        props.setOwn(key, border);
        this.collectedNodes.clear();
        this.collectedNodes.add(border);
    }

    public final boolean isInTable() {
        return this.listWriter.isActive();
    }

    /**
     * In a left-to-right paragraph (\rtlpar not set) left and right are its start and end.
     */
    public final boolean hasLogicalIndents() {
        return !Boolean.TRUE.equals(this.tableWriter.current().getCharFormat().getOwn(1560));
    }

    /**
     * The name of a font of the font table; the default font's name for an index the table lacks.
     */
    public final String getFontName(int index) {
        Object name = this.fontTable.names.get(index);
        if (name == null && index != this.fontIndexes.defaultFontIndex) {
            name = this.fontTable.names.get(this.fontIndexes.defaultFontIndex);
        }
        return (String) name;
    }

    /**
     * The document style index of an RTF style number, or def when the style sheet has none.
     */
    public final int mapStyleIndex(int rtfIndex, int def) {
        Object index = this.objectTypes.get(rtfIndex);
        return index == null ? def : (Integer) index;
    }

    /**
     * A theme colour code of the header; values outside 0..max read as max.
     */
    public final int resolveCode(int code, int max) {
        return code < 0 || code > max ? max : code;
    }

    /**
     * Page keywords of the header (\paperw, \margl, \landscape ...) set the page settings
     * that the sections opened later start from.
     */
    public final void setProperty(int key, int value) {
        this.tableWriter.current().getListFormat().setOwn(key, value);
        this.headerPageSettings.setOwn(key, value);
    }

    public final void warn(int kind, String message) {
        if (this.reporter != null && this.reporter.border != null) {
            this.reporter.border.handle(new IndexedLabel(kind, 30, message));
        }
    }

    public final void warnUnsupported(String keyword) {
        warn(16777216, MessageFormatter.format("Unsupported RTF keyword {0}.", keyword));
    }

    /**
     * A keyword that is read but has no effect here (\objalign, \objcropt ...) is reported as
     * unsupported.
     */
    public final void ignoreKeyword(String keyword) {
        warnUnsupported(keyword);
    }

    /**
     * The open groups, innermost on top. Each group's state starts as a copy of its parent's.
     */
    public static final class GroupStates {
        public RtfReader reader;
        public ShapeContext top;
        public int count;

        public GroupStates(RtfReader reader) {
            this.reader = reader;
            this.top = new ShapeContext(reader);
            this.count = 1;
        }

        /**
         * Opens a group; a null state keeps the parent's destination.
         */
        public final void push(PairValue2 state) {
            this.top = new ShapeContext(this.reader, this.top, state);
            this.count++;
        }

        public final void add(PairValue2 state) {
            push(state);
        }

        public final void pop() {
            this.top = this.top.parent;
            this.count--;
        }

        public final ShapeContext current() {
            return this.top;
        }

        public final ShapeContext getCurrent() {
            return this.top;
        }

        public final ShapeContext peek() {
            return this.top;
        }

        public final ShapeContext getDefaultHandler() {
            return this.top;
        }

        public final ShapeContext previous() {
            return this.top.parent;
        }

        public final ShapeContext getPrevious() {
            return this.top.parent;
        }

        public final int depth() {
            return this.count;
        }

        public final int getDepth() {
            return this.count;
        }
    }

    /**
     * The header's font choices: \deff, the default code page, and the theme font slots.
     */
    public static final class FontDefaults {
        public int current = -1;
        public int defaultFontIndex;
        public int defaultCodePage = 1252;
        public EncodingTable fontMap = new EncodingTable();
    }

    /**
     * Fonts of \fonttbl by their \f number: names and character sets.
     */
    public static final class RtfFonts {
        public EncodingTable names = new EncodingTable();
        public EncodingTable charsets = new EncodingTable();

        public final void add(int index, ContentInfo font) {
            this.names.put(index, font.name);
            this.charsets.put(index, font.getType());
        }
    }

    public static final class AuthorTable {
        public ArrayList<String> names = new ArrayList<>();

        /**
         * Adds one author of the revision table; the text of each entry ends with a semicolon.
         */
        public final void setText(String text) {
            this.names.add(text.endsWith(";") ? text.substring(0, text.length() - 1) : text);
        }

        public final String getItem(int index) {
            return index >= 0 && index < this.names.size() ? this.names.get(index) : null;
        }
    }
}
