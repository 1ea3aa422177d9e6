package app.render;

import app.util.Helpers;
import app.core.ArrayUtils;
import app.core.BigEndianWriter;
import app.core.ByteBuffer2;
import app.core.ByteStream;
import app.core.CodePageEncoding;
import app.core.ElementSink;
import app.core.CompoundFile;
import app.render.IntCounter;
import app.core.IntHashMap;
import app.core.IntList;
import app.core.MessageFormatter;
import app.core.OutputSink;
import app.core.ReverseStack;
import app.core.StringUtil;
import java.util.ArrayList;
import java.util.Iterator;
import doc.util.Strings;

public final class BinaryDocWriter extends NodeVisitor4 implements SpanBuilder {

    public static ByteStream documentClassId;
    public static CharRunProps defaultCharProps;

    public static CharRunProps hiddenCharProps;
    static {
        CharRunProps props = new CharRunProps();
        props.special = true;
        props.location = 0;
        hiddenCharProps = props;
    }
    public static PaintFlags defaultParaProps;
    public static byte[] fixedDataBlock;

    public CssStyle lastStyledText;
    public ShapeWriter objectPoolWriter;
    public int nestingDepth;
    public TempFileManager streamBuilder;
    public DocumentContext styleSheetWriter;
    public DocumentEncryptor docEncryptor;
    public boolean inHeader;
    public StoryMarkerRegistry annotationTable;

    public int bookmarkCount;

    public Document2 document;
    public WriteContext writeContext;

    public OutputSink wordStream;
    public BigEndianWriter wordStreamWriter;
    public OutputSink tableStream;
    public BigEndianWriter tableStreamWriter;
    public OutputSink dataStream;
    public BigEndianWriter dataStreamWriter;

    public StringTable fileStateTable;

    public ShapePropertyMapper fontTableBuilder;
    public BlockWriter listWriter;
    public SwfShapeEncoder tableWriter;
    public VirtualKeyEncoder stylesWriter;
    public ReverseStack elementStack = new ReverseStack();

    public TextRunList documentLayout;

    public RecordTable sectionStore;
    public Plcf headerStore;

    public FootnoteRule footnoteStore;
    public FootnoteRule endnoteStore;
    public FontTable2 annotationStore;
    public SubDocLayout mainTextStore;
    public SubDocLayout auxTextStore;
    public Fib fibWriter;

    public Plcf characterRuns;
    public Plcf paragraphRuns;

    static {
        documentClassId =
            new ByteStream("00020906-0000-0000-C000-000000000046");

        defaultCharProps = new CharRunProps();
        defaultParaProps = new PaintFlags();

        fixedDataBlock = new byte[] {(byte) 0xFF, (byte) 0xFF, 0x01, 0x00, 0x08,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, (byte) 0xFF, (byte) 0xFF, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00,
            (byte) 0xFF, (byte) 0xFF, 0x00, 0x00, 0x02, 0x00, (byte) 0xFF,
            (byte) 0xFF, 0x00, 0x00, 0x00, 0x00, (byte) 0xFF, (byte) 0xFF,
            0x00, 0x00, 0x02, 0x00,
            (byte) 0xFF, (byte) 0xFF, 0x00, 0x00, 0x00, 0x00};
    }

    @Override
    public final int visitTabbedText(TabbedTextVisitor tab) {

        String message =
            "Absolute position tabs are not supported in DOC, using regular tab character.";
        logWarning(16711680, message);

        String s = MessageFormatter.repeatChar('\t', 1);
        writeText(s, tab.runProps, defaultCharProps);
        return 0;
    }

    public final boolean isEncryptionRequired() {
        WriterOptions opts = getPrefs();
        if (opts == null) {
            throw null;
        }
        return StringUtil.isNotEmpty(opts.getPassword());
    }

    @Override
    public final int visitNamedElement(NamedElement element) {
        if (bookmarkCount <= 16380) {
            documentLayout.current().groupTable.addEndEntry(documentLayout.current().length(),
                element.name);
        }
        return 0;
    }

    // Merges adjacent character runs with equal properties across all stories.
    public final void buildSectionRuns() {

        FkpBuilder plcf = new ElementFactory();
        LengthPrefixedBytes prev = null;
        int prevStart = 0;
        int prevEnd = 0;

        Iterator iterator = documentLayout.iterator();
        while (iterator.hasNext()) {

            Plcf textProps = ((TextCompiler) iterator.next()).offsetTable;

            for (int i = 0; i < textProps.itemCount(); i++) {

                int start = textProps.getPosition(i);
                int end = textProps.getPosition(i + 1);
                LengthPrefixedBytes curr =
                    (LengthPrefixedBytes) textProps.items.get(i);

                if (prev != null) {
                    if (!ArrayUtils.arraysEqual(prev.data,
                        curr.data)) {
                        plcf.addEntry(prevStart, prevEnd, prev);
                        prev = curr;
                        prevStart = start;
                    } else if (prevEnd != start) {
                        throw new IllegalStateException(
                            "Found a gap between file runs.");
                    }
                } else {
                    prev = curr;
                    prevStart = start;
                }
                prevEnd = end;
            }
        }
        if (prev != null) {
            plcf.addEntry(prevStart, prevEnd, prev);
        }
        characterRuns = plcf.serialize(wordStream);
    }

    @Override
    public final int visitNamedNode(NamedNode node) {
        bookmarkCount++;

        if (bookmarkCount <= 16380) {
            documentLayout.current().groupTable.addStartEntry(documentLayout.current().length(),
                node.name, node.flags);
        } else if (bookmarkCount == 16381) {

            String message =
                "Maximum bookmarks count supported by binary DOC file format is reached.";
            logWarning(1, message);
        }
        return 0;
    }

