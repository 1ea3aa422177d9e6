package app.render;

import app.core.ByteStream;
import app.core.CodePageEncoding;
import app.core.CompoundFile;
import app.core.DataReader;
import app.core.ElementSink;
import app.core.FormatUtils;
import app.core.IntHashMap2;
import app.core.MessageFormatter;
import app.core.OutputSink;
import app.core.ReverseStack;
import app.core.SortedArrayMap;
import app.core.StringUtil;
import app.core.PathUtil;
import common.Guard;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.Map;

public final class DocumentLoader extends DocumentReader2
{
    public String name;
    public Document2 primaryDocument;
    public Document3 context;
    public StyleState2 source;

    public DocSprmHandler textStore;
    public DocModifierReader styleResolver;
    public StreamRouter drawingReader;
    public DrawingWriter drawingContext;
    public Hook layoutEngine;
    public boolean isDirty;

    public DocumentLoader(CompoundFile compoundFile, String name, Document2 primaryDocument,
                          StyleState2 source) throws DocumentException, FormatException
    {
        super(compoundFile, name, source.callback);

        this.context = primaryDocument;
        this.layoutEngine = new DocStoryReader(primaryDocument, fib.nFib, fib.lidFE, source);
        this.source = source;
        this.name = name;
    }

    public final void clearPendingShapes()
    {
        NodeIterator<DrawingElement> iter = new NodeIterator<>(new NodeCollection2<DrawingElement>(getDocument(), 18, true));
        while (iter.hasNext())
        {
            DrawingElement shape = iter.next();
            drawingContext.getDrawings(0).remove(shape.getShapeId());
            drawingContext.getDrawings(1).remove(shape.getShapeId());
        }
    }

    public final OleObjectInfo getOleObject(int id)
    {
        ElementSink objectPool = (ElementSink)compoundFile.getRootStorage()
            .getEntry("ObjectPool");
        if (objectPool == null)
        {
            SystemUtil.warn(source.callback, 0x01000000, 0x0b,
                "Document 'ObjectPool' stream is missed, OLE objects will be lost.");
            return null;
        }

        for (Map.Entry<String, ElementSink> entry : objectPool)
        {
            String key = entry.getKey();
            key = MessageFormatter.trimStart(key, '_');
            int objectId = FormatUtils.tryParseInt(key);

            if (objectId == Integer.MIN_VALUE)
                continue;

            if (id == objectId)
            {
                ElementSink store = entry.getValue();
                return new OleObjectInfo(id, store);
            }
        }

        SystemUtil.warn(source.callback, 0x01000000, 0x0b,
            MessageFormatter.format("Embedded OLE object data is missed for ObjectID: 0x{0:x4}.", id));

        return null;
    }

    public final PageSettings getTextProperties(int position)
    {
        int paraReferenceIndex = getSubdocumentRanges.binarySearch(position, false);
        if (paraReferenceIndex < 0)
        {
            return null;
        }

        PairRecord range = getSubdocumentRanges.getEntry(paraReferenceIndex);
        PageSettings settings = new PageSettings();
        RenderResult owner = range.owner;
        if (owner != null)
        {
            DocSprmHandler handler = textStore;
            byte[] data = owner.data;
            if (!Guard.isBlocked())
            {
                handler.attrs = settings;
                handler.parser.applySprms(data);
                PageSettingsHelper.finish(settings);
            }
        }

        int endFc = getSubdocumentRanges.getPosition(paraReferenceIndex + 1);
        int fieldIndex = fieldPlc.findPieceIndex(endFc - 1);
        if (fieldIndex != -1)
        {
            CharMapEntry entry = fieldPlc.getPiece(fieldIndex);
            DocSprmHandler handler = textStore;
            byte[] data = entry.payload.data;
            if (!Guard.isBlocked())
            {
                handler.attrs = settings;
                handler.parser.applySprms(data);
                PageSettingsHelper.finish(settings);
            }
        }

        return settings;
    }

