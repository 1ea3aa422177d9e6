package app.render;

import app.core.CodePageEncoding;
import app.core.DataReader;
import java.util.Arrays;

/**
 * Reads the main text of a binary (.doc) document through its piece table and hands it to the
 * loader's story reader (DocStoryReader), which builds the nodes: a section for each entry of the
 * section table, with its stored properties; a paragraph for each paragraph mark, with its style
 * and the modifiers of its paragraph run; a run for each character run, with its character
 * properties. Field marks go to the story reader as field starts, separators and ends (the code
 * and the result stay as runs between them), drawing anchors as the shapes the drawing reader
 * made, a note or comment reference as the note or comment with its own paragraphs, other
 * special characters as special characters. At each character position the position tables'
 * handlers add what is found there: bookmark starts and ends, commented-range starts, smart
 * tags, sub-documents and glossary entries. A paragraph whose properties put it in a table goes
 * into a cell of the table's open row: a cell mark closes the cell, a row mark closes the row and
 * gives it and its cells the table properties that the row mark holds. A nested table's
 * paragraphs stay in the cell of the outer table that holds them.
 */
public final class DocumentReader3 {
    public DocumentLoader loader;
    /** The story whose drawing objects the text anchors; 0 is the main text. */
    public int story;
    public DocStoryReader hook;
    public Document3 document;
    public ParagraphSprmHandler paragraphReader;
    /** The body of the current section, or null before the first section is started. */
    public ParentNode body;
    /** Where paragraphs go: the body of the section, or the note being read. */
    public ParentNode container;
    /** True while the text of a footnote, an endnote or a comment is read. */
    public boolean inNote;
    /** The footnotes and the endnotes: where each is referenced and where its text is. */
    public FootnoteRule footnotes;
    public FootnoteRule endnotes;
    /** The paragraph being filled, made at its first content. */
    public StyledBox paragraph;
    public KeyWriter paragraphProperties;
    /** The text of the run being filled, and its character properties. */
    public StringBuilder text = new StringBuilder();
    public CssStyle runStyle;
    public int nextSectionStart;
    /** The index of the current section in the section table, whose headers and footers it gets. */
    public int sectionIndex;
    /** The field marks of the main text: by character position, the mark and its field type or flags. */
    public Plcf fieldMarks = new FieldMarkTable();
    /** The handlers of the position tables, called in this order at each character position. */
    public PlcfReader[] handlers;
    /** The table being read, its open row and its open cell; null outside a table. */
    public Table table;
    public RowNode row;
    public CellRef cell;

    public DocumentReader3(DocumentLoader loader, int story) {
        this.loader = loader;
        this.story = story;
        this.hook = (DocStoryReader) loader.getLayoutEngine();
        this.document = this.hook.document;
        this.paragraphReader = new ParagraphSprmHandler(loader.styleResolver.context);
        this.fieldMarks.write(loader.tableStream, loader.fib.tableSet97.ruleSlotq);
        this.footnotes = new FootnoteRule(0, loader.fib, loader.tableStream);
        this.endnotes = new FootnoteRule(1, loader.fib, loader.tableStream);
    }

    public final void read() {
        int end = this.loader.fib.textLength;
        // Smart tags that end are closed first; those that start are opened last, so that what
        // starts with them goes before them.
        this.handlers = new PlcfReader[] {new EscapeHandler(), new CaptionStyleOp(), new FieldResultWriter(),
                new PictureBulletHandler2(), new PictureBulletHandler(), new IndexedHandler(), new LinkBuilder2()};
        this.handlers[0].init(this.loader, this.loader.smartTagStore.characterTable, 0);
        this.handlers[1].init(this.loader, this.loader.settings.topBorders, 0);
        this.handlers[2].init(this.loader, this.loader.listOverrides.items, 0);
        this.handlers[3].init(this.loader, this.loader.bookmarkTable.startTable, 0);
        this.handlers[4].init(this.loader, this.loader.bookmarkTable.endTable, 0);
        this.handlers[5].init(this.loader, this.loader.fontTable.shapeList, 0);
        this.handlers[6].init(this.loader, this.loader.smartTagStore.paragraphTable, 0);
        startSection(0);
        readRange(0, end);
        flushRun();
        // What starts at the end of the text goes into the last paragraph.
        handleAll(end, false);
        endSection();
    }