    public final void buildLongTextRuns() {

        FkpBuilder plcf = new DefaultFactory2();

        Iterator iterator = documentLayout.iterator();
        while (iterator.hasNext()) {

            Plcf textProps = ((TextCompiler) iterator.next()).stringTable;

            for (int i = 0; i < textProps.itemCount(); i++) {

                IndexedBytesRecord largePap =
                    (IndexedBytesRecord) textProps.items.get(i);
                // Properties too long for a paragraph run are stored in the data stream.
                if (largePap.data.length > 485) {

                    OutputSink sink = this.dataStream;
                    int grpprlFc = (int) sink.position();
                    CodePageEncoding.getUnicodeEncoding();
                    CodePageEncoding.getUnicodeEncoding();

                    byte[] lengthBytes = new byte[16];
                    short length = (short) largePap.data.length;
                    lengthBytes[0] = (byte) length;
                    lengthBytes[1] = (byte) (length >> 8);
                    sink.write(lengthBytes, 0, 2);
                    sink.write(largePap.data, 0, largePap.data.length);
                    ByteBuffer2 buffer = new ByteBuffer2(0);
                    StreamWriter writer = new StreamWriter(buffer);
                    writer.writeShortInt(0x6646, grpprlFc);
                    largePap = new IndexedBytesRecord(largePap.index, buffer.toByteArray());

                }
                int start = textProps.getPosition(i);
                int end = textProps.getPosition(i + 1);
                plcf.addEntry(start, end, largePap);
            }
        }
        paragraphRuns = plcf.serialize(wordStream);
    }

    public static String limitStringLength(String s) {

        return s.length() > 255 ? "" : s;
    }

    public final int buildDocumentProperties() {

        ArrayList<String> properties = new ArrayList<String>();

        properties.add("");

        LayoutConfig extRst = document.settings;
        properties.add(limitStringLength(extRst.attachedTemplate));
        properties.add(limitStringLength(document.documentInfo.getTitle()));
        properties.add(limitStringLength(document.documentInfo.getSubject()));
        properties.add(limitStringLength(document.documentInfo.getKeywords()));
        properties.add("");

        properties.add(limitStringLength(document.documentInfo.getAuthor()));
        properties.add(limitStringLength(document.documentInfo.getLastSavedBy()));
        properties.add(limitStringLength(extRst.mailMerge.subject));
        properties.add(limitStringLength(extRst.mailMerge.keywords));
        for (int i = 0; i < 7; i++) {
            properties.add("");
        }
        properties.add(limitStringLength(extRst.writeProtection.userName));

        return StringListWriter.measureList(tableStreamWriter,
            properties);
    }

    @Override
    public final int visitCommentEnd(AuthorInfo info) {

        documentLayout.stack.pop();
        return 0;
    }

    public final boolean writeFootnoteSubdoc(int type) {
        return writeSubdocIfPresent(
            (type == 0 ? 1 : 4),
            getFootnoteStore(type).positions, null);
    }

    @Override
    public final int visitCommentRangeEnd(TextMetrics metrics) {

        FontTable2 u = this.annotationStore;
        int subdocPosition = documentLayout.currentCp();
        int sectionId = metrics.index;

        Plcf plc = u.codeTable;
        plc.positions.add(
            subdocPosition);
        int indexAdded = Strings.addAndGetIndex(plc.items, null);
        u.defaultSlots.putInternal(sectionId, indexAdded, false);

        return 0;
    }

    public final boolean writeHeaderSubdoc(int type) {

        if (documentLayout.subdoc(type).length() > 0) {

            SubDocLayout subdocStore = getSubdocStore(type);
            Point3Short firstHeaderMark = new Point3Short();
            firstHeaderMark.major = -1;

            int firstHeaderLimit =
                documentLayout.subdoc(type).length();
            subdocStore.frame.appendItem(
                firstHeaderLimit, firstHeaderMark);

            int PageStoryId = 65535;
            TextBoxEntry lastHeaderMark = new TextBoxEntry();
            lastHeaderMark.storyId = PageStoryId;
            writeSubdocIfPresent(type, subdocStore.vertical, lastHeaderMark);

            return true;
        }
        return false;
    }

    @Override
    public final int visitCommentRangeStart(StyleIntNode node) {

        FontTable2 u = this.annotationStore;
        int openingNodePos = documentLayout.currentCp();
        int closingNodeId = node.value;

        Plcf plc = u.shapeList;
        ShortPair2 indexAdded = new ShortPair2();
        plc.positions.add(
            openingNodePos);
        Strings.addAndGetIndex(plc.items, indexAdded);
        u.frameList.values.add(closingNodeId);

        return 0;
    }

    @Override
    public final int visitCommentStart(AuthorInfo info) {

        FontTable2 u = this.annotationStore;
        int annotationEnd =
            documentLayout.currentCp();

        DataRecord ftnRef = new DataRecord();
        ftnRef.initials = info.initial;
        ftnRef.date = info.style;
        if ((ftnRef.authorIndex = u.strings.indexOf(info.author)) < 0) {
            ftnRef.authorIndex = u.strings.size();
            Strings.addAndGetIndex(u.strings, info.author);
        }
        ftnRef.rangeId = info.hasRange() ? info.pages : -1;
        u.extraValues.add(
            info.pages);

        int rsid = info.level;
        if (rsid != -1) {

            ftnRef.parentOffset = u.extraValues.indexOf(rsid) - (u.extraValues.size() - 1);
            ftnRef.hasParent = 1;
        }

        Plcf plc = u.glyphRecords;
        plc.positions.add(
            annotationEnd);
        Strings.addAndGetIndex(plc.items, ftnRef);

        writeText(ControlChars.ctrlEnq, info.runProps,
            hiddenCharProps);

        documentLayout.beginSubdoc(3);

        int annotationStart = documentLayout.currentCp();
        u = this.annotationStore;
        plc = u.glyphLookups;
        plc.positions.add(annotationStart);
        Strings.addAndGetIndex(plc.items, null);

        return 0;
    }

    public final void writeElementTree(ParentNode tree) {

        documentLayout.beginSubdoc(2);

        int position = documentLayout.currentCp();
        headerStore.appendItem(position, null);

        // the story may be missing
        if (tree != null) {

            for (Node2 child = tree.getFirstChild(); child != null;
                child = child.getNextSibling()) {

                child.accept(this);
            }
            if (tree.needsEndParagraph()) {

                StyledBox sdt = new StyledBox(document);
                sdt.accept(this);
            }
        }
        documentLayout.stack.pop();
    }

    @Override
    public final int visitNumberedElement(NumberedElement value) {

        documentLayout.current().indexTable.addBookmarkEnd(documentLayout.current().length(),
            value);
        return 0;
    }

    public final void writeCharStyle(CssStyle attrs) {
        CharRunProps attributes = hiddenCharProps;
        documentLayout.record(new PlcfEntry(0x14, 0xFF));

        writeText(ControlChars.ctrlDc4, attrs, attributes);
    }