    public final void readDocumentParts() throws DocumentException, FormatException
    {
        while (true)
        {
            if (!source.isPartialLoad())
            {
                FontTable fontTable = context.properties;
                Fib streams = fib;
                DataReader reader = tableStream;
                DataReader fontDataReader = getFontTable;
                ElementHandler callback = source.callback;

                int fontTableOffset = streams.tableSet97.ruleSlotp.first;
                if (fontTableOffset < 0)
                {
                    SystemUtil.warn(callback, 0x01000000, 0x0b,
                        "Invalid font table reference, ignored.");
                }
                else
                {
                    reader.stream.setPosition(fontTableOffset);

                    int tableSize = streams.tableSet97.ruleSlotp.second;
                    if (tableSize != 0)
                    {
                        int tableStart = (int)reader.stream.getPosition();

                        // Skip the table header.
                        if (Fib.isOldFormat(streams.nFib))
                        {
                            reader.readInt16();
                        }
                        else
                        {
                            reader.readInt32();
                        }
                        for (int read = 0; read < tableSize; read = ((int)reader.stream.getPosition() - tableStart))
                        {
                            ContentInfo font = new ContentInfo();

                            int recordStart = (int)reader.stream.getPosition();
                            int recordLength = reader.readByte() & 0xff;
                            if (recordLength == 0)
                            {
                                font = null;
                            }
                            else
                            {
                                int bits = reader.readByte() & 0xff;
                                font.priority = (bits & 3);
                                font.enabled = ((bits & 4) != 0);
                                font.depth = ((bits & 0x70) >> 4);
                                font.offset = reader.readInt16();
                                font.setType(reader.readByte() & 0xff);
                                reader.readByte();

                                boolean isOldFormat = Fib.isOldFormat(streams.nFib);
                                if (!isOldFormat)
                                {
                                    font.setSignature(new byte[10]);
                                    byte[] signature = font.signature;
                                    reader.stream.read(signature, 0, signature.length);
                                    font.extraData = (new byte[24]);
                                    reader.stream.read(font.extraData, 0, font.extraData.length);
                                }

                                int headerLength = (int)reader.stream.getPosition() - recordStart;
                                int lengthLimit = 0x29;
                                if (Fib.isOldFormat(streams.nFib))
                                {
                                    lengthLimit = 7;
                                }

                                String fontName = "";
                                if (recordLength > lengthLimit)
                                {
                                    int length = recordLength - headerLength + 1;
                                    if (Fib.isOldFormat(streams.nFib))
                                    {
                                        fontName = WordStringCodec.readCompressed(reader, length);
                                    }
                                    else
                                    {
                                        fontName = WordStringCodec.readUnicode(reader, length);
                                    }
                                }

                                // A zero character separates the font name from its alternative name.
                                int separator = fontName.indexOf(0);
                                if (separator < 0)
                                {
                                    if (!StringUtil.isValidName(fontName))
                                    {
                                        fontName = "Times New Roman";

                                        SystemUtil.warn(callback, 0x01000000, 0x0b,
                                            "Invalid font name, replaced with '{0}'.", fontName);
                                    }

                                    font.setName(fontName);
                                }
                                else
                                {
                                    String effectiveName = fontName.substring(0, 0 + separator);
                                    String notCompatibleName = fontName.substring(separator + 1);
                                    if (!StringUtil.isValidName(effectiveName))
                                    {
                                        String replacementName = notCompatibleName;
                                        if (!StringUtil.isValidName(replacementName))
                                        {
                                            replacementName = "Times New Roman";
                                        }

                                        effectiveName = replacementName;

                                        SystemUtil.warn(callback, 0x01000000, 0x0b,
                                            "Invalid font name, replaced with '{0}'.", effectiveName);
                                    }

                                    font.setName(effectiveName);
                                    font.setTitle(notCompatibleName);
                                }
                            }

                            if (font == null)
                                continue;

                            fontTable.add(font);
                        }
                    }

                    if (!Fib.isOldFormat(streams.nFib))
                    {
                        reader.stream.setPosition(streams.tableSet97.ruleSlotJ0.first);

                        if (streams.tableSet97.ruleSlotJ0.second != 0)
                        {
                            reader.readInt16();
                            short count = reader.readInt16();

                            reader.readInt32();
                            reader.readInt16();

                            for (int i = 0; i < count; i++)
                            {
                                int offset = reader.readInt32();
                                int fontIndex = reader.readInt16();
                                int flags = reader.readInt16() & 3;
                                boolean nontrueType = (reader.readUInt32() & 0xffffffffL) != 0xffffffffL;

                                fontDataReader.stream.setPosition(offset);
                                int dataSize = fontDataReader.readInt32();
                                fontDataReader.stream.setPosition(offset);
                                if (fontIndex > fontTable.getCount() - 1)
                                {
                                    SystemUtil.warn(callback, 0x01000000, 0x0b,
                                        "Invalid embedded font index {0}.", fontIndex);
                                    fontIndex = fontTable.getCount() - 1;
                                }

                                if (fontIndex < 0)
                                {
                                    SystemUtil.warn(callback, 0x01000000, 0x0b,
                                        "Invalid embedded font index {0}.", fontIndex);
                                    continue;
                                }

                                if (dataSize < 0)
                                {
                                    SystemUtil.warn(callback, 0x01000000, 0x0b,
                                        "Invalid embedded font data size {0}.", dataSize);
                                    continue;
                                }

                                ContentInfo embeddedFont = fontTable.get(fontIndex);
                                embeddedFont.addEntry(fontDataReader.readBytes(dataSize), 0, flags, nontrueType);
                            }
                        }
                    }
                }
            }

            StringTable stringTable = new StringTable(fib, tableStream);

            DataReader dataReader = dataStream;
            FontTable fonts = context.properties;

            int nFib = fib.nFib;
            ElementHandler callback = source.callback;
            Context3 readContext = new Context3();
            readContext.stream = dataReader;
            readContext.strings = stringTable;
            readContext.position = nFib;
            readContext.info = fonts;
            readContext.owner = callback;
            readContext.encryption = source;

            textStore = new DocSprmHandler(readContext);
            styleResolver = new DocModifierReader(readContext);
            drawingReader = new StreamRouter(readContext);

            DrawingWriter writer = new DrawingWriter(getDocument(), source.callback);
            drawingContext = writer;

            DataReader tableReader = tableStream;
            IntPair4 dggInfo = fib.tableSet97.ruleSlotY;
            int dggOffset = dggInfo.first;
            int dggLength = dggInfo.second;
            DataReader blipReader = getFontTable;
            if (dggLength != 0)
            {
                tableReader.stream.setPosition(dggOffset);

                int end = dggOffset + dggLength;
                EscherContainer dggContainer
                    = (EscherContainer)ChartWriter.readOfficeArtRecord(tableReader, writer.context);
                writer.document = dggContainer;

                if (writer.document.getShapeRecord() != null)
                {
                    for (BlipRecord blip : (Iterable<BlipRecord>) writer.document.getShapeRecord().children)
                    {
                        if (!blip.hasBlipData && ((blip.fileOffset & 0xffffffffL)
                            != 0xffffffffL) && blip.refCount != 0 && blip.markerValue != 0)
                        {
                            blipReader.stream.setPosition(blip.fileOffset);
                            Class<PictureData2> pictureClass = PictureData2.class;
                            BinaryRecord4 record = ChartWriter.readOfficeArtRecord(blipReader, blip.header);
                            if (!pictureClass.isInstance(record))
                            {
                                record = null;
                            }

                            blip.blipData = ((PictureData2)record);
                        }
                    }
                }

                if (writer.document.getShapeRecord() != null)
                {
                    for (BlipRecord blip : (Iterable<BlipRecord>) writer.document.getShapeRecord().children)
                    {
                        PictureData2 picture = blip.blipData;
                        if (picture != null)
                        {
                            ByteStream pictureId = picture.primaryData;
                            writer.counters.put(pictureId, blip, false);
                        }
                    }
                }

                writer.chunks = (new RunList());
                while (tableReader.stream.getPosition() < end)
                {
                    int drawingId = tableReader.readByte() & 0xff;

                    NodeStats drawing = (NodeStats)ChartWriter.readOfficeArtRecord(tableReader, writer.context);
                    drawing.drawingType = drawingId;
                    Strings.add(writer.chunks, drawing);
                }

                for (NodeStats drawing : (Iterable<NodeStats>) writer.chunks)
                {
                    DocContext docContext = new DocContext(writer.output, writer.document.getShapeRecord(),
                        (SizedRecord)drawing.findChild(SizedRecord.class), writer.context);
                    EscherConverter converter = new EscherConverter(docContext);
                    IntHashMap2 shapeIds = writer.getDrawings(drawing.drawingType);

                    for (int i = 0; i < drawing.childCount(); i++)
                    {
                        BinaryRecord4 command = drawing.childAt(i);
                        int recordType = command.headerInfo.type;

                        if (recordType != 0xf008 && recordType != 0xf118)
                        {
                            switch (recordType)
                            {
                            case 0xf003:
                            {
                                ReferenceHolder group = (ReferenceHolder)command;
                                boolean hasChildren = (group.getDictionary().flags & 4) != 0;

                                if (hasChildren && !group.getDictionary().isHidden())
                                {
                                    for (int j = 1; j < group.childCount(); j++)
                                    {
                                        DrawingElement shape = converter.convertRecord(group.childAt(j));

                                        shape.setRotationTag(j - 1);
                                        shapeIds.put(shape.getShapeId(), shape, false);
                                    }
                                }

                                break;
                            }
                            case 0xf004:
                            {
                                DrawingGroupContainer container
                                    = (DrawingGroupContainer)command;

                                if (!container.getChildRecord().isAnchored() || container.getChildRecord().isHidden())
                                {
                                    break;
                                }

                                writer.background = converter.convertShape(container);

                                break;
                            }
                            case 0xf005:
                            {
                                break;
                            }
                            default:
                                throw new IllegalStateException(
                                    "Unknown record type in an escher drawing.");
                            }
                        }
                    }
                }
            }

            if (PictureShape2.isRenderable(drawingContext.background))
            {
                context.background = drawingContext.background;
            }

            if (!source.isPartialLoad())
            {
                StyleSheetReader styleSheetReader = new StyleSheetReader(readContext, context.layoutCache);
                styleSheetReader.read(tableStream, fib);

                ListReader listReader = new ListReader(readContext, context.resources);

                Fib listFib = fib;
                DataReader listStream = tableStream;
                listReader.fontTable = listFib;
                listReader.reader = listStream;
                IntPair4 pair = listFib.tableSet97.ruleSlotV0;
                if (pair.second != 0)
                {
                    listStream.stream.setPosition(pair.first);

                    short count = listReader.reader.readInt16();
                    for (int i = 0; i < count; i++)
                    {
                        DictionaryMap lists = listReader.listTable;
                        int listId = listReader.reader.readInt32();
                        int templateCode = listReader.reader.readInt32();

                        int[] levelStyles = new int[9];
                        boolean allZero = true;
                        for (int j = 0; j < 9; j++)
                        {
                            levelStyles[j] = listReader.reader.readInt16();
                            allZero &= (levelStyles[j] == 0);
                        }

                        if (allZero)
                        {
                            for (int j = 0; j < 9; j++)
                                levelStyles[j] = 0x0fff;
                        }

                        int flags = listReader.reader.readByte() & 0xff;
                        listReader.reader.readByte();
                        String instanceMsg = "\nRead list definition {0:x4}, tplc={1:x4}, flags={2}";
                        MessageFormatter.format(instanceMsg, listId, templateCode, flags);

                        int templateEnum;
                        if ((flags & 1) != 0)
                            templateEnum = 0;
                        else if ((flags & 0x10) != 0)
                            templateEnum = 2;
                        else
                            templateEnum = 1;

                        StyleRecord3 listDefinition
                            = new StyleRecord3(lists.document, listId, templateEnum, templateCode);
                        listDefinition.visible = ((flags & 2) != 0);
                        for (int level = 0; level < listDefinition.attributes.items.size(); level++)
                        {
                            listDefinition.attributes.get(level)
                                .setStyleIndex(levelStyles[level]);
                        }

                        Strings.add(lists.listOverrides, listDefinition);
                    }

                    for (int i = 0; i < count; i++)
                    {
                        StyleRecord3 definition = listReader.listTable.getOverrideAt(i);

                        definition.attributes.items.size();
                        boolean valid = true;

                        for (int level = 0; level < definition.attributes.items.size(); level++)
                        {
                            if (!listReader.readLevel(definition.attributes.get(level)))
                            {
                                valid = false;
                                break;
                            }
                        }

                        if (!valid)
                        {
                            Object[] args = new Object[1];
                            args[0] = definition.index;

                            SystemUtil.warn(listReader.logger, 0x01000000, 0x0b,
                                "List level in list definition 0x{0:x} is corrupted, stop reading.", args);
                            break;
                        }
                    }
                }

                pair = listReader.fontTable.tableSet97.ruleSlotW0;
                if (pair.second != 0)
                {
                    listReader.reader.stream.seek(pair.first, 0);

                    int count = listReader.reader.readInt32();
                    for (int i = 0; i < count; i++)
                    {
                        DictionaryMap lists = listReader.listTable;
                        StyleNode2 listOverride = new StyleNode2(lists.document, i + 1);

                        listOverride.nodeIndex = listReader.reader.readInt32();

                        listOverride.nodeIndex = listOverride.resolveNode().index;

                        listReader.reader.readInt32();
                        listReader.reader.readInt32();

                        int levels = Math.min(listReader.reader.readByte() & 0xff, 9);
                        for (int j = 0; j < levels; j++)
                        {
                            Strings.add(listOverride.entries, new CopyableState4());
                        }

                        boolean restartForAutonum = ((listReader.reader.readByte() & 0xff) > 0);
                        if (restartForAutonum)
                        {
                            Object[] args = new Object[0];
                            SystemUtil.warn(listReader.logger, 0x01000000, 0x0b,
                                "Lists linked to AutoNum fields are not supported by Aspose.Words.", args);
                        }

                        listReader.reader.readByte();
                        listReader.reader.readByte();

                        lists.registerList(listOverride);
                    }

                    for (int i = 0; i < count; i++)
                    {
                        StyleNode2 listOverride = listReader.listTable.getListAt(i);

                        listReader.reader.readInt32();
                        for (CopyableState4 levelOverride : (Iterable<CopyableState4>) listOverride.entries)
                        {
                            levelOverride.level = (listReader.reader.readInt32());

                            int format = listReader.reader.readByte() & 0xff;
                            ComputedStyle levelStyle = new ComputedStyle(listReader.listTable.document, format & 0xf);
                            if (levelOverride.context != null)
                            {
                                throw new IllegalStateException("ListLevel object already assigned.");
                            }
                            levelOverride.context = (levelStyle);
                            levelOverride.keepWithNext = ((format & 0x10) != 0);
                            levelOverride.keepLines = ((format & 0x20) != 0);
                            levelOverride.outlineIndex = (listReader.reader.readInt16());

                            int tabInfo = listReader.reader.readByte();
                            levelOverride.tabIndex = (tabInfo & 0xff);

                            if (levelOverride.keepLines)
                            {
                                listReader.readLevel(levelOverride.context);
                            }
                        }
                    }
                }

                ArrayList<String> listNames = new ArrayList<String>();
                StringListWriter.writeList(listReader.reader, listReader.fontTable.tableSet97.ruleSlotP0U, listNames);
                int namedCount = Math.min(listNames.size(), listReader.listTable.getOverrideCount());
                for (int i = 0; i < namedCount; i++)
                {
                    String listName = listNames.get(i);
                    StyleRecord3 definition = listReader.listTable.getOverrideAt(i);
                    definition.label = listName;
                }

                Document2 document = getDocument();

                Fib frameFib = fib;
                DataReader frameReader = tableStream;
                DictionaryMap documentLists = context.resources;

                IntPair4 framePair = frameFib.tableSet2000.diagonalUp;
                if (framePair.second == 0)
                {
                    document.frameSet = null;
                }
                else
                {
                    frameReader.stream.setPosition(framePair.first);

                    StorageEntry root = null;
                    StorageEntry current = null;
                    ReverseStack stack = new ReverseStack();

                    while (frameReader.stream.getPosition() - framePair.first < framePair.second)
                    {
                        frameReader.readInt32();
                        int recordType = frameReader.readInt32();
                        switch (recordType)
                        {
                        case 0:
                            current = new StorageEntry();
                            root = current;
                            break;

                        case 1:
                        {
                            if (stack.size() > 0)
                            {
                                current = new StorageEntry();
                                Strings.add(((StorageEntry)stack.peek()).locks.rows, current);
                            }

                            current.flags = (frameReader.readInt32());
                            current.version = (frameReader.readInt32());
                            current.endSector = (frameReader.readInt32());

                            frameReader.readInt32();

                            current.size = (frameReader.readInt32());
                            current.offset = (frameReader.readInt32());

                            current.startSector = (frameReader.readInt32());
                            int flags = frameReader.readInt32();
                            current.readOnly = ((flags & 1) != 0);
                            current.encrypted = ((flags & 2) != 0);

                            frameReader.readInt32();
                            break;
                        }

                        case 2:
                        {
                            boolean isBranch = (frameReader.readInt32() & 1) != 0;
                            if (isBranch)
                            {
                                stack.push(current);
                            }
                            else
                            {
                                current = (StorageEntry)stack.pop();
                            }
                            break;
                        }

                        case 3:
                        {
                            current.setName(WordStringCodec.readFlaggedString(frameReader, true, true));
                            break;
                        }

                        case 4:
                        {
                            String expansion = WordStringCodec.readFlaggedString(frameReader, true, true);
                            current.subject = expansion;
                            break;
                        }

                        case 5:
                        {
                            root.entryCount = (frameReader.readInt32());

                            root.classId = (ColorPalette.fromArgbInt(frameReader.readInt32()));

                            int flags = frameReader.readInt32();
                            root.priority = ((flags & 1) != 0)
                                ? 0 : ((flags & 2) != 0) ? 2 : 1;
                            break;
                        }

                        case 6:
                        {
                            int count = frameReader.readInt32();

                            for (int i = 0; i < count; i++)
                            {
                                int listId = frameReader.readInt16();
                                int data = frameReader.readChar() & 0xffff & 0xfff;

                                if (listId < 0 || listId >= documentLists.getOverrideCount())
                                    continue;

                                StyleRecord3 definition = documentLists.getOverrideAt(listId);
                                definition.setFontId(data);
                            }
                            break;
                        }

                        default:
                            MessageFormatter.format("Invalid Dofrt value {0}.", recordType);
                            break;
                        }
                    }

                    document.frameSet = root;
                }

                listReader.validateReferences();

                DataReader sectionReader = tableStream;
                Fib sectionFib = fib;
                SectionTree sections = context.links;

                IntPair4 sectionPair = sectionFib.tableSet2002.slot02;
                if (sectionPair.second != 0)
                {
                    sectionReader.stream.setPosition(sectionPair.first);

                    int count = sectionReader.readInt16();
                    for (int i = 0; i < count; i++)
                    {
                        int tag = sectionReader.readInt32();
                        RunProperties runProperties = new RunProperties(tag);

                        runProperties.index = (sectionReader.readInt32());
                        runProperties.flags = (sectionReader.readInt32());

                        int flags = sectionReader.readInt16();
                        if (flags != 0)
                        {
                            sectionReader.readInt16();

                            long offsetAfterList = sectionReader.stream.getPosition();

                            if ((flags & 1) != 0)
                                runProperties.getData().setOwn(1592, sectionReader.readInt32());
                            if ((flags & 2) != 0)
                                runProperties.getData().setOwn(1593, sectionReader.readInt32());
                            if ((flags & 4) != 0)
                                runProperties.getData().setOwn(1594, sectionReader.readInt32());
                            if ((flags & 8) != 0)
                                runProperties.getData().setOwn(1595, sectionReader.readInt32());
                            if ((flags & 0x10) != 0)
                                runProperties.getData().setOwn(1360, ChartWriter.readStyleRecord(sectionReader, null));
                            if ((flags & 0x20) != 0)
                                runProperties.getData().setOwn(1380, ChartWriter.readStyleRecord(sectionReader, null));
                            if ((flags & 0x40) != 0)
                                runProperties.getData().setOwn(1350, ChartWriter.readStyleRecord(sectionReader, null));
                            if ((flags & 0x80) != 0)
                                runProperties.getData().setOwn(1370, ChartWriter.readStyleRecord(sectionReader, null));
                            if ((flags & 0x100) != 0)
                                runProperties.language = (sectionReader.readInt16());

                            if (runProperties.language == 8)
                                runProperties.language = 0;

                            sectionReader.stream.getPosition();
                        }

                        sections.attach(runProperties);
                    }
                }
            }

            DopCodec.readDop(tableStream, fib.tableSet97.ruleSlotF, getDocument(), readContext);

            PasswordProtection writeProtection = context.settings.writeProtection;
            writeProtection.readOnlyRecommended = fib.writeProtected;

            if (fib.tableSet97.ruleSlotS0.second > 0)
            {
                if (!Fib.isOldFormat(fib.nFib))
                {
                    getDocument().fontTableEntry = (new FontTableEntry(fib, tableStream, context.settings.codePage));
                }
            }

            StringTable2 strings = new StringTable2();
            strings.readEntries(tableStream, fib.tableSet97.ruleSlotU0.first, fib.tableSet97.ruleSlotU0.second);

            new StyleReader().read(tableStream, fib, strings, context.settings.mailMerge);

            FieldCodeSet overrides = listOverrides;
            String sourcePath = getDocument().parentDirectory;
            int entryIndex = 0;
            while (entryIndex < overrides.items.itemCount())
            {
                FormatHolder entry = (FormatHolder)overrides.items.getItem(entryIndex);
                Strings.add(overrides.values, PathUtil.joinPath(sourcePath,
                    strings.lookupName(entry.format)));
                entryIndex++;
            }

            if (context.getNodeType() == 1)
            {
                DocumentProperties propertiesReader = new DocumentProperties(source.callback);
                ElementSink rootStorage = compoundFile.getRootStorage();
                DocumentInfo builtInProperties = getDocument().documentInfo;
                CopyableRun customProperties = getDocument().columns;
                propertiesReader.read(rootStorage.getStreamData("\u0005SummaryInformation"),
                    rootStorage.getStreamData("\u0005DocumentSummaryInformation"), builtInProperties, customProperties);
            }

            IntPair4 ansiNamePair = fib.tableSet2003.slot05;
            if (ansiNamePair.second != 0)
            {
                tableStream.stream.setPosition(ansiNamePair.first);
                byte[] ansiName = tableStream.readBytes(ansiNamePair.second);
                context.settings.saveThroughXslt = (CodePageEncoding.getUnicodeEncoding().decodeToString(ansiName));
            }

            if (fib.tableSet97.ruleSlotG.second != 0)
            {
                ArrayList<String> names = new ArrayList<String>();
                StringListWriter.writeList(tableStream, fib.tableSet97.ruleSlotG, names);
                context.settings.attachedTemplate = getAssociatedString(names, 1);

                if (fib.hasWriteReservation)
                {
                    context.settings.writeProtection.userName = getAssociatedString(names, 0x11);
                }
            }

            if (fib.tableSet97.ruleSlotT0.second != 0)
            {
                ArrayList<String> names = new ArrayList<String>();
                StringListWriter.writeList(tableStream, fib.tableSet97.ruleSlotT0, names);
                context.settings.stringCount = names.size();
            }

            tableStream.stream.setPosition(fib.tableSet97.ruleSlotE.first);
            getDocument().tableData = tableStream.readBytes(fib.tableSet97.ruleSlotE.second);

            tableStream.stream.setPosition(fib.tableSet97.ruleSloty.first);
            new RecordReader().parse(tableStream, fib.tableSet97.ruleSloty.second, getDocument());

            Fib variablesFib = fib;
            DataReader variablesReader = tableStream;
            Document2 variablesTarget = getDocument();

            IntPair4 variablesPair = variablesFib.tableSet97.ruleSlotI0;
            if (variablesPair.second != 0)
            {
                variablesReader.stream.setPosition(variablesPair.first);

                if ((variablesReader.readChar() & 0xffff) != 0xffff)
                {
                    throw new IllegalStateException("Wrong signature of the document variables storage.");
                }

                short stringCount = variablesReader.readInt16();
                short extraDataSize = variablesReader.readInt16();
                if (stringCount < 0)
                {
                    throw new IllegalStateException("Wrong count of the document variables.");
                }
                String[] names = new String[stringCount];
                for (int i = 0; i < stringCount; i++)
                {
                    names[i] = WordStringCodec.readFlaggedString(variablesReader, true, false);
                    variablesReader.readInt32();
                }

                for (int i = 0; i < stringCount; i++)
                {
                    if ("Sign".equals(names[i]))
                    {
                        byte[] signature = variablesReader.readBytes((variablesReader.readChar()
                            & 0xffff) * 2);
                        variablesTarget.signature = signature;
                    }
                    else
                    {
                        String value = WordStringCodec.readFlaggedString(variablesReader, true, false);

                        variablesTarget.customProperties.putAttribute(names[i], value);
                    }
                }
            }

            OutputSink compObj = compoundFile.getRootStorage().getStreamData("\u0001CompObj");
            getDocument().compObjData = compObj == null ? null : CompoundFile.readAll(compObj);
            getDocument().pictureList = ((ElementSink)compoundFile.getRootStorage().getEntry("Macros"));

            DocumentReader3 storyReader = new DocumentReader3(this, 0);
            storyReader.read();

            if (fib.nFib <= 0xd9)
            {
                clearPendingShapes();
            }

            DocumentWriterHelper.verifySignaturesAsync(compoundFile, getDocument().globals, source.callback);

            CustomDataStore.readDataStore(compoundFile, getDocument().fontStore, source.callback);

            // A nested document follows at the given page: read it with the same loader.
            if (fib.nestedDocumentPage > 0)
            {
                primaryDocument = (Document2)context;
                primaryDocument.childDocument = (new SheetObject());
                primaryDocument.childDocument.document = primaryDocument;

                int fileOffset = fib.nestedDocumentPage * 512;

                readAt(fileOffset, name);

                context = primaryDocument.childDocument;
                layoutEngine = new DocStoryReader(primaryDocument.childDocument, fib.nFib, fib.lidFE, source);
                continue;
            }

            break;
        }
    }

