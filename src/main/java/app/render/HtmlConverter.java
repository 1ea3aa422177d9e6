/*
 * Decodes HTML bytes, parses them into an element tree and walks that tree into a
 * DocumentBuilder3, writing text, breaks, hyperlinks, pictures, list labels and tables in document
 * order. Text is never written directly: it collects in the PendingText buffer, which collapses
 * white space and is flushed before every other insertion so that order is kept. Paragraph breaks
 * are deferred through needsNewParagraph and opened by startContent only when content follows.
 * Each element pushes the builder's formatting on containerStack and pops it when it closes. init
 * must run before any convert method because it creates the buffer; convert calls it itself.
 */
package app.render;

import app.core.CodePageEncoding;
import app.core.OutputSink;
import app.core.ReverseStack;
import app.core.StringCursor;
import doc.util.Strings;
import java.util.ArrayList;

/**
 * Reads HTML into the document model: the text is parsed into an element tree (ParsedDocument)
 * and the tree is walked into the document builder. Block elements become paragraphs, inline
 * elements set run formatting for their content, br gives line breaks, a gives hyperlink fields,
 * img gives pictures through the resource loader, and tables become tables of the model.
 */
public final class HtmlConverter implements Renderable {
    /**
     * Its value seeds baseUri, and its ignorePictures flag stops pictures from being loaded.
     */
    public LimitSettings options;
    public int format;
    /**
     * Fetches picture bytes for an img src, resolved against baseUri.
     */
    public ResourceLoader loader;
    public DocumentBuilder3 docBuilder;
    public RegionHolder regionHolder;
    public RtfPlaceholder loadOptions;
    /** True when a whole document is read: its title goes into the document info. */
    public boolean wholeDocument;
    /** True when every text keeps its white space, as inside pre. */
    public boolean keepWhitespace;
    /** The features conditional comments are tested against; this reader names none. */
    public RuleList document;
    /**
     * Created by init, so it is null until init has run.
     */
    public PendingText whitespace;
    /** Set when a block has ended, so the next content starts a new paragraph. */
    public boolean needsNewParagraph;
    /** The run formatting saved by each open element, restored when it closes. */
    public ReverseStack containerStack;
    /** The counters of the open lists; -1 stands for an unordered list. */
    public ArrayList<int[]> lists;
    /**
     * Starts as options.value, or empty when that is null; a non-empty href of a base element in
     * head replaces it.
     */
    public String baseUri;
    /**
     * Counts the open pre, listing, xmp and textarea elements. A counter rather than a flag means
     * closing an inner one does not end the outer one's preserved white space.
     */
    public int preDepth;

    public HtmlConverter(LimitSettings options, int format, ResourceLoader loader) {
        this.options = options;
        this.format = format;
        this.loader = loader;
        this.document = new RuleList();
        this.containerStack = new ReverseStack();
        this.lists = new ArrayList<int[]>();
        this.baseUri = options.value != null ? options.value : "";
    }

    /** Reads the whole stream as HTML in the given encoding (sniffed when null) into builder. */
    public final void convert(OutputSink stream, CodePageEncoding encoding, DocumentBuilder3 builder) {
        // The whole stream is read before decoding, because decode may inspect the first 1024
        // bytes for a meta charset.
        byte[] bytes = Strings.readAllBytes(stream);
        String text = decode(bytes, encoding);
        init(builder, new RegionHolder(builder.getDocument()), true, new RtfPlaceholder(), false);
        StringCursor reader = new StringCursor(text);
        ParsedDocument parsed;
        try {
            // The reader is closed in the finally block even when parsing throws.
            parsed = ParsedDocument.parse(reader, this.document);
        } finally {
            reader.close();
        }
        // The head is read first, so base and title are set before the body is walked.
        convertDocument(parsed);
        // The walk starts again from the root. convertElement returns at once for head, so the
        // text of the title is not written twice.
        convertElement(parsed.document);
        // Writes any text still pending after the last element.
        this.whitespace.flush();
    }