    @Override
    public final int visitColumnInfo(ColumnInfo columnInfo) {

        documentLayout.current().indexTable
            .addBookmarkStart(documentLayout.current().length(), columnInfo);
        return 0;
    }

    public final ReferenceNode resolveTableStyle(ReferenceNode style) {

        if (peekTableContext() == null) {
            return style;
        }
        if (peekTableContext().wrapAllowed) {
            return style;
        }
        return style.withTableStyle();
    }

    @Override
    public final int visitFlaggedNode(FlaggedNode node) {
        if (node.level == 67) {
            inHeader = false;
        }
        writeTextRun(node);
        return 0;
    }

    @Override
    public final int visitStyledNode(StyledNode node) {
        if (node.level == 67) {
            inHeader = true;
        }
        if (StyleWriters.isFormField(node.level)) {

            if (annotationTable == null) {
                annotationTable = new StoryMarkerRegistry(23);
                annotationTable.collect(this.document);
            }
            FormField author =
                (FormField) annotationTable.contextMap.get(node);
            if (author != null) {

                CssStyle characterStyle = node.runProps;

                CharRunProps props = new CharRunProps();
                {
                    props.special = true;
                    props.hasData = true;
                    props.location = (int) dataStream.position();
                }
                nestingDepth++;
                writeText("\u0001", characterStyle, props);
                nestingDepth--;

                // The record length is written last, once the form field data is known.
                long dataStreamOffsetStart = dataStream.position();
                dataStreamWriter.writeInt(0);
                dataStreamWriter.writeShort((short) 0x44);
                {
                    byte[] dummyData = new byte[0x3e];
                    dataStreamWriter.stream.write(dummyData, 0, dummyData.length);
                }

                StyleWriters.writeFormFieldData(dataStreamWriter, author);

                long offsetEnd = dataStream.position();
                dataStream.setPosition(dataStreamOffsetStart);
                dataStreamWriter.writeInt((int) (offsetEnd - dataStreamOffsetStart));
                dataStream.setPosition(offsetEnd);
            }
        } else {
            OleObjectInfo ref = node.style;
            if (ref != null) {

                writeStyledRun(node.runProps, ref.index);
                return 0;
            }
        }
        writeCharStyle(node.runProps);
        return 0;
    }

    public final void writeTextRun(FlaggedNode node) {

        if (!FieldNameUtils.isSuppressed(node.level)) {

            PlcfEntry format = new PlcfEntry(0x15, 0);
            format.flags =
                (byte) Strings.setFlag(format.flags, 0x80, node.outlined) & 0xFF;
            if (node.level == 0x5F) {

                format.flags =
                    (byte) Strings.setFlag(format.flags, 0x10, true) & 0xFF;
                format.flags =
                    (byte) Strings.setFlag(format.flags, 0x04, true) & 0xFF;
                format.flags =
                    (byte) Strings.setFlag(format.flags, 0x08, true) & 0xFF;
            } else {

                format.flags =
                    (byte) Strings.setFlag(format.flags, 0x10, node.flagA) & 0xFF;
                format.flags =
                    (byte) Strings.setFlag(format.flags, 0x04, node.flagB) & 0xFF;
            }
            documentLayout.record(format);
        }

        writeText(ControlChars.ctrlNak, node.runProps,
            hiddenCharProps);

        if (FieldNameUtils.isSuppressed(node.level)) {
            nestingDepth--;
        }
    }

    @Override
    public final int visitFormFieldNode(FormFieldNode formField) {

        writeSeparator(formField.level, formField.runProps);
        return 0;
    }

    public final void writeStyledRun(CssStyle attrs, int index) {
        CharRunProps props = new CharRunProps();
        {
            props.special = true;
            props.location = 0;
            props.ole = true;
            props.embedded = true;
            props.location = index;
        }

        documentLayout.record(new PlcfEntry(0x14, 0xFF));
        writeText(ControlChars.ctrlDc4, attrs, props);
    }

    @Override
    public final int visitFootnoteEnd(Footnote note) {

        documentLayout.stack.pop();
        return 0;
    }

    // Appends text to the current story and records its character properties.
    public final void writeText(String text, CssStyle attrs, CharRunProps props) {

        if (MessageFormatter.isSame(text, "")) {
            return;
        }

        int position = documentLayout.currentCp();
        StringBuilder buffer = documentLayout.current().buffer;
        if (text != null) {
            buffer.append(text);
        }
        int endPosition =
            documentLayout.currentCp();
        CssStyle style;
        if (attrs != null) {
            style = attrs;
        } else {
            style = lastStyledText;
        }

        LengthPrefixedBytes properties =
            stylesWriter.prepareEncoding(style, props, nestingDepth > 0);

        this.documentLayout.current().offsetTable
            .addEntry(position, endPosition, properties);

        lastStyledText = style;
    }

    @Override
    public final int visitFootnoteStart(Footnote footnote) {
        FootnoteRule footnoteStore =
            getFootnoteStore(footnote.footnoteType);

        int markPosition = documentLayout.currentCp();

        BoolFlagWriter reference = new BoolFlagWriter();
        reference.enabled = footnote.numbered;
        Plcf references = footnoteStore.rules;
        references.positions.add(markPosition);
        Strings.addAndGetIndex(references.items, reference);

        String markText;
        CssStyle markStyle;
        CharRunProps markProps;
        if (footnote.numbered) {

            markText = ControlChars.ctrlStx;
            markStyle = footnote.runProps;
            markProps = hiddenCharProps;
        } else {
            markText = footnote.label;
            markStyle = footnote.runProps;
            markProps = defaultCharProps;
        }
        writeText(markText, markStyle, markProps);

        int subdocType = (footnote.footnoteType == 0 ? 1 : 4);
        documentLayout.beginSubdoc(subdocType);

        markPosition = documentLayout.currentCp();

        Plcf textPositions = footnoteStore.positions;
        textPositions.positions.add(markPosition);
        Strings.addAndGetIndex(textPositions.items, null);

        return 0;
    }