    /** Reads the characters from cp from up to cp to, piece by piece. */
    public final void readRange(int from, int end) {
        PieceTableReader pieces = this.loader.fieldPlc;
        for (int p = 0; p < pieces.pieces.size(); p++) {
            CharMapEntry piece = pieces.getPiece(p);
            int to = Math.min(piece.buffer.end, end);
            int cp = Math.max(piece.buffer.start, from);
            // A piece that stores 16-bit text is the one called compressed.
            int charSize = piece.compressed ? 2 : 1;
            int fc = piece.size + (cp - piece.buffer.start) * charSize;
            while (cp < to) {
                CssStyle[] style = new CssStyle[1];
                CharRunProps[] properties = new CharRunProps[1];
                int runEnd = this.loader.resolveRunProperties(fc, piece.payload, style, properties);
                int count = runEnd > fc ? (runEnd - fc + charSize - 1) / charSize : to - cp;
                count = Math.min(count, to - cp);
                String chars = readChars(fc, count, piece.compressed);
                for (int i = 0; i < chars.length(); i++) {
                    addCharacter(chars.charAt(i), cp + i, fc + i * charSize, style[0], properties[0]);
                }
                flushRun();
                cp += count;
                fc += count * charSize;
            }
        }
    }

    /**
     * Reads the footnote or endnote referenced at cp into a note node of the paragraph, with its
     * own paragraphs. Returns false when no note is referenced there.
     */
    public final boolean readNote(int cp, CssStyle style) {
        Fib fib = this.loader.fib;
        int type = 0;
        int base = fib.textLength;
        FlaggedRange span = this.footnotes.getSpan(cp);
        if (span == null) {
            // Endnotes follow the footnote, header, macro and comment texts.
            type = 1;
            base = fib.textLength + fib.footnoteLength + fib.headerLength + fib.macroLength + fib.annotationLength;
            span = this.endnotes.getSpan(cp);
        }
        if (span == null) {
            return false;
        }
        flushRun();
        getParagraph();
        this.hook.beginSection(type, span.flag, "", style);
        readStory(base + span.start, base + span.end);
        // Closes the note; the paragraph that references it is current again.
        this.hook.endHeaderStory();
        return true;
    }

    /**
     * Reads the comment referenced at cp into a comment node of the paragraph, with its author,
     * initials, date, the id of its commented range and the id of the comment it answers.
     */
    public final boolean readComment(int cp, CssStyle style) {
        Fib fib = this.loader.fib;
        FontTable2 comments = this.loader.fontTable;
        int index = comments.glyphRecords.binarySearch(cp, true);
        if (index < 0 || index + 1 >= comments.glyphLookups.positionCount()) {
            return false;
        }
        DataRecord record = comments.glyphRecords.getElement(index);
        int parent = -1;
        if (record.hasParent != 0 && index + record.parentOffset >= 0) {
            parent = comments.glyphRecords.getElement(index + record.parentOffset).rangeId;
        }
        flushRun();
        getParagraph();
        this.hook.beginFieldSection(record.rangeId, parent, record.initials, comments.getString(record.authorIndex),
                record.date, style);
        // Comments follow the footnote, header and macro texts.
        int base = fib.textLength + fib.footnoteLength + fib.headerLength + fib.macroLength;
        readStory(base + comments.glyphLookups.getPosition(index), base + comments.glyphLookups.getPosition(index + 1));
        // Closes what the comment left open and the comment itself.
        this.hook.finishAllBlocks();
        return true;
    }

    /**
     * Reads the text of a note or a comment, from cp from up to cp to, into the story reader's
     * current node, and leaves that node current. The paragraph that references it is kept.
     */
    public final void readStory(int from, int to) {
        ParentNode outerContainer = this.container;
        StyledBox outerParagraph = this.paragraph;
        Table outerTable = this.table;
        RowNode outerRow = this.row;
        CellRef outerCell = this.cell;
        this.table = null;
        this.row = null;
        this.cell = null;
        KeyWriter outerProperties = this.paragraphProperties;
        CssStyle outerStyle = this.runStyle;
        this.container = this.hook.current;
        this.paragraph = null;
        this.runStyle = null;
        this.inNote = true;
        readRange(from, to);
        flushRun();
        if (this.paragraph != null) {
            this.hook.current = this.paragraph;
            this.hook.advance();
        }
        closeTable();
        this.hook.current = this.container;
        this.inNote = false;
        this.table = outerTable;
        this.row = outerRow;
        this.cell = outerCell;
        this.container = outerContainer;
        this.paragraph = outerParagraph;
        this.paragraphProperties = outerProperties;
        this.runStyle = outerStyle;
    }