    public final String getAssociatedString(ArrayList<String> names, int index)
    {
        if (index < 0 || index > names.size() - 1)
        {
            SystemUtil.warn(source.callback, 0x01000000, 0x0b,
                "Invalid associated string requested for 0x{0:x4}, replaced with empty string.", index);
            return "";
        }

        return names.get(index);
    }

    public final int resolveRunProperties(int ibstData, RenderResult dataObject,
                                          CssStyle[] presentation, CharRunProps[] properties)
    {
        presentation[0] = new CssStyle();
        properties[0] = new CharRunProps();

        Plcf plcfBkd = bookmarks;
        boolean hasEntries = (plcfBkd.positions.size() < 2
            || plcfBkd.positions.get(0) < 0) ? false : true;

        if (!hasEntries)
        {
            return fib.lastPosition;
        }

        int iBkl = bookmarks.findIndexOrPrevious(ibstData);
        ChecksumBlob bof = (ChecksumBlob)bookmarks.items.get(iBkl);
        styleResolver.applyProperties(bof.data, presentation[0], properties[0]);
        styleResolver.applyProperties(dataObject.data, presentation[0], properties[0]);

        return bookmarks.getPosition(iBkl + 1);
    }

    public final DrawingElement takeDrawingShape(int id, int story)
    {
        DrawingElement shape = (DrawingElement)drawingContext.getDrawings(story).get(id);
        drawingContext.getDrawings(story).remove(id);

        return shape;
    }

    public final Document3 getContext()
    {
        return context;
    }

    public final Hook getLayoutEngine()
    {
        return layoutEngine;
    }

    public final Document2 getDocument()
    {
        return primaryDocument != null ? primaryDocument : ((Document2)context);
    }
}