    public final boolean writeSubdocIfPresent(int type,
                                              Plcf textPositions, RecordWriter props) {

        if (documentLayout.subdoc(type).length() > 0) {

            TextRunList subdocLayout =
                documentLayout;
            subdocLayout.stack.push(subdocLayout.subdoc(type));

            int subdocEndsAt =
                documentLayout.currentCp();
            textPositions.appendItem(subdocEndsAt, props);

            StyledBox sdt = new StyledBox(document);
            sdt.accept(this);

            subdocEndsAt = documentLayout.currentCp();
            textPositions.positions.add(
                subdocEndsAt + 2);

            documentLayout.stack.pop();
            return true;
        } else {

            textPositions.positions.clear();
            textPositions.items.clear();
            return false;
        }
    }

    @Override
    public final int visitFormControl(FormField formControl) {

        // The form field of a form field's field has its data written at the field separator
        // (visitStyledNode), so it is skipped here.
        if (formControl.getOwnerField() != null) {
            return 1;
        }

        CharRunProps props = new CharRunProps();
        {
            props.special = true;
            props.hasData = true;
            props.location = (int) dataStream.position();
        }

        nestingDepth++;
        writeText(formControl.text, formControl.runProps,
            props);
        nestingDepth--;

        BigEndianWriter dataStreamWriter = this.dataStreamWriter;
        OutputSink facSink = dataStreamWriter.stream;
        long dataStreamOffsetStart = facSink.position();
        dataStreamWriter.writeInt(0);
        dataStreamWriter.writeShort((short) 0x44);
        dataStreamWriter.stream.write(new byte[0x3e], 0, 0x3e);

        long offsetEnd;
        {
            StyleWriters.writeFormFieldData(dataStreamWriter, formControl);
            offsetEnd = facSink.position();
        }

        // rewrite the record length now that it is known
        facSink.seek(dataStreamOffsetStart,
            0);
        dataStreamWriter.writeInt((int) (offsetEnd - dataStreamOffsetStart));
        facSink.seek(offsetEnd, 0);
        return 0;
    }