    /** A byte order mark, then a meta charset in the first bytes, then UTF-8 decide the encoding. */
    public static String decode(byte[] bytes, CodePageEncoding encoding) {
        // A byte order mark overrides any encoding the caller gave. For example, EF BB BF 41 picks
        // UTF-8, skips 3 bytes and decodes to "A".
        int skip = 0;
        if (bytes.length >= 3 && (bytes[0] & 0xFF) == 0xEF && (bytes[1] & 0xFF) == 0xBB && (bytes[2] & 0xFF) == 0xBF) {
            encoding = CodePageEncoding.getUtf8Encoding();
            skip = 3;
        } else if (bytes.length >= 2 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xFE) {
            encoding = CodePageEncoding.getUnicodeEncoding();
            skip = 2;
        } else if (bytes.length >= 2 && (bytes[0] & 0xFF) == 0xFE && (bytes[1] & 0xFF) == 0xFF) {
            encoding = CodePageEncoding.getBigEndianUnicodeEncoding();
            skip = 2;
        }
        if (encoding == null) {
            // This scan runs only with no mark and no given encoding. ISO-8859-1 maps each byte to
            // one char, so the ASCII meta text can be read whatever the real encoding is.
            String head = new String(bytes, 0, Math.min(bytes.length, 1024), java.nio.charset.StandardCharsets.ISO_8859_1).toLowerCase();
            int at = head.indexOf("charset=");
            if (at >= 0) {
                // Skips the 8 characters of "charset=" and any quotes. For charset="utf-8", the
                // name is read up to the closing quote, giving "utf-8".
                int start = at + 8;
                while (start < head.length() && (head.charAt(start) == '"' || head.charAt(start) == '\'')) {
                    start++;
                }
                int end = start;
                while (end < head.length() && (Character.isLetterOrDigit(head.charAt(end)) || head.charAt(end) == '-' || head.charAt(end) == '_')) {
                    end++;
                }
                // A name the platform does not know throws; the catch turns that into the UTF-8
                // fallback below.
                try {
                    encoding = CodePageEncoding.getEncodingByName(head.substring(start, end));
                } catch (RuntimeException e) {
                    encoding = null;
                }
            }
        }
        if (encoding == null) {
            encoding = CodePageEncoding.getUtf8Encoding();
        }
        // The mark bytes are cut off so they do not decode as a leading character.
        if (skip > 0) {
            byte[] rest = new byte[bytes.length - skip];
            System.arraycopy(bytes, skip, rest, 0, rest.length);
            bytes = rest;
        }
        return encoding.decodeToString(bytes);
    }

    /**
     * Resets the pending text and the paragraph flag, so one converter can be initialised again
     * for another builder.
     */
    public final void init(DocumentBuilder3 builder, RegionHolder regions, boolean wholeDocument, RtfPlaceholder loadOptions, boolean keepWhitespace) {
        this.docBuilder = builder;
        this.regionHolder = regions;
        this.wholeDocument = wholeDocument;
        this.loadOptions = loadOptions;
        this.keepWhitespace = keepWhitespace;
        this.whitespace = new PendingText(this);
        this.needsNewParagraph = false;
    }

    /** Takes the base address and, for a whole document, the title from the head. */
    public final void convertDocument(ParsedDocument parsed) {
        // Only direct children of head are looked at. With several base elements, the last
        // non-empty href wins.
        Element4 head = findChild(parsed.document, "head");
        if (head == null) {
            return;
        }
        for (MathNode node : head.childNodes) {
            if (!(node instanceof Element4)) {
                continue;
            }
            Element4 element = (Element4) node;
            String name = element.getLocalTagName().toLowerCase();
            if ("base".equals(name)) {
                String href = element.getAlias("href");
                if (href != null && href.length() > 0) {
                    this.baseUri = href;
                }
            } else if ("title".equals(name) && this.wholeDocument) {
                // The title is collapsed and trimmed; an all-blank title leaves the document info
                // unchanged.
                String title = collapse(textOf(element)).trim();
                if (title.length() > 0) {
                    this.docBuilder.getDocument().documentInfo.setTitle(title);
                }
            }
        }
    }

    /**
     * Matches direct children only, ignoring case, and returns the first match or null.
     */
    public static Element4 findChild(Element4 parent, String name) {
        for (MathNode node : parent.childNodes) {
            if (node instanceof Element4 && name.equalsIgnoreCase(((Element4) node).getLocalTagName())) {
                return (Element4) node;
            }
        }
        return null;
    }

