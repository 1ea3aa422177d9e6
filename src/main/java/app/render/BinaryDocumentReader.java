/*
 * Reads the children of a wordDocument element through the shared ElementReader and hands each one
 * to a dedicated parser, chosen by the child's position in typeNames. Along the way it fills the
 * maps that the parsers and later lookups share. Embedded binData parts are Base64-decoded,
 * unpacked where needed and stored in dataStreams by name. The docOleData and docSuppData branches
 * then read oledata.mso and editdata.mso from there into compound-file storages. After the loop,
 * nodes are sorted, duplicates resolved, references linked, and then range anchors and markers are
 * built, in that order. The overrides that this reader does not serve throw IllegalStateException.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.Base64;
import app.core.ByteBuffer2;
import app.core.DataReader;
import app.core.FilePaths;
import app.core.ElementSink;
import app.core.OutputSink;
import app.core.SortedArrayMap;
import app.core.CompoundFileReader;
import app.core.StringUtil;
import doc.util.Strings;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Reader of WordML markup.
 */
public final class BinaryDocumentReader extends TreeBuilder {
    /**
     * When true, readBody does not create layout-cache item 0; isStreaming reports this flag.
     */
    public boolean streaming;
    /**
     * The position of a name in this list drives every switch in this class. For example, "body"
     * is 13, "binData" is 16, ".emz" is 17, ".pcz" is 19 and "txbxContent" is 20.
     */
    public static final AttributeSet2 typeNames;
    public ElementReader reader;
    /**
     * Decoded binData contents keyed by their name attribute, exactly as written. clear fills it;
     * getBinaryData and the docOleData and docSuppData branches read it.
     */
    public HashMap dataStreams = new HashMap();
    /**
     * One parsed storage per entry of oledata.mso, keyed by the entry key; getImage looks names up
     * here.
     */
    public HashMap objectData = new HashMap();
    public HashMap shapeData = new HashMap();
    public HashMap pictureData = new HashMap();
    /**
     * Keys built by Helpers.joinStrings from each SmartTagType's namespaceuri and name. isClosed
     * checks the current element's prefix plus name against them.
     */
    public HashMap bookmarkNames = new HashMap();
    /**
     * Pairs of a list level or list definition and the styleId it links to, read with w:lists
     * and linked once the styles are read (NumberingReader2.applyPendingValues).
     */
    public ArrayList<Object[]> pendingListLinks = new ArrayList<Object[]>();

    static {
        typeNames = new AttributeSet2("SmartTagType", "DocumentProperties", "CustomDocumentProperties", "fonts", "frameset", "lists", "styles", "divs", "docOleData", "docSuppData", "shapeDefaults", "bgPict", "docPr", "body", "namespaceuri", "name", "binData", ".emz", ".wmz", ".pcz", "txbxContent");
    }

    public BinaryDocumentReader(OutputSink s, Document2 root, StyleState2 dir) {
        super(root, dir, 14, null);
        reader = new NamespacedElementReader(s, dir.border);
    }

    @Override
    public final boolean isDocumentMode() {
        return false;
    }

    @Override
    public final boolean isStreaming() {
        return streaming;
    }

    @Override
    public final ElementReader getFontTable() {
        return reader;
    }

    @Override
    public final byte[] getBinaryData(String name) {
        return (byte[]) dataStreams.get(name);
    }

    @Override
    public final ElementCursor getDefaultFont() {
        throw new IllegalStateException("Not supposed to call this.");
    }

    @Override
    public final ElementCursor resolveFont(String name) {
        throw new IllegalStateException("Not supposed to call this.");
    }

    @Override
    public final boolean hasEntry(String location) {
        return !location.startsWith("wordml://");
    }

    @Override
    public final String resolveName(String image) {
        return image;
    }

    @Override
    public final boolean isReadOnly() {
        // True only when the current element is not a registered smart-tag key and the reader
        // reports itself not enabled.
        return !isClosed() && !reader.isEnabled();
    }

    @Override
    public final boolean isClosed() {
        String string = reader.getPrefix() + reader.getName();
        return bookmarkNames.containsKey(string);
    }