    @Override
    public final ContentTypeHolder create(WriteContext context) {

        try {

            streamBuilder =
                new TempFileManager(context);
            this.writeContext = context;
            document = context.document;

            wordStream = streamBuilder.createTempStream();
            wordStreamWriter = new BigEndianWriter(wordStream,
                CodePageEncoding.getUnicodeEncoding());

            tableStream = streamBuilder.createTempStream();
            tableStreamWriter = new BigEndianWriter(tableStream,
                CodePageEncoding.getUnicodeEncoding());

            dataStream = streamBuilder.createTempStream();
            dataStreamWriter = new BigEndianWriter(dataStream,
                CodePageEncoding.getUnicodeEncoding());

            fileStateTable = new StringTable();

            // The pass that readies the document for saving (shape ids, OLE storages).
            context.prepare();

            DocumentContext context2 = DocumentContext.create(
                document.createPrinter(),
                document.getProperties(), fileStateTable, getOptions());
            styleSheetWriter = context2;

            fontTableBuilder = new ShapePropertyMapper(context2);
            listWriter = new BlockWriter(styleSheetWriter);

            tableWriter = new SwfShapeEncoder(styleSheetWriter);
            stylesWriter = new VirtualKeyEncoder(styleSheetWriter);

            documentLayout = new TextRunList();

            sectionStore = new RecordTable();
            headerStore = new Plcf(0);

            footnoteStore = new FootnoteRule(0);
            endnoteStore = new FootnoteRule(1);

            annotationStore = new FontTable2();

            mainTextStore = new SubDocLayout(0);
            auxTextStore = new SubDocLayout(2);

            objectPoolWriter = new ShapeWriter(this);
            objectPoolWriter.getOutput().setBackground(
                document.getBackground());

            fibWriter =
                new Fib(!document.getSettings().compatibility.isFlag41() ? 0x112 : 0x10c);
            fibWriter.useTable1 = true;

            writeElementTree(document.getSeparators().get(0));
            writeElementTree(document.getSeparators().get(1));
            writeElementTree(document.getSeparators().get(2));
            writeElementTree(document.getSeparators().get(3));
            writeElementTree(document.getSeparators().get(4));
            writeElementTree(document.getSeparators().get(5));

            documentLayout.beginSubdoc(0);

            for (Node2 child = document.getFirstChild(); child != null;
                child = child.getNextSibling()) {

                StyleNode section = (StyleNode) child;

                PairRecord props = new PairRecord();

                props.owner = fontTableBuilder
                    .createWrapper(section.getProperties());
                sectionStore.appendItem(documentLayout.currentCp(), props);

                section.getTable().accept(this);

                writeElementTree(section.getTableHelper().findById(0));
                writeElementTree(section.getTableHelper().findById(1));
                writeElementTree(section.getTableHelper().findById(2));
                writeElementTree(section.getTableHelper().findById(3));
                writeElementTree(section.getTableHelper().findById(4));
                writeElementTree(section.getTableHelper().findById(5));
            }
            documentLayout.endSubdoc();

            final int Annotation = 5;
            final int GlossaryDocument = 6;
            boolean result =
                writeFootnoteSubdoc(0) |
                    false |
                    writeSubdocIfPresent(2, headerStore, null) |
                    writeSubdocIfPresent(3, annotationStore.textPlcf(), null) |
                    writeFootnoteSubdoc(1) |
                    writeHeaderSubdoc(Annotation) |
                    writeHeaderSubdoc(GlossaryDocument);

            if (result) {

                documentLayout.beginSubdoc(GlossaryDocument);

                StyledBox sdt =
                    document.getLastSection().getTable().lastBox();

                StyledBox glossaryStory =
                    new StyledBox(document,
                        sdt.getStyleAttrs(), sdt.getOwnAttrs());
                glossaryStory.accept(this);

                documentLayout.endSubdoc();
            }
            documentLayout.layoutRuns();

            int lastCp = documentLayout.totalLength();

            sectionStore.addPosition(lastCp);
            footnoteStore.getRules().addPosition(lastCp);
            annotationStore.referencesPlcf().addPosition(lastCp);
            int firstHeaderCpStart =
                documentLayout.subdoc(0).length() + 2;
            annotationStore.startsPlcf().addPosition(firstHeaderCpStart);
            annotationStore.endsPlcf().addPosition(firstHeaderCpStart);
            endnoteStore.getRules().addPosition(lastCp);
            mainTextStore.vertical.addPosition(lastCp);
            mainTextStore.frame.addPosition(lastCp);
            auxTextStore.vertical.addPosition(
                headerStore.lastPosition());
            auxTextStore.frame.addPosition(lastCp);

            LayoutConfig docProps = document.settings;

            switch (writeContext.format.getSaveFormat()) {

                case 10:
                    fibWriter.fDot = false;
                    break;

                case 11:
                    fibWriter.fDot = true;
                    break;

                default:
                    throw new IllegalStateException(
                        "Unexpected save format.");
            }
            fibWriter.writeProtected = docProps.writeProtection.readOnlyRecommended;
            fibWriter.hasWriteReservation =
                StringUtil.isNotEmpty(docProps.writeProtection.getPassword());

            fibWriter.extendedCharset = true;

            fibWriter.write(wordStream);

            int textBegin = 0x800;
            fibWriter.textOffset = textBegin;
            wordStream.seek(textBegin, 0);

            fibWriter.textLength =
                documentLayout.subdoc(0).writeChars(wordStreamWriter);
            fibWriter.footnoteLength =
                documentLayout.subdoc(1).writeChars(wordStreamWriter);
            fibWriter.headerLength =
                documentLayout.subdoc(2).writeChars(wordStreamWriter);
            fibWriter.annotationLength =
                documentLayout.subdoc(3).writeChars(wordStreamWriter);
            fibWriter.endnoteLength =
                documentLayout.subdoc(4).writeChars(wordStreamWriter);
            fibWriter.textBoxLength =
                documentLayout.subdoc(5).writeChars(wordStreamWriter);
            fibWriter.headerTextBoxLength =
                documentLayout.subdoc(6).writeChars(wordStreamWriter);

            if (fibWriter.footnoteLength > 0 || fibWriter.headerLength > 0
                || fibWriter.annotationLength > 0 || fibWriter.endnoteLength > 0
                || fibWriter.textBoxLength > 0 || fibWriter.headerTextBoxLength > 0) {

                fibWriter.headerTextBoxLength--;
            }

            fibWriter.lastPosition = (int) wordStream.position();

            Strings.padTo(wordStream, 0x200);

            buildSectionRuns();
            buildLongTextRuns();

            sectionStore.writeEntries2(wordStreamWriter);

            if (isEncryptionRequired()) {

                DocumentEncryptor encryptor = this.docEncryptor = new DocumentEncryptor();

                BigEndianWriter tableStreamWriter = this.tableStreamWriter;
                getPrefs().getPassword();
                encryptor.writeEncryption(tableStreamWriter, getPrefs().getPassword());
            }

            fibWriter.tableSet97.ruleSlotb.first = (int) tableStream.position();
            fibWriter.tableSet97.ruleSlota.first =
                fibWriter.tableSet97.ruleSlotb.first;
            StyleRecordWriter styleSheet = new StyleRecordWriter(styleSheetWriter,
                document.getLayoutCache());
            fibWriter.tableSet97.ruleSlotb.second = styleSheet.writeStyleTable(tableStreamWriter);
            fibWriter.tableSet97.ruleSlota.second =
                fibWriter.tableSet97.ruleSlotb.second;

            fibWriter.tableSet97.ruleSlotg.first = (int) tableStream.position();
            fibWriter.tableSet97.ruleSlotg.second = sectionStore.writeEntries(tableStreamWriter);

            fibWriter.tableSet97.setUniformWeight((int) tableStream.position());

            fibWriter.tableSet97.ruleSlotl.first = (int) tableStream.position();
            fibWriter.tableSet97.ruleSlotl.second = headerStore.writeEntries(tableStreamWriter);

            fibWriter.tableSet97.ruleSlotm.first = (int) tableStream.position();
            fibWriter.tableSet97.ruleSlotm.second = characterRuns.writeEntries(tableStreamWriter);

            fibWriter.tableSet97.ruleSlotn.first = (int) tableStream.position();
            fibWriter.tableSet97.ruleSlotn.second = paragraphRuns.writeEntries(tableStreamWriter);

            footnoteStore.readBounds(fibWriter, tableStreamWriter);
            endnoteStore.readBounds(fibWriter, tableStreamWriter);
            annotationStore.write(fibWriter, tableStreamWriter);

            fibWriter.tableSet97.ruleSlotq.first = (int) tableStream.position();
            fibWriter.tableSet97.ruleSlotq.second = documentLayout.subdoc(0)
                .getTable().writeEntries(tableStreamWriter);
            fibWriter.tableSet97.ruleSlotr.first = (int) tableStream.position();
            fibWriter.tableSet97.ruleSlotr.second = documentLayout.subdoc(2)
                .getTable().writeEntries(tableStreamWriter);

            fibWriter.tableSet97.ruleSlots.first = (int) tableStream.position();
            fibWriter.tableSet97.ruleSlots.second = documentLayout.subdoc(1)
                .getTable().writeEntries(tableStreamWriter);
            fibWriter.tableSet97.ruleSlott.first = (int) tableStream.position();
            fibWriter.tableSet97.ruleSlott.second = documentLayout.subdoc(3)
                .getTable().writeEntries(tableStreamWriter);
            fibWriter.tableSet97.ruleSlotW.first = (int) tableStream.position();
            fibWriter.tableSet97.ruleSlotW.second = documentLayout.subdoc(4)
                .getTable().writeEntries(tableStreamWriter);
            fibWriter.tableSet97.ruleSlotF0.first = (int) tableStream.position();
            fibWriter.tableSet97.ruleSlotF0.second = documentLayout.subdoc(5)
                .getTable().writeEntries(tableStreamWriter);
            fibWriter.tableSet97.ruleSlotH0.first = (int) tableStream.position();
            fibWriter.tableSet97.ruleSlotH0.second = documentLayout.subdoc(6)
                .getTable().writeEntries(tableStreamWriter);

            fibWriter.tableSet97.ruleSlotY.first = (int) tableStream.position();
            fibWriter.tableSet97.ruleSlotY.second = objectPoolWriter.getOutput()
                .write(tableStreamWriter, wordStreamWriter,
                    fibWriter.headerLength > 0);

            mainTextStore.write(fibWriter, tableStreamWriter);
            auxTextStore.write(fibWriter, tableStreamWriter);

            documentLayout.getHMetrics()
                .write(fibWriter, tableStreamWriter, documentLayout.totalLength());

            documentLayout.getConnectionSet()
                .writeTables(fibWriter, tableStreamWriter);
            documentLayout.getVMetrics()
                .write(fibWriter, tableStreamWriter, documentLayout.totalLength());

            if (document.getExtraTableData() != null) {

                fibWriter.tableSet97.ruleSlotE.first = (int) tableStream.position();
                tableStreamWriter.write(document.getExtraTableData());
                fibWriter.tableSet97.ruleSlotE.second = document.getExtraTableData().length;
            }

            DocumentWriter2 viewport =
                new DocumentWriter2(styleSheetWriter,
                    document.getResources());
            viewport.writeTables(fibWriter, tableStreamWriter);
            // The list tables are written by writeTables above; the revision authors go with
            // fileStateTable below. The routing slip read with the document is written back.
            if (document.fontTableEntry != null) {

                fibWriter.tableSet97.ruleSlotS0.first =
                    (int) tableStream.position();
                fibWriter.tableSet97.ruleSlotS0.second =
                    document.fontTableEntry
                        .write(tableStreamWriter,
                            document.getSettings().codePage);
            }

            SheetSerializer sht = new SheetSerializer();
            fibWriter.tableSet97.ruleSloty.first = (int) tableStream.position();
            fibWriter.tableSet97.ruleSloty.second = sht.serialize(document,
                tableStreamWriter);

            fibWriter.tableSet97.ruleSlotI0.first = (int) tableStream.position();
            fibWriter.tableSet97.ruleSlotI0.second = ChartWriter.writeCustomProperties(
                document, tableStreamWriter);

            fibWriter.tableSet2000.setTop((int) tableStream.position());

            ArrayList<CharMapEntry> lists = new ArrayList<CharMapEntry>();
            ArrayList names = new ArrayList();

            Strings.addAndGetIndex(lists, new CharMapEntry(
                0, documentLayout.totalLength(), 0x800, true));

            fibWriter.tableSet97.ruleSlotH.first = (int) tableStream.position();
            {

                BigEndianWriter writer = tableStreamWriter;

                final byte version = 2;

                names.size();

                Plcf plc = new Plcf(8);
                for (CharMapEntry curr : lists) {
                    plc.addEntry(curr.buffer.start, curr.buffer.end, curr);
                }

                writer.writeByte(version);
                writer.writeInt(plc.byteSize());
                plc.writeEntries(writer);
                fibWriter.tableSet97.ruleSlotH.second = (int) tableStream.position()
                    - fibWriter.tableSet97.ruleSlotH.first;
            }

            fibWriter.isComplex = false;
            fibWriter.quickSaves = 0x0F;

            TableWriter.writeTable(styleSheetWriter.document, fibWriter,
                tableStreamWriter, wordStreamWriter);

            fibWriter.tableSet97.ruleSlotF.first = (int) tableStream.position();
            fibWriter.tableSet97.ruleSlotF.second = DopCodec.writeDop(document,
                tableStreamWriter, getOptions());

            fibWriter.tableSet2003.slot05.first = (int) tableStream.position();
            {

                IntPair4 fib = fibWriter.tableSet2003.slot05;
                int size;
                if (!StringUtil.isNotEmpty(document.getSettings().saveThroughXslt)) {
                    size = 0;
                } else {

                    byte[] bytes = CodePageEncoding
                        .getUnicodeEncoding().getBytes(document.getSettings().saveThroughXslt);
                    tableStreamWriter.write(bytes);
                    size = bytes.length;
                }
                fib.second = size;
            }

            fibWriter.tableSet97.ruleSlotG.first = (int) tableStream.position();
            fibWriter.tableSet97.ruleSlotG.second = buildDocumentProperties();
            fibWriter.tableSet97.ruleSlotZ.first = (int) tableStream.position();
            fibWriter.tableSet97.ruleSlotZ.second =
                fileStateTable.findIndex(tableStreamWriter);

            StringTable2 referenceLookup = new StringTable2();

            BinaryWriter ds = new BinaryWriter();
            ds.writeDocument(document.getSettings().mailMerge, fibWriter,
                referenceLookup, tableStreamWriter);

            documentLayout.getLineSet()
                .writeTo(fibWriter, referenceLookup, tableStreamWriter);
            fibWriter.tableSet97.ruleSlotU0.first = (int) tableStream.position();
            fibWriter.tableSet97.ruleSlotU0.second =
                referenceLookup.writeDefault(tableStreamWriter);

            fibWriter.tableSet2000.bottom.first = (int) tableStream.position();
            fibWriter.tableSet2000.bottom.second = fixedDataBlock.length;
            tableStreamWriter.write(fixedDataBlock);

            fibWriter.fileLength = (int) wordStream.length();
            wordStream.seek(0L, 0);

            if (isEncryptionRequired()) {

                fibWriter.fEncrypted = true;
                fibWriter.obfuscated = false;
                fibWriter.headerSize = 0x34;
            }

            fibWriter.write(wordStream);

            CompoundFile format =
                new CompoundFile(documentClassId);
            format.getRootStorage().addStream("WordDocument", wordStream);
            format.getRootStorage().addStream(fibWriter.getTableStreamName(),
                tableStream);
            if (dataStream.length() > 0L) {

                format.getRootStorage().addStream("Data",
                    dataStream);
            }
            if (isEncryptionRequired()) {

                docEncryptor.encryptRoot(format,
                    fibWriter.getTableStreamName());
            }

            if (document.getCompObj() != null) {

                format.getRootStorage().addBytes("\u0001CompObj",
                    document.getCompObj());
            }

            if (document.hasPictures()) {

                format.getRootStorage().addStorage("Macros",
                    document.getPictures());
            }

            if (writeContext.objectPool.getCount() > 0) {

                format.getRootStorage().addStorage("ObjectPool",
                    writeContext.objectPool);
            }

            ElementSink dataStore = CustomDataStore.buildDataStore(
                document.getFontStore());
            if (dataStore != null) {

                format.getRootStorage().addStorage("MsoDataStore",
                    dataStore);
            }

            // Write document information
            DocumentProperties propertyWriter =
                new DocumentProperties(getOptions());
            propertyWriter.write(document.getDocumentInfo(),
                document.getColumns(), format.getRootStorage());

            format.save(writeContext.stream);

        } finally {

            streamBuilder.deleteTempFiles();
        }
        return new ContentTypeHolder("application/msword");
    }