    /**
     * Calls the handlers whose tables have an entry at cp, after the text before it is added. When
     * a character follows (open), its paragraph is started first, so that what the handlers add
     * goes into it.
     */
    public final void handleAll(int cp, boolean open) {
        for (PlcfReader handler : this.handlers) {
            if (handler.getCurrentIndex() == cp) {
                flushRun();
                if (open) {
                    getParagraph();
                }
                handler.handleAll(cp);
            }
        }
    }

    public final String readChars(int fc, int count, boolean unicode) {
        DataReader reader = this.loader.getFontTable;
        reader.stream.setPosition(fc);
        byte[] bytes = reader.readBytes(count * (unicode ? 2 : 1));
        CodePageEncoding encoding = unicode ? CodePageEncoding.getUnicodeEncoding()
                : CodePageEncoding.getEncodingByCodePage(1252);
        return encoding.decodeToString(bytes);
    }

    public final void addCharacter(char ch, int cp, int fc, CssStyle style, CharRunProps props) {
        if (!this.inNote && (this.body == null || cp >= this.nextSectionStart)) {
            flushRun();
            endSection();
            startSection(cp);
        }
        handleAll(cp, true);
        if (this.runStyle != style) {
            flushRun();
            this.runStyle = style;
        }
        switch (ch) {
            case 0x13:
                flushRun();
                getParagraph();
                this.hook.beginFieldStart(style, getFieldMark(cp), null);
                return;
            case 0x14:
                flushRun();
                getParagraph();
                this.hook.beginFieldSeparator(style, props.ole ? this.loader.getOleObject(props.location) : null);
                return;
            case 0x15: {
                flushRun();
                getParagraph();
                int flags = getFieldMark(cp);
                if (this.hook.stack.size() > 0) {
                    // The separator or the start of the field: finishFieldRecord shares these
                    // flags with the other marks of the field.
                    CommentedRun open = (CommentedRun) this.hook.stack.peek();
                    open.flagA |= (flags & 0x10) != 0;
                    open.flagB |= (flags & 0x04) != 0;
                }
                this.hook.finishFieldRecord(style, (flags & 0x10) != 0, (flags & 0x04) != 0, (flags & 0x08) != 0);
                return;
            }
            case '\r':
            case 0x07:
                endParagraph(fc, style, ch == 0x07);
                return;
            case 0x0c:
                if (!this.inNote && cp + 1 >= this.nextSectionStart) {
                    // A section break: it ends the last paragraph of its section.
                    endParagraph(fc, style, false);
                    return;
                }
                break;
            case 0x08:
                if (props.special) {
                    flushRun();
                    getParagraph();
                    CellRecord anchor = this.loader.shapeAnchors.lookup(cp);
                    DrawingElement shape = anchor != null ? this.loader.takeDrawingShape(anchor.cellX, this.story) : null;
                    if (shape != null) {
                        this.hook.appendShape(shape);
                    }
                }
                return;
            case 0x02:
            case 0x05:
                if (props.special && this.inNote) {
                    // The reference mark at the start of a note's or a comment's text.
                    flushRun();
                    getParagraph();
                    this.hook.appendCharacter(ch, style);
                } else if (props.special) {
                    if (ch == 0x02) {
                        readNote(cp, style);
                    } else {
                        readComment(cp, style);
                    }
                }
                return;
            case 0x01:
                // An inline picture; a form field's data or an OLE object's id has the same mark.
                if (props.special && !props.hasData && !props.ole) {
                    flushRun();
                    getParagraph();
                    this.hook.appendShape(readInlineShape(props.location));
                }
                return;
            case 0x03:
            case 0x04:
                // Note separators: no text.
                return;
            default:
                if (props.special) {
                    flushRun();
                    getParagraph();
                    this.hook.appendCharacter(props.symbolChar != 0 ? props.symbolChar : ch, style);
                    return;
                }
                break;
        }
        this.text.append(ch);
    }