    @Override
    public final boolean containsEntry(DrawingElement o) {
        // Walks the children of the current textbox element and appends only txbxContent (index
        // 20) to the drawing element, skipping the rest. The method returns false whatever it
        // found.
        while (reader.nextElement("textbox", 0)) {
            int index = typeNames.indexOf(reader.getName());
            switch (index) {
                case 20:
                    ElementDispatcher.appendElement(this, o);
                    break;
                default:
                    reader.skipElement();
            }
        }
        return false;
    }

    public final void readBody() {
        // xml:space="preserve" on the root turns on fragmentMode; a missing attribute reads as ""
        // and leaves it off.
        this.fragmentMode = "preserve".equals(this.reader.getAttribute("space", ""));

        while (this.reader.nextElement("wordDocument", 0)) {
            int id = typeNames.indexOf(this.reader.getName());
            switch (id) {
                // SmartTagType: collects the text of its namespaceuri (14) and name (15) children.
                // A missing child stays "", so the key is built from whatever was present.
                case 0: {
                    String typeValue = "";
                    String classValue = "";

                    while (this.reader.hasMoreChildren()) {
                        int index = typeNames.indexOf(this.reader.getName());
                        switch (index) {
                            case 14:
                                typeValue = this.reader.readText();
                                continue;
                            case 15:
                                classValue = this.reader.readText();
                                continue;
                        }
                    }

                    String hexKey = Helpers.joinStrings(typeValue, classValue);
                    this.bookmarkNames.put(hexKey, hexKey);
                    break;
                }
                case 1:
                    DocumentPropertiesReader.readDocumentProperties(this);
                    break;
                case 2:
                    DocumentPropertiesReader.readCustomProperties(this);
                    break;
                case 3:
                    FontConfigParser.parseFonts(this);
                    break;
                // The frameset holder is attached to the root document with priority 2 before
                // parsing, so the parser fills the object the document already refers to.
                case 4: {
                    StorageEntry map2 = new StorageEntry();
                    map2.priority = 2;
                    ((Document2) this.rootNode).frameSet = map2;
                    FramesetParser.readFrameset(this, map2, false);
                    break;
                }
                case 5:
                    NumberingReader2.readLists(this);
                    break;
                // applyPendingValues runs right after the styles are read, because the links in
                // pendingListLinks point to styleIds that exist only once readStyles has run.
                case 6:
                    StyleSheetReader2.readStyles(this);
                    NumberingReader2.applyPendingValues(this);
                    break;
                case 7:
                    DivParser.parseDiv(this, 0);
                    break;
                // docOleData: readHeader first stores its binData children in dataStreams. Then a
                // non-empty oledata.mso is opened as a compound file, and each of its entries
                // holds a second compound file that is parsed and stored in objectData.
                case 8: {
                    readHeader();

                    byte[] strm = (byte[]) this.dataStreams.get("oledata.mso");
                    if (strm != null && strm.length > 0) {
                        ByteBuffer2 stream2 = new ByteBuffer2(strm);
                        CompoundFileReader reader2 = new CompoundFileReader(stream2);
                        ElementSink root2 = reader2.readStorage();

                        SortedArrayMap.EntryIterator iterator = (SortedArrayMap.EntryIterator) root2.iterator();

                        while (iterator.hasNext()) {
                            Map.Entry entry = (Map.Entry) iterator.next();
                            stream2 = (ByteBuffer2) entry.getValue();
                            // The first 4 bytes of each entry stream are skipped before the nested
                            // compound file is read.
                            stream2.seek(4L);

                            byte[] docBytes = Strings.readRange(stream2, 0, 1);
                            ByteBuffer2 docStream = new ByteBuffer2(docBytes);
                            reader2 = new CompoundFileReader(docStream);
                            ElementSink root3 = reader2.readStorage();
                            this.objectData.put(entry.getKey(), root3);
                        }
                    }
                    break;
                }
                // docSuppData: readHeader stores its binData children, and editdata.mso is then
                // read as a sequence of records after a 10-byte header. Each record starts with an
                // int tag.
                case 9: {
                    Document2 doc = (Document2) this.rootNode;

                    readHeader();

                    byte[] dataStream = (byte[]) this.dataStreams.get("editdata.mso");
                    if (dataStream == null || dataStream.length <= 0)
                        break;

                    ByteBuffer2 document2 = new ByteBuffer2(dataStream);
                    DataReader odr = new DataReader(document2);
                    odr.readBytes(10);

                    while (document2.position() < document2.limit()) {
                        int tag = odr.readInt();
                        // This record carries a total length, 8 skipped bytes, a packed length,
                        // edit flags and header bytes, then a key and an encrypted remainder. The
                        // remainder is decrypted and parsed as a compound-file storage. Any length
                        // that runs past the end of the buffer ends the loop.
                        if (tag == -267976704) {
                            int totalLength = odr.readInt();
                            odr.readBytes(8);
                            int compressedLength = odr.readInt();
                            doc.editDataFlags = odr.readInt();
                            if (compressedLength < 0 || compressedLength > available(document2))
                                break;
                            if (compressedLength > 0)
                                doc.headerData = odr.readBytes(compressedLength);

                            int decryptKey = odr.readInt();
                            // For example, a total length of 100 and a compressedLength of 30
                            // leave 100 - 30 - 20 = 50 bytes to decrypt.
                            int remaining = totalLength - compressedLength - 20;
                            if (remaining > available(document2))
                                break;
                            if (remaining > 0) {
                                byte[] buffer2 = odr.readBytes(remaining);
                                byte[] decrypted = Strings.decryptBlock(buffer2, decryptKey);
                                byte[] bytes = decrypted;

                                ByteBuffer2 document3 = new ByteBuffer2(bytes);
                                CompoundFileReader reader3 = new CompoundFileReader(document3);
                                doc.editDataStorage = reader3.readStorage();
                            }
                        } else if (tag == -267583488) {
                            int recordSize = odr.readInt();
                            if (recordSize < 0 || recordSize > available(document2))
                                break;
                            byte[] buffer3 = odr.readBytes(recordSize);

                            ByteBuffer2 record = new ByteBuffer2(buffer3);
                            record.seek(16L);
                            RecordReader to = new RecordReader();
                            recordSize = (int) (record.limit() - record.position());
                            to.parse(new DataReader(record), recordSize, doc);
                        } else if (tag == -268369920 || tag == -267714560) {
                            odr.readInt();
                            odr.readInt();
                        }
                    }
                    break;
                }
                case 10:
                    ShapeLayoutParser.parseShapeLayout(this.reader, this.pendingRefs);
                    break;
                case 11:
                    VmlImporter.importBackgroundPicture(this);
                    break;
                case 12:
                    SettingsParser.parseDocumentSettings(this);
                    break;
                case 13:
                    SectionParser.parseSectionProperties(this);
                    break;
                default:
                    this.reader.skipElement();
                    break;
            }
        }

        // The shapes must be sorted before duplicates are resolved and references linked.
        sortByIndex(this.bodyNodes);
        sortByIndex(this.otherNodes);

        resolveDuplicates();
        linkReferences();
        // Only for a whole document (not a streamed fragment) whose item 0 does not exist yet: it is created, and keys 190
        // and 350 are removed from it.
        if (!this.streaming && !this.rootNode.layoutCache.containsIdentifier(0)) {
            StyleNode4 depData = this.rootNode.layoutCache.fetchStyleByIdentifier(0, true);
            depData.attrs.remove(190);
            depData.attrs.remove(350);
        }

        // Range anchors and markers are built last, once references have been linked.
        applyRangeAnchors();
        buildMarkers();
    }