    @Override
    public final int visitAnchorPre(Anchor2 hLink) {

        objectPoolWriter.writeNode(hLink);
        return 0;
    }

    @Override
    public final int visitStyledBoxPost(StyledBox paragraph) {

        if (paragraph.isEndOfDocument()) {

            if (this.document.resources.getPictureBulletCount() > 0) {

                int count = bookmarkCount + 1;
                bookmarkCount = count;
                if (count <= 16380) {
                    documentLayout.current().groupTable.addStartEntry(
                        documentLayout.current().length(), "_PictureBullets", 0);
                } else if (count == 16381) {
                    logWarning(1,
                        "Maximum bookmarks count supported by binary DOC file format is reached.");
                }

                for (int i = 0; i < document.resources.getPictureBulletCount(); i++) {

                    PictureShape2 picture =
                        document.resources.getPictureBullet(i);
                    picture.overrides.setOwn(
                        130, BoolExpression.TRUE_VALUE);
                    picture.accept(this);
                }

                if (bookmarkCount <= 16380) {
                    documentLayout.current().groupTable.addEndEntry(
                        documentLayout.current().length(), "_PictureBullets");
                }
            }
        }

        String markText;
        if (paragraph.isEndOfCell()) {

            if (documentLayout.tableDepth() <= 1) {

                markText = ControlChars.ctrlBel;
            } else {
                markText = ControlChars.carriageReturnChar;
            }
        } else if (paragraph.isEndOfSection() &&
            !paragraph.getCellChild().isLast()) {

            markText = ControlChars.formFeedChar;
        } else {

            markText = ControlChars.carriageReturnChar;
        }

        CssStyle attributes = (CssStyle)
            resolveTableStyle(paragraph.ownAttrs);
        writeText(markText, attributes, defaultCharProps);
        return 0;
    }