    /**
     * Concatenates the text of all descendants in document order; nodes other than text and
     * elements add nothing.
     */
    public static String textOf(Element4 element) {
        StringBuilder sb = new StringBuilder();
        for (MathNode node : element.childNodes) {
            if (node instanceof EscapedText) {
                sb.append(((EscapedText) node).text);
            } else if (node instanceof Element4) {
                sb.append(textOf((Element4) node));
            }
        }
        return sb.toString();
    }

    /**
     * Each run of space, tab, newline, carriage return or form feed becomes one space. Leading
     * runs are dropped and a trailing run is kept as one space: "  a \n b  " gives "a b ".
     */
    public static String collapse(String text) {
        StringBuilder sb = new StringBuilder();
        boolean space = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\f') {
                space = true;
            } else {
                if (space && sb.length() > 0) {
                    sb.append(' ');
                }
                space = false;
                sb.append(c);
            }
        }
        if (space && sb.length() > 0) {
            sb.append(' ');
        }
        return sb.toString();
    }

    public final void convertChildren(Element4 element) {
        for (MathNode node : element.childNodes) {
            if (node instanceof EscapedText) {
                // Text goes to the buffer, so text on both sides of an inline element joins under
                // the same white-space rules.
                this.whitespace.append(((EscapedText) node).text);
            } else if (node instanceof Element4) {
                convertElement((Element4) node);
            }
        }
    }

    /**
     * Expects a lower-case name. These tags end the paragraph both before and after their content.
     */
    public static boolean isBlockTag(String name) {
        switch (name) {
            case "p": case "div": case "h1": case "h2": case "h3": case "h4": case "h5": case "h6":
            case "ul": case "ol": case "li": case "dl": case "dt": case "dd": case "blockquote":
            case "pre": case "center": case "address": case "section": case "article": case "header":
            case "footer": case "nav": case "aside": case "main": case "form": case "fieldset":
            case "figure": case "figcaption": case "hr": case "caption": case "listing": case "xmp":
            case "body": case "html": case "legend": case "details": case "summary": case "menu":
                return true;
            default:
                return false;
        }
    }

    public final void convertElement(Element4 element) {
        String name = element.getLocalTagName().toLowerCase();
        switch (name) {
            // These elements and all their content are dropped.
            case "head": case "script": case "style": case "title": case "meta": case "link":
            case "template": case "select": case "option": case "input": case "base":
                return;
            case "br":
                // Pending text is written first so it comes before the break. Setting atLineStart
                // afterwards drops the white space that follows the break.
                this.whitespace.flush();
                startContent();
                this.docBuilder.insertBreakOfType(8, false);
                this.whitespace.atLineStart = true;
                return;
            case "img":
                convertImage(element);
                return;
            case "table":
                convertTable(element);
                return;
            default:
                break;
        }
        boolean block = isBlockTag(name);
        if (block) {
            endBlock();
        }
        // Flushing before the save writes pending text in the enclosing element's formatting, not
        // in this element's.
        this.whitespace.flush();
        // Each element pushes exactly once and pops at its end, so formatting unwinds in nesting
        // order.
        this.containerStack.push(this.docBuilder.saveFormatting());
        boolean pre = "pre".equals(name) || "listing".equals(name) || "xmp".equals(name) || "textarea".equals(name);
        if (pre) {
            this.preDepth++;
            // A newline right after the start tag of pre is not part of its content.
            this.whitespace.dropNewline = true;
        }
        applyFormatting(element, name);
        String href = "a".equals(name) ? element.getAlias("href") : null;
        if (href != null && href.length() > 0) {
            // The deferred paragraph opens before the field, so the link starts in the new
            // paragraph.
            startContent();
            this.docBuilder.insertHyperlink(href, null, element.getAlias("title"));
        }
        if ("ul".equals(name) || "ol".equals(name) || "menu".equals(name)) {
            // An ol takes its start attribute, 1 by default. ul and menu store -1, so their items
            // get bullets.
            int start = "ol".equals(name) ? element.attributes3.getIntValue("start", 1) : -1;
            this.lists.add(new int[] { start });
        } else if ("li".equals(name)) {
            writeListLabel();
        }
        convertChildren(element);
        // Flushing before the field end keeps the link text inside the hyperlink.
        this.whitespace.flush();
        if (href != null && href.length() > 0) {
            this.docBuilder.insertHyperlinkEnd();
        }
        if ("ul".equals(name) || "ol".equals(name) || "menu".equals(name)) {
            this.lists.remove(this.lists.size() - 1);
        }
        if (pre) {
            this.preDepth--;
        }
        this.docBuilder.restoreFormatting((CssStyle) this.containerStack.pop(), false);
        if (block) {
            endBlock();
        }
    }

    /** Sets the run formatting an element's tag and its attributes give. */
    public final void applyFormatting(Element4 element, String name) {
        CssStyle attrs = this.docBuilder.attributes;
        // The builder's own formatting wrapper; it writes into the builder's run attributes.
        StyleWrapper font = this.docBuilder.getListManager();
        switch (name) {
            case "b": case "strong": case "th": case "dt":
                // b, strong, th and dt set key 60 on the run attributes; headings set the same key
                // below.
                attrs.setOwn(60, BoolExpression.TRUE_VALUE);
                break;
            case "i": case "em": case "cite": case "var": case "dfn": case "address":
                attrs.setOwn(70, BoolExpression.TRUE_VALUE);
                break;
            case "u": case "ins":
                font.setUnderline(1);
                break;
            case "s": case "strike": case "del":
                attrs.setOwn(80, BoolExpression.TRUE_VALUE);
                break;
            case "sub":
                attrs.setOwn(210, Integer.valueOf(2));
                break;
            case "sup":
                attrs.setOwn(210, Integer.valueOf(1));
                break;
            case "tt": case "code": case "kbd": case "samp": case "pre": case "listing": case "xmp":
                font.setFontName("Courier New");
                break;
            case "h1": case "h2": case "h3": case "h4": case "h5": case "h6":
                attrs.setOwn(60, BoolExpression.TRUE_VALUE);
                // The digit of the tag picks the size: h3 gives index 2, which is 14.
                font.setSize(new double[] { 24, 18, 14, 12, 10, 8 }[name.charAt(1) - '1']);
                break;
            case "a":
                if (element.getAlias("href") != null) {
                    font.setUnderline(1);
                }
                break;
            case "font": {
                String face = element.getAlias("face");
                if (face != null && face.trim().length() > 0) {
                    font.setFontName(face.split(",")[0].trim());
                }
                String size = element.getAlias("size");
                if (size != null) {
                    // The seven HTML font sizes in points; +n and -n count from size 3.
                    int level;
                    try {
                        String s = size.trim();
                        // A sign counts from size 3: "+2" gives 5, which is 18, and "-1" gives 2,
                        // which is 10. A plain "9" is clamped to 7, which is 36. A bare "+" makes
                        // parseInt fail, so the size is left unchanged.
                        level = s.startsWith("+") || s.startsWith("-") ? 3 + Integer.parseInt(s.replace("+", "")) : Integer.parseInt(s);
                        level = Math.max(1, Math.min(7, level));
                        font.setSize(new double[] { 7.5, 10, 12, 13.5, 18, 24, 36 }[level - 1]);
                    } catch (NumberFormatException e) {
                        // An unreadable size keeps the current one.
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /** Writes the bullet or the number of a list item. */
    public final void writeListLabel() {
        // An li outside any list gets no label.
        if (this.lists.isEmpty()) {
            return;
        }
        int[] counter = this.lists.get(this.lists.size() - 1);
        // The counter is post-incremented, so an ol with start 3 labels its items "3. ", then "4.
        // ".
        String label = counter[0] < 0 ? "\u2022 " : (counter[0]++) + ". ";
        StringBuilder indent = new StringBuilder();
        // Adds one tab per enclosing list beyond the first; an item two lists deep gets one tab.
        for (int i = 1; i < this.lists.size(); i++) {
            indent.append('\t');
        }
        startContent();
        this.docBuilder.insertTextRun(indent + label);
        this.whitespace.atLineStart = true;
    }

    public final void convertImage(Element4 element) {
        String src = element.getAlias("src");
        byte[] bytes = null;
        // A missing or empty src, or pictures being ignored, leaves bytes null. The loader may
        // also return null, and then the alt text is used instead.
        if (src != null && src.length() > 0 && !this.options.ignorePictures) {
            bytes = this.loader.getBytes(this.baseUri, src);
        }
        if (bytes != null) {
            this.whitespace.flush();
            startContent();
            this.docBuilder.insertImageFromBytes(bytes);
            // Cleared so that white space after a picture is kept as a space.
            this.whitespace.atLineStart = false;
        } else {
            String alt = element.getAlias("alt");
            if (alt != null) {
                this.whitespace.append(alt);
            }
        }
    }

    /** The rows of a table, those of its head, body and foot groups included, in order. */
    public static void collectRows(Element4 parent, ArrayList<Element4> rows) {
        // Only tr elements directly under the table or under thead, tbody or tfoot count, in the
        // order they appear; a thead written after tbody stays after it.
        for (MathNode node : parent.childNodes) {
            if (!(node instanceof Element4)) {
                continue;
            }
            Element4 child = (Element4) node;
            String name = child.getLocalTagName().toLowerCase();
            if ("tr".equals(name)) {
                rows.add(child);
            } else if ("thead".equals(name) || "tbody".equals(name) || "tfoot".equals(name)) {
                collectRows(child, rows);
            }
        }
    }

    public final void convertTable(Element4 table) {
        ArrayList<Element4> rows = new ArrayList<Element4>();
        collectRows(table, rows);
        // The table always starts a new block. A caption is written as its own paragraph before
        // the table, and a table with no rows leaves only that caption.
        endBlock();
        Element4 caption = findChild(table, "caption");
        if (caption != null) {
            convertElement(caption);
            endBlock();
        }
        if (rows.isEmpty()) {
            return;
        }
        this.whitespace.flush();
        // A paragraph is inserted before the table only when a block asked for one and the cursor
        // is not at the start.
        if (this.needsNewParagraph && !this.docBuilder.isCursorAtStart()) {
            this.docBuilder.insertParagraph();
        }
        this.needsNewParagraph = false;
        this.containerStack.push(this.docBuilder.saveFormatting());
        this.docBuilder.startTable();
        for (Element4 row : rows) {
            boolean hasCell = false;
            for (MathNode node : row.childNodes) {
                if (!(node instanceof Element4)) {
                    continue;
                }
                Element4 cellElement = (Element4) node;
                String name = cellElement.getLocalTagName().toLowerCase();
                if (!"td".equals(name) && !"th".equals(name)) {
                    continue;
                }
                startCell();
                hasCell = true;
                convertCell(cellElement, name);
            }
            // A row with no td or th cell adds nothing to the table.
            if (hasCell) {
                this.docBuilder.endRow();
            }
        }
        this.docBuilder.endTable();
        this.docBuilder.restoreFormatting((CssStyle) this.containerStack.pop(), false);
        // Content after the table starts at a line start, with no extra empty paragraph.
        this.whitespace.atLineStart = true;
        this.needsNewParagraph = false;
    }

    /** Opens a cell in the table being built, and a row first when none is open. */
    public final void startCell() {
        CellWriter writer = this.docBuilder.peekTableState();
        // A cell left open is finished first. When no row is open, one is created and added before
        // the cell.
        if (writer.state == 3) {
            writer.finishCell();
        }
        if (writer.state == 1) {
            RowNode rowNode = new RowNode(writer.table.document, (ChartSeriesProperties) writer.table.getActiveAttributes().cloneAttributes());
            writer.currentRow = rowNode;
            writer.rowBuilder.insertChild(rowNode, writer.rowBuilder.lastChild, true);
            writer.state = 2;
        }
        CellRef cell = new CellRef(writer.table.document, (DocumentSettings) writer.table.getDefaultTextStyle().cloneAttributes());
        writer.currentRow.insertChild(cell, writer.currentRow.lastChild, true);
        StyledBox block = new StyledBox(writer.table.document, writer.table.getSectionAttributes(), writer.table.getAttributes());
        cell.insertChild(block, cell.lastChild, true);
        // Moves the builder to the new cell's paragraph so the cell's content is written there;
        // every call leaves the writer in state 3.
        writer.table.moveToParagraph(block, 0);
        writer.state = 3;
    }

    public final void convertCell(Element4 cellElement, String name) {
        // Each cell starts at a line start with no pending paragraph, so its leading white space
        // is dropped and no empty paragraph comes first.
        this.whitespace.atLineStart = true;
        this.needsNewParagraph = false;
        this.containerStack.push(this.docBuilder.saveFormatting());
        applyFormatting(cellElement, name);
        convertChildren(cellElement);
        this.whitespace.flush();
        // The cell's own formatting, such as bold from th, is undone after the text is flushed
        // inside the cell.
        this.docBuilder.restoreFormatting((CssStyle) this.containerStack.pop(), false);
        this.needsNewParagraph = false;
    }

    /** Ends the paragraph of a block: what follows starts a new one. */
    public final void endBlock() {
        // A trailing space is dropped before flushing, so blocks end without a space.
        this.whitespace.dropSpace();
        this.whitespace.flush();
        // The flag is set only when the cursor is past the start, so the document does not open
        // with an empty paragraph. Repeated calls, as for a p inside a div, still give one
        // paragraph break.
        if (!this.docBuilder.isCursorAtStart()) {
            this.needsNewParagraph = true;
        }
        this.whitespace.atLineStart = true;
    }

    /** Starts the new paragraph a finished block asked for, before content is written. */
    public final void startContent() {
        // Called before every insertion, so a paragraph asked for by a finished block opens only
        // when content actually follows.
        if (this.needsNewParagraph) {
            this.needsNewParagraph = false;
            this.docBuilder.insertParagraph();
        }
    }

    /**
     * The text waiting to be written in the current formatting. White space is collapsed to one
     * space, except inside pre, and dropped at the start of a line and at the end of a block.
     */
    public static final class PendingText {
        public HtmlConverter owner;
        public StringBuilder text = new StringBuilder();
        public boolean spacePending;
        public boolean atLineStart = true;
        public boolean dropNewline;

        public PendingText(HtmlConverter owner) {
            this.owner = owner;
        }

        public final void append(String value) {
            if (this.owner.preDepth > 0 || this.owner.keepWhitespace) {
                // Line endings are normalised: CRLF and lone CR both become LF.
                String lines = value.replace("\r\n", "\n").replace('\r', '\n');
                // Only one leading newline is dropped, and only in the first text after the pre
                // start tag, because the flag is cleared on any append.
                if (this.dropNewline && lines.startsWith("\n")) {
                    lines = lines.substring(1);
                }
                this.dropNewline = false;
                // The -1 limit keeps trailing empty parts, so "a\n" writes "a" and then a line
                // break.
                String[] parts = lines.split("\n", -1);
                for (int i = 0; i < parts.length; i++) {
                    if (i > 0) {
                        flush();
                        this.owner.startContent();
                        this.owner.docBuilder.insertBreakOfType(8, false);
                        this.atLineStart = true;
                    }
                    if (parts[i].length() > 0) {
                        this.text.append(parts[i]);
                        this.atLineStart = false;
                    }
                }
                return;
            }
            for (int i = 0; i < value.length(); i++) {
                char c = value.charAt(i);
                if (c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\f') {
                    // White space at a line start is dropped. Elsewhere it only marks a space,
                    // written before the next visible character, so runs collapse to one space.
                    if (!this.atLineStart) {
                        this.spacePending = true;
                    }
                } else {
                    if (this.spacePending) {
                        this.text.append(' ');
                        this.spacePending = false;
                    }
                    // A non-breaking space is written as a plain space but never collapses with
                    // its neighbours.
                    this.text.append(c == '\u00A0' ? ' ' : c);
                    this.atLineStart = false;
                }
            }
        }

        /** Forgets a space that would only trail the block. */
        public final void dropSpace() {
            this.spacePending = false;
        }

        /** Writes the waiting text; a trailing space waits for the next text. */
        public final void flush() {
            // An empty buffer does nothing, so it never opens a deferred paragraph. A pending
            // space survives the flush.
            if (this.text.length() == 0) {
                return;
            }
            this.owner.startContent();
            this.owner.docBuilder.insertTextRun(this.text.toString());
            this.text.setLength(0);
        }
    }
}