    @Override
    public final void clear() {
        byte[] bytes;
        // Handles one binData element. If the name is invalid, it returns without reading the
        // content.
        String fileName = this.reader.getAttribute("name", "");
        if (!StringUtil.isValidName(fileName)) {
            return;
        }

        String text = this.reader.readBinaryText();

        bytes = Base64.decode(text);

        // The extension is lowercased only for matching, so "pic.EMZ" still hits index 17, while
        // the map key keeps the original case.
        String extension = FilePaths.extension(fileName).toLowerCase();

        switch (typeNames.indexOf(extension)) {
            case 17:
            case 18:
                bytes = OfficeFormatUtils.decompressIfGzip(bytes);
                break;
            // .pcz: unpacked, then the first 512 bytes are dropped. For example, 600 unpacked
            // bytes keep 88, and anything of 512 bytes or less becomes empty.
            case 19: {
                byte[] unpacked = OfficeFormatUtils.decompressIfGzip(bytes);
                int length = Math.max(0, unpacked.length - 512);
                bytes = new byte[length];
                if (length > 0)
                    System.arraycopy(unpacked, 512, bytes, 0, length);
                break;
            }
        }

        this.dataStreams.put(fileName, prepareBinary(bytes));
    }

    /**
     * Bytes left between the position and the limit; used to reject record lengths that run past
     * the end.
     */
    private static long available(ByteBuffer2 stream) {
        return stream.limit() - stream.position();
    }