    /**
     * The inline picture at the offset in the Data stream: its picture header, the shape container
     * and the blips that the shape refers to by their place after it, sized as the header says.
     */
    public final DrawingElement readInlineShape(int location) {
        DataReader reader = this.loader.dataStream;
        reader.stream.setPosition(location);
        SheetHeader header = new SheetHeader(reader);
        if (header.mappingMode == 102) {
            // A linked picture's file name.
            reader.readBytes(reader.readByte() & 0xff);
        }
        BinaryRecord4 record = ChartWriter.readOfficeArtRecord(reader, this.loader.callback);
        RecordCollector blips = new RecordCollector();
        while (reader.stream.getPosition() < location + header.headerLength) {
            blips.indexOf((BlipRecord) ChartWriter.readOfficeArtRecord(reader, this.loader.callback));
        }
        DrawingElement shape = new EscherConverter(new DocContext(this.document, blips, null, this.loader.callback)).convertRecord(record);
        shape.setWrapType(0);
        header.applyLayout(shape);
        return shape;
    }

    /** The field type of a field start at cp, or the flags of a field end; 0 when the table has no mark there. */
    public final int getFieldMark(int cp) {
        int index = this.fieldMarks.binarySearch(cp, true);
        return index >= 0 ? ((PlcfEntry) this.fieldMarks.getItem(index)).flags : 0;
    }

    public final void flushRun() {
        if (this.text.length() == 0) {
            return;
        }
        getParagraph();
        this.hook.current.appendNode(new TextSpan(this.document, this.text.toString(), this.runStyle));
        this.text.setLength(0);
    }

    /** The open paragraph; one is started, and made the story reader's current node, when none is. */
    public final StyledBox getParagraph() {
        if (this.paragraph == null) {
            this.paragraphProperties = new KeyWriter();
            this.paragraph = new StyledBox(this.document, this.paragraphProperties, new CssStyle());
            this.container.appendNode(this.paragraph);
            this.hook.current = this.paragraph;
            // Bookmarks that start between paragraphs were kept for this one.
            this.hook.flushPending();
        }
        return this.paragraph;
    }

    /**
     * Closes the current paragraph at its mark, found at fc, and gives it the style and the
     * modifiers of the paragraph run that holds the mark, and the mark's character properties.
     * cellMark tells a cell or row mark (7) from a paragraph mark.
     */
    public final void endParagraph(int fc, CssStyle markStyle, boolean cellMark) {
        flushRun();
        StyledBox box = getParagraph();
        box.ownAttrs = markStyle;
        Plcf runs = this.loader.paragraphRuns;
        int index = runs.binarySearch(fc, false);
        PaintFlags tableFlags = new PaintFlags();
        byte[] sprms = new byte[0];
        if (index >= 0) {
            byte[] data = ((ChecksumBlob) runs.getItem(index)).data;
            if (data.length >= 2) {
                this.paragraphProperties.setStyleIndex((data[0] & 0xff) | ((data[1] & 0xff) << 8));
                sprms = Arrays.copyOfRange(data, 2, data.length);
                this.paragraphReader.readParagraphSprms(sprms, this.paragraphProperties, tableFlags);
            }
        }
        this.hook.current = box;
        this.hook.advance();
        this.paragraph = null;
        placeInTable(box, tableFlags, cellMark, sprms);
    }

    /**
     * Puts the paragraph just closed into the open cell when its properties put it in a table
     * (a table depth above 0), opening the table, the row and the cell it needs; a paragraph out
     * of any table closes the open table. The mark of a row holds no text: it closes the row.
     */
    public final void placeInTable(StyledBox box, PaintFlags flags, boolean cellMark, byte[] sprms) {
        if (flags.count == 0) {
            closeTable();
            return;
        }
        if (this.table == null) {
            this.table = new Table(this.document);
            this.container.insertChild(this.table, box, false);
        }
        if (flags.primary && flags.count == 1) {
            box.removeFromParent();
            endRow(sprms);
            return;
        }
        if (flags.secondary && flags.count > 1) {
            // The row mark of a nested table.
            box.removeFromParent();
            return;
        }
        if (this.row == null) {
            this.row = new RowNode(this.document);
            this.table.appendNode(this.row);
        }
        if (this.cell == null) {
            this.cell = new CellRef(this.document);
            this.row.appendNode(this.cell);
        }
        this.cell.appendChild(box);
        if (cellMark) {
            this.cell = null;
        }
        this.hook.current = this.container;
    }