    @Override
    public final int visitStyledBoxPre(StyledBox paragraph) {

        PaintFlags props = defaultParaProps;

        if (documentLayout.tableDepth() > 0) {

            props = new PaintFlags();
            props.count = documentLayout.tableDepth();
            if (paragraph.isEndOfCell() &&
                documentLayout.tableDepth() > 1) {
                props.secondary = true;
            }
        }

        KeyWriter properties = (KeyWriter) resolveTableStyle(paragraph.styleAttrs);
        boolean lvltext =
            (Boolean) paragraph.lookupValue(1560, 0);
        IndexedBytesRecord grpprlPapx = listWriter.createWriter(properties, props, lvltext);
        documentLayout.current().stringTable
            .appendItem(documentLayout.current().length(),
                grpprlPapx);
        return 0;
    }

    @Override
    public final int visitRowEnd(RowNode row) {

        SwfShapeEncoder twr = this.tableWriter;

        PaintFlags props = new PaintFlags();
        props.count = documentLayout.tableDepth();
        if (documentLayout.tableDepth() > 1) {
            props.secondary = true;
            props.locked = true;
        } else {
            props.primary = true;
        }

        IndexedBytesRecord grpprlParagraph =
            listWriter.createWriter(new KeyWriter(), props, false);

        BigEndianWriter writer = dataStreamWriter;
        LineBreakContext context = peekTableContext();

        if (twr == null) {
            throw null;
        }

        RtfItemList pGpapl = row.getActions();
        ChartSeriesProperties rowProperties = row.state;
        {
            SwfShapeEncoder.collectChildren(pGpapl, rowProperties, false);
            twr.linkNodes(pGpapl, rowProperties);
            if (!context.wrapAllowed) {

                ChartSeriesProperties expanded = (ChartSeriesProperties) row.state.withTableStyle();
                SwfShapeEncoder.collectChildren(pGpapl, expanded,
                    true);
                twr.linkNodes(pGpapl, expanded);
            }
        }

        ChecksumBlob grpprlPapx = twr.wrapNode(row.state, true, context);

        // Row properties are stored in the data stream and referenced by offset.
        int position;
        {
            int offset;
            offset = (int) writer.stream.position();
            int length = grpprlPapx.data.length + grpprlParagraph.data.length;
            writer.writeShort((short) length);

            writer.write(grpprlParagraph.data);
            writer.write(grpprlPapx.data);

            position = offset;
        }

        twr.writer.stream.setPosition(0L);
        twr.writer.writeShortInt(0x646B, position);

        byte[] grpprl = twr.toByteArray();
        IndexedBytesRecord largePap = new IndexedBytesRecord(0, grpprl);

        largePap.append(grpprlParagraph);
        largePap.append(twr.wrapNode(row.state, false,
            context));

        ChartSeriesProperties rowProps = row.state;
        rowProps.clearSelectionFlags();

        ChartSeriesProperties rowPropsECbr = row.state;
        documentLayout.current().stringTable
            .appendItem(documentLayout.current().length()
                , largePap);

        String text;
        if (documentLayout.tableDepth() == 1) {

            text = ControlChars.ctrlBel;
        } else {
            text = ControlChars.carriageReturnChar;
        }
        CssStyle characterStyle = new CssStyle();
        {
            if (rowPropsECbr.isSmooth()) {

                characterStyle.setOwn(130, BoolExpression.TRUE_VALUE);
            }
            rowPropsECbr.copyAttribute(
                14,
                characterStyle, false);
            rowPropsECbr.copyAttribute(
                12, characterStyle, false);
        }

        writeText(text, characterStyle,
            defaultCharProps);
        documentLayout.current().state--;

        return 0;
    }

    @Override
    public final int visitRowStart(RowNode row) {

        documentLayout.current().state++;
        return 0;
    }

    @Override
    public final int visitTextSpan(TextSpan visitor) {

        if (visitor.isInitialCap()) {

            int symbolsCount = visitor.text.length();
            for (int i = 0; i < symbolsCount; i++) {

                char symbol = visitor.text.charAt(i);
                String gameString = visitor.runProps.getFontName();
                CharRunProps attributes = new CharRunProps();
                {
                    attributes.special = false;
                    attributes.location = -1;
                    attributes.symbolChar = symbol;
                    attributes.symbolFont = gameString;
                }
                CssStyle lRef = (CssStyle) resolveTableStyle(visitor.runProps).copy();
                writeText(SymbolChars.PLACEHOLDER, lRef, attributes);
            }
        } else {

            CharRunProps attributes = defaultCharProps;

            if (MessageFormatter.isSame(visitor.text,
                FormField.placeholder)) {

                attributes = hiddenCharProps;
            }

            CssStyle characterStyle = (CssStyle) resolveTableStyle(visitor.runProps);
            writeText(visitor.text, characterStyle, attributes);
        }
        return 0;
    }

