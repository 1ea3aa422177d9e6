package app.render;

import app.core.CodePageEncoding;

import app.core.ByteStream;
import app.core.ElementSink;
import app.core.IntHashMap2;
import app.core.MessageFormatter;
import app.core.OutputSink;
import app.core.SortedArrayMap;
import app.core.XmlNamespaceMap;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * What one save of a document works with: the document, the stream or file it goes to and the
 * format options. The writers record on it what they met on the way (notes, deferred fields,
 * linked objects) and the names and shapes they have given ids.
 */
public final class WriteContext {
    public Document2 document;
    public OutputSink stream;
    public String fileName;
    public SaveFormat format;

    public boolean hasDeferredContent;
    public boolean hasDeferredFields;
    public boolean hasFootnotes;
    public boolean hasEndnotes;
    public boolean hasSpecialParagraphs;
    public boolean duplicateLinkFound;
    public boolean oleLinked;
    public boolean omitHeaderSmartTags;
    public boolean exportFrameset;

    /** Style and namespace names in the order they were met, each with its 1-based id. */
    public XmlNamespaceMap namespaces = new XmlNamespaceMap();
    public IntHashMap2 nameIds = new IntHashMap2(0);
    public Object nameMap;
    public HashMap smartTags = new HashMap();

    /** Shapes by their shape id, and the ids that frames, shapes and nodes were given. */
    public IntHashMap2 shapeMap = new IntHashMap2(0);
    public IntHashMap2 nodeMap = new IntHashMap2(0);
    public IntHashMap2 framesById = new IntHashMap2(0);
    public IntHashMap2 shapesById = new IntHashMap2(0);
    /** Shape ids that another shape's text box continues into (its property 138). */
    public IntHashMap2 textboxShapeIds = new IntHashMap2(0);
    /** Writes generated spids as shape ids even where a shape has its own name or id. */
    public boolean forceSpidIds;
    public ArrayList shapeRules = new ArrayList();
    public ArrayList shapeRulesAlt = new ArrayList();
    /** The top-level shapes in the order they were registered, which is their z-order. */
    public ArrayList topLevelShapes = new ArrayList();
    /** The preset shape types whose VML shapetype template is written already. */
    public ArrayList writtenShapeTypes = new ArrayList();

    /**
     * The storages of the embedded OLE objects and controls met on the way, each under its storage
     * name ("_" and the object's id): the binary format writes them as its ObjectPool storage.
     */
    public ElementSink objectPool = new ElementSink(ByteStream.EMPTY);
    /** Every OLE storage to embed, by storage name; the RTF and WordprocessingML writers read it. */
    public OleStorageMap entries = new OleStorageMap(this.objectPool);
    /** The storages of the ActiveX controls among them. */
    public OleStorageMap oleControls = new OleStorageMap(null);

    public WriteContext(Document2 document, OutputSink stream, String fileName, SaveFormat format) {
        this.document = document;
        this.stream = stream;
        this.fileName = fileName;
        this.format = format;
    }

    public final int getFormatCode() {
        return this.format.getFormatCode();
    }

    /** The text encoding of the options being saved with; UTF-8 for formats that name none. */
    public final CodePageEncoding getEncoding() {
        if (this.format instanceof SaveOptions) {
            return ((SaveOptions) this.format).fontInfo;
        }
        if (this.format instanceof SaveOptions3) {
            return ((SaveOptions3) this.format).progressCallback;
        }
        if (this.format instanceof ContextOwner) {
            return ((ContextOwner) this.format).fontInfo;
        }
        if (this.format instanceof ShapeDefaults) {
            return ((ShapeDefaults) this.format).encoding;
        }
        return CodePageEncoding.getUtf8Encoding();
    }

    /** The binary Word formats, document (10) and template (11). */
    public final boolean isLegacyFormat() {
        int code = getFormatCode();
        return code == 10 || code == 11;
    }

    public final boolean isStrictMode() {
        return isLegacyFormat();
    }

    /** The Office Open XML formats, codes 20 to 27. */
    public final boolean isOoxmlFormat() {
        return this.format instanceof SaveOptions2;
    }

    /** The XML formats that keep custom XML: Office Open XML and WordprocessingML 2003 (31). */
    public final boolean isXmlBasedFormat() {
        return isOoxmlFormat() || getFormatCode() == 31;
    }

    /** The fixed-page formats (40 to 47) and the image formats (100 and up). */
    public final boolean isPrintMode() {
        int code = getFormatCode();
        return (code >= 40 && code <= 47) || code >= 100;
    }

    /** The OOXML conformance the document is written with: 0 ECMA-376, 1 transitional, 2 strict. */
    public final int getCompliance() {
        return NamespaceContext2.resolveLevel(this.document.revisions, (SaveOptions2) this.format);
    }

    /**
     * Formats that lack the features of Word 2013 and later: the binary, RTF and WordprocessingML
     * 2003 formats, and Office Open XML written as ECMA-376.
     */
    public final boolean isRestrictedFormat() {
        if (isOoxmlFormat()) {
            return getCompliance() == 0;
        }
        int code = getFormatCode();
        return isLegacyFormat() || code == 30 || code == 31;
    }

    /** Enters the shape under its shape id; a top-level shape also takes the next z-order. */
    public final void registerNode(DrawingElement shape, boolean topLevel) {
        this.shapeMap.put(shape.getShapeId(), shape);
        Object next = shape.getPropertyValue(138);
        if (next instanceof Integer && ((Integer) next).intValue() != 0) {
            this.textboxShapeIds.put(((Integer) next).intValue(), shape);
        }
        if (topLevel) {
            this.topLevelShapes.add(shape);
        }
    }

    public final int getZOrder(DrawingElement shape) {
        return this.topLevelShapes.indexOf(shape) + 1;
    }

    /**
     * Runs the pass that readies the document for this save and records on the context what it
     * met (shape ids, OLE storages, style names), unless it has run already: it ends by setting
     * nameMap.
     */
    public final void prepare() {
        if (this.nameMap == null) {
            new DocumentSaver2().saveDocument(this);
        }
    }

    /** OLE storages by storage name, in name order. */
    public static final class OleStorageMap extends SortedArrayMap<String, ElementSink> {
        /** The storage that also takes each registered storage, or null. */
        public ElementSink pool;

        public OleStorageMap(ElementSink pool) {
            this.pool = pool;
        }

        public final void register(String name, ElementSink storage) {
            this.put(name, storage);
            if (this.pool != null) {
                this.pool.put(name, storage);
            }
        }

        /** The storage of the object with that id, or null. */
        public final ElementSink lookup(int id) {
            return this.get(MessageFormatter.format("_{0}", id));
        }
    }
}