    /**
     * An .mso part comes in the ActiveMime form: a header that starts with "ActiveMime", whose
     * 16-bit value at 0x1E plus 46 gives where its zlib stream starts (0x32 as a rule). That
     * content is unpacked; any other part is kept as it came.
     */
    private static byte[] prepareBinary(byte[] bytes) {
        byte[] magic = "ActiveMime".getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        // Parts shorter than 0x32 (50) bytes are returned as is, which also keeps the reads at
        // 0x1E and 0x1F in range.
        if (bytes.length < 0x32) {
            return bytes;
        }
        for (int i = 0; i < magic.length; i++) {
            if (bytes[i] != magic[i]) {
                return bytes;
            }
        }
        // Little-endian value plus 46. For example, bytes 0x04 0x00 give 4 + 46 = 50, which is
        // 0x32.
        int offset = ((bytes[0x1E] & 0xFF) | (bytes[0x1F] & 0xFF) << 8) + 46;
        if (offset >= bytes.length || (bytes[offset] & 0xFF) != 0x78) {
            // the header does not say where: take the first zlib header after it
            for (offset = 0x22; offset < bytes.length - 1; offset++) {
                // A zlib header is 0x78 followed by a byte that makes the big-endian pair a
                // multiple of 31. For example, 0x78 0x9C is 30876 = 31 × 996.
                if ((bytes[offset] & 0xFF) == 0x78 && ((bytes[offset] & 0xFF) << 8 | bytes[offset + 1] & 0xFF) % 31 == 0) {
                    break;
                }
            }
            // No zlib header was found anywhere, so the part is kept unchanged.
            if (offset >= bytes.length - 1) {
                return bytes;
            }
        }
        return Strings.inflate(bytes, offset, 1);
    }

    /**
     * Enters the current element and visits its children until that element ends. binData children
     * go to clear and all others are skipped. Both docOleData and docSuppData depend on this to
     * fill dataStreams before they look up their .mso stream.
     */
    public final void readHeader() {
        this.reader.enter();

        String tagName = this.reader.getName();
        while (this.reader.nextSibling(tagName)) {
            int id = typeNames.indexOf(this.reader.getName());
            switch (id) {
                case 16:
                    clear();
                    break;

                default:
                    this.reader.skipElement();
                    break;
            }
        }
    }

    @Override
    public final Footnote createTextStyle(int start, int end) {
        throw new IllegalStateException("Not supposed to call this.");
    }

    @Override
    public final AuthorInfo getNodeAt(int i) {
        throw new IllegalStateException("Not supposed to call this.");
    }

    @Override
    public final NamedPrefix getImage(String name) {
        // Returns null unless docOleData stored an entry under this name, so the result depends on
        // readBody having run.
        ElementSink source = (ElementSink) this.objectData.get(name);
        if (source != null) {
            return new OleObjectInfo(0, source);
        }

        return null;
    }
}