    /**
     * Closes the open row with the table properties of its row mark: the row's own, and those of
     * each cell in the order of the cells.
     */
    public final void endRow(byte[] sprms) {
        if (this.row == null) {
            return;
        }
        ChartSeriesProperties rowProperties = new ChartSeriesProperties();
        rowProperties.setOwn(4140, 1536);
        StyleModifierReader tableReader = new StyleModifierReader(this.loader.styleResolver.context);
        tableReader.attrs = rowProperties;
        tableReader.paragraphTable = rowProperties;
        tableReader.tableInfo = new SprmApplier(this.loader.fib.nFib);
        tableReader.listReader.applySprms(sprms);
        this.row.state = rowProperties;
        Object cells = rowProperties.getOwn(5100);
        if (cells instanceof ItemList) {
            NodeCollection2 rowCells = this.row.getChildNodes();
            for (int i = 0; i < rowCells.getCount() && i < ((ItemList) cells).size(); i++) {
                ((CellRef) rowCells.get(i)).propertyStore = ((ItemList) cells).getItem(i);
            }
        }
        this.row = null;
        this.cell = null;
    }

    /** Ends the open table; a row whose mark never came is dropped, as the story reader does. */
    public final void closeTable() {
        if (this.table == null) {
            return;
        }
        if (this.row != null) {
            this.row.removeFromParent();
        }
        if (!this.table.hasChildren()) {
            this.table.removeFromParent();
        } else {
            // The file gives the cells' boundaries, not the grid a layout reads; it is built from
            // them.
            this.table.updateGrid();
        }
        this.table = null;
        this.row = null;
        this.cell = null;
    }

    /** Starts the section that holds cp, with the properties the section table stores for it. */
    public final void startSection(int cp) {
        RecordTable sections = this.loader.getSubdocumentRanges;
        int index = sections.binarySearch(cp, false);
        this.nextSectionStart = index >= 0 ? sections.getPosition(index + 1) : Integer.MAX_VALUE;
        this.sectionIndex = index;
        PageSettings settings = this.loader.getTextProperties(cp);
        StyleNode section = settings != null ? new StyleNode(this.document, settings) : new StyleNode(this.document);
        this.hook.current.appendNode(section);
        this.body = new TableCellNode(this.document);
        section.appendNode(this.body);
        this.container = this.body;
        this.hook.current = this.body;
        this.paragraph = null;
    }

    /** Ends the open section: what is still kept for a paragraph goes into its last one. */
    public final void endSection() {
        if (this.body == null) {
            return;
        }
        if (this.paragraph != null) {
            this.hook.current = this.paragraph;
            this.paragraph = null;
            this.hook.advance();
        }
        closeTable();
        this.hook.current = this.body;
        this.hook.flushPending();
        this.hook.advance();
        this.hook.endSection();
        readHeaders((StyleNode) this.body.getParentNode(), this.sectionIndex);
        this.body = null;
    }

    /**
     * Reads the headers and footers of the section with the given index into it, ahead of its
     * body. The header story table holds six separator stories, then six stories for each section,
     * in the order of the header and footer types: even header, primary header, even footer,
     * primary footer, first-page header, first-page footer. An empty story gives none.
     */
    public final void readHeaders(StyleNode section, int index) {
        Fib fib = this.loader.fib;
        if (fib.headerLength == 0 || index < 0) {
            return;
        }
        ColumnBounds stories = new ColumnBounds(fib, this.loader.tableStream,
                this.loader.getSubdocumentRanges.positionCount() - 1);
        int base = fib.textLength + fib.footnoteLength;
        ParentNode outer = this.hook.current;
        for (int type = 0; type < 6; type++) {
            Range range = stories.getColumnRange(6 + index * 6 + type);
            if (range == null || range.end <= range.start) {
                continue;
            }
            ModeBox box = new ModeBox(this.document, type);
            section.insertNode(box, this.body, false);
            this.hook.current = box;
            readStory(base + range.start, base + range.end);
        }
        this.hook.current = outer;
    }

    /** The field marks of a story: for each mark its character and a byte of field type or flags. */
    public static final class FieldMarkTable extends Plcf {
        public FieldMarkTable() {
            super(2);
        }

        @Override
        public final Object readItem(DataReader reader) {
            int ch = reader.readByte() & 0xff;
            return new PlcfEntry(ch & 0x1f, reader.readByte() & 0xff);
        }
    }
}