    @Override
    public final int visitShapeEnd(PictureShape2 picture) {
        if (picture.isTextBox()) {
            objectPoolWriter.writeEnd(picture);
        }
        return 0;
    }

    @Override
    public final int visitShapeStart(PictureShape2 picture) {

        objectPoolWriter.writeNode(picture);
        if (picture.isTextBox()) {
            objectPoolWriter.writeTextbox(picture);
        }
        return 0;
    }

    @Override
    public final int visitSmartTagEnd(NamespacedElement smartTag) {

        if (isPictureOnly()) {

            return 0;
        }

        TextRunList layout = this.documentLayout;
        SmartTagStore table = layout.current().rangeTable;
        int position = layout.current().length();
        int startIndex = table.auxiliaryData.get(smartTag);
        if (IntHashMap.isEmptyKey(startIndex)) {
            throw new IllegalArgumentException("Parameter name: smartTag");
        }
        ShortPair end = new ShortPair();
        end.first = startIndex;
        Plcf ends = table.characterTable;
        ends.positions.add(position);
        int index = Strings.addAndGetIndex(ends.items, end);
        ((IntTriple) table.paragraphTable.get(startIndex)).first = index;
        return 0;
    }

    @Override
    public final int visitSmartTagStart(NamespacedElement smartTag) {

        if (isPictureOnly()) {

            return 0;
        }

        TextRunList layout = this.documentLayout;
        SmartTagStore table = layout.current().rangeTable;
        int position = layout.current().length();
        IntTriple start = new IntTriple();
        Plcf starts = table.paragraphTable;
        starts.positions.add(position);
        int index = Strings.addAndGetIndex(starts.items, start);
        table.fontTable.add(index);
        table.auxiliaryData.insert(smartTag, index, true);
        ContentIdentifier element = table.getOrCreateTag(smartTag.uri, smartTag.element);
        IndexTable properties =
            new IndexTable(element.id, smartTag.attributes.runs.getCount());
        Strings.addAndGetIndex(table.smartTags, properties);
        int i = 0;
        for (Attribute property : smartTag.attributes) {
            properties.keys[i] = table.getStringIndex(property.name);
            properties.values[i] = table.getStringIndex(property.value);
            i++;
        }
        return 0;
    }

    @Override
    public final int visitCharacterSymbol(CharacterSymbol character) {

        writeText(character.text, character.runProps, hiddenCharProps);
        return 0;
    }

    @Override
    public final int visitFileReference(FileReference blkContent) {

        TextRunList layout = this.documentLayout;
        FieldCodeSet table = layout.current().keyTable;
        int position = layout.current().length();
        Plcf entries = table.items;
        FormatHolder entry = new FormatHolder();
        entries.positions.add(position);
        Strings.addAndGetIndex(entries.items, entry);
        Strings.addAndGetIndex(table.values, blkContent.fileName);
        return 0;
    }

    @Override
    public final int visitTableStart(Table table) {

        elementStack.push(new LineBreakContext(document, table));

        LineBreakContext context = peekTableContext();
        if (context.wrapAllowed &&
            table.getFirstRowNode().state.getRoundedCorners() != 0x0b) {

            String message =
                "Table style 0x{0:x2} can not be preserved and will be converted to direct formatting.";
            message = MessageFormatter.format(message,
                table.getFirstRowNode().state.getRoundedCorners());
            logWarning(65536, message);
        }

        return 0;
    }

    @Override
    public final int visitTableEnd(Table table) {

        elementStack.pop();
        return 0;
    }

    public final WriterOptions getPrefs() {
        return (WriterOptions) writeContext.format;
    }

    public final LineBreakContext peekTableContext() {
        if (elementStack.size() > 0) {
            return (LineBreakContext) elementStack.peek();
        }
        return null;
    }

    public final ElementHandler getOptions() {
        return writeContext.document.dataSource;
    }

    public final boolean isPictureOnly() {
        return documentLayout.getCurrentIndex() == 2 && writeContext.omitHeaderSmartTags;
    }

    public final FootnoteRule getFootnoteStore(int subdocId) {

        switch (subdocId) {

            case 0:
                return this.footnoteStore;

            case 1:
                return this.endnoteStore;

            default:
                throw new IllegalStateException(
                    "Unknown footnote type.");
        }
    }

    public final SubDocLayout getSubdocStore(int subdocId) {

        switch (subdocId) {

            case 0:
            case 5:
                return mainTextStore;

            case 6:
            case 2:
                return this.auxTextStore;

            default:
                throw new IllegalStateException(
                    "Unexpected subdocument type.");
        }
    }

    public final void writeStringRun(int tag, CssStyle attrs) {
        writeTextRun(new FlaggedNode(document, attrs,
            tag, true));
    }

    public final void writeSeparator(int tag, CssStyle attrs) {

        if (FieldNameUtils.isSuppressed(tag)) {

            nestingDepth++;
        } else {

            int fs = 0x13;
            if (tag == 0x5F) {

                fs = 0x93;
            }

            PlcfEntry fld = new PlcfEntry(
                fs & 0xFF, (byte) tag & 0xff);
            documentLayout.record(fld);
        }

        writeText(ControlChars.ctrlDc3, attrs, hiddenCharProps);

    }

    @Override
    public final int visitSheetObjectPre(SheetObject glossaryDocument) {

        String message =
            "Glossary Document feature is not supported in DOC.";
        logWarning(1, message);
        return 0;
    }

    @Override
    public final int visitAnchorPost(Anchor2 started) {

        ShapeWriter.flush();
        return 0;
    }

    public final void logWarning(int category, String message) {
        ElementHandler opts = getOptions();
        if (opts != null) {
            Helpers.enqueueRequest(category,
                11, message, opts);
        }
    }

    @Override
    public final int visitStructuredDocumentTagStart(StructuredDocumentTag contentControl) {

        String message =
            "Structured Document Tags feature is not supported in DOC.";
        logWarning(1, message);
        return 0;
    }
}
