/*
 * Base for readers that decode formatting properties from reader into the attribute target attrs.
 * Each method reads fixed-width values, decodes them through lookup tables or bit fields, and
 * stores the result with setOwn. attrs is shared state: readDrawing can point it at a revision
 * entry, and readConditionalFormat points it at a conditional style entry for the span of one sprm
 * run and then restores it. Problems are logged through ChartWriter.logFormatted with the
 * context's owner.
 */
package app.render;

import app.core.CalendarSource;
import app.core.DataReader;
import app.core.IntBiMap;
import doc.util.Strings;

public abstract class PropertyReader
{
    public boolean inConditional;
    public ReferenceNode attrs;
    public TableStyles styles;
    public Context3 context;
    public DataReader reader;
    
    /**
     * Reads one 16-bit value. A value found in RIGHT_INDENT puts -1 (transform) or 0 in
     * borderRemoveAttr and the mapped value in marginAttr; otherwise the raw value, less 1 when
     * transform is set, goes to borderRemoveAttr and 0 to marginAttr. For example raw 5 not in the
     * table with transform gives 4 and 0.
     */
    public final void setLeftBorderStyle(final int borderRemoveAttr, final int marginAttr, final boolean transform) {
        final int rawIndent = this.reader.readInt16();
        // Integer.MIN_VALUE means the raw value is not in the table
        final int signed = IntBiMap.lookup(LookupTables.RIGHT_INDENT.map, rawIndent);
        if (signed != Integer.MIN_VALUE) {
            this.attrs.setOwn(borderRemoveAttr, transform ? -1 : 0);
            this.attrs.setOwn(marginAttr, signed);
        }
        else {
            this.attrs.setOwn(borderRemoveAttr, transform ? (rawIndent - 1) : rawIndent);
            this.attrs.setOwn(marginAttr, 0);
        }
    }
    
    public PropertyReader(final Context3 aContext) {
        this.context = aContext;
    }
    
    /**
     * Same as setLeftBorderStyle but looks up LEFT_INDENT, and a found value always puts 0 in
     * borderRemoveAttr, whatever transform is.
     */
    public final void setRightBorderStyle(final int borderRemoveAttr, final int marginAttr, final boolean transform) {
        final int rawIndent = this.reader.readInt16();
        // Integer.MIN_VALUE means the raw value is not in the table
        final int signed = IntBiMap.lookup(LookupTables.LEFT_INDENT.map, rawIndent);
        if (signed != Integer.MIN_VALUE) {
            this.attrs.setOwn(borderRemoveAttr, 0);
            this.attrs.setOwn(marginAttr, signed);
        }
        else {
            this.attrs.setOwn(borderRemoveAttr, transform ? (rawIndent - 1) : rawIndent);
            this.attrs.setOwn(marginAttr, 0);
        }
    }
    
    public final void logWarning(final String warning, final Object... args) {
        ChartWriter.logFormatted(this.context.owner, 16777216, 11, warning, args);
    }
    
    public static boolean isSpecialId(final int id) {
        boolean specialId = false;
        switch (id) {
            case 9238:
            case 9239:
            case 9291:
            case 9292:
            case 26185:
            case 30241:
            case 54790:
            case 54792: {
                specialId = true;
                break;
            }
        }
        return specialId;
    }
    
    /**
     * Attribute 10010 is where readDrawing stores a RevisionEntry; it is removed only once no
     * revision properties of the layer link remain after those matching rowNode are removed. Rows
     * without content are left as they are.
     */
    public static void finishRow(final ReferenceNode rowNode) {
        if (!rowNode.hasContent()) {
            return;
        }
        final AttributeContainer revisions = rowNode.getLayerLink().revisionProperties;
        revisions.removeMatching(rowNode);
        if (revisions.attributeCount() == 0) {
            rowNode.remove(10010);
        }
    }
    
    /**
     * Bits 0 to 3 are ignored. For example byte 0x9A gives vertical (0x9A & 0x30) >> 4 = 1 and
     * horizontal (0x9A & 0xC0) >> 6 = 2, each mapped through its table; values missing from a
     * table fall back to 0 vertical and 2 horizontal. Byte 0xF0 sets neither attribute.
     */
    public final void setBorderStyles(final int alignAttr, final int valignAttr) {
        int cellFlag = this.reader.readByte() & 0xFF;
        // Bits 4-5 hold the vertical value, bits 6-7 the horizontal one; 3 means unset
        final int vcell = (cellFlag & 0x30) >> 4;
        if (vcell != 3) {
            this.attrs.setOwn(valignAttr, IntBiMap.lookupOrDefault(LookupTables.VERTICAL_ALIGN.map, vcell, 0));
        }
        cellFlag = (cellFlag & 0xC0) >> 6;
        if (cellFlag != 3) {
            this.attrs.setOwn(alignAttr, IntBiMap.lookupOrDefault(LookupTables.TEXT_ALIGN.map, cellFlag, 2));
        }
    }
    
    /**
     * The current RangeInfo is passed to ChartWriter.readRangeInfo, and what it returns replaces
     * the stored value.
     */
    public final void convertProperty(final int attrId) {
        final AttributeContainer tap = this.attrs;
        final RangeInfo info = (RangeInfo)tap.getOwn(attrId);
        tap.setOwn(attrId, ChartWriter.readRangeInfo(this.reader, info));
    }
    
    /**
     * version picks the record layout: 0 is decoded here, 1 to 3 go to ChartWriter readers that
     * receive the current border; any other version throws before anything is read.
     */
    public final void readBorder(final int attrId, final int version) {
        BorderFormat br = (BorderFormat)this.attrs.getRaw(attrId);
        switch (version) {
            case 0: {
                // Line style sits in bits 6-8 of the 16-bit value, bits 3-5 refine style 1
                final int rawLineData = this.reader.readUInt16() & 0xFFFF;
                final int language = (rawLineData & 0x38) >> 3;
                final int lineStyle = (rawLineData & 0x1C0) >> 6;
                // A missing border, or one equal to BorderFormat.defaultBorder, is replaced by a
                // new BorderFormat before its style is set.
                if (br == null || Strings.areEqual(br, BorderFormat.defaultBorder)) {
                    br = new BorderFormat();
                }
                // For example raw 0x0048 gives refinement bits (0x48 & 0x38) >> 3 = 1 and line
                // style (0x48 & 0x1C0) >> 6 = 1, so style index 3; line styles 0, 3 and 5 leave
                // the style as it was.
                switch (lineStyle) {
                    case 1: {
                        br.setStyleIndex((language != 0) ? 3 : 1);
                        break;
                    }
                    case 2:
                    case 4: {
                        br.setStyleIndex(2);
                        break;
                    }
                    case 6: {
                        br.setStyleIndex(6);
                        break;
                    }
                    case 7: {
                        br.setStyleIndex(5);
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            }
            case 1: {
                br = ChartWriter.readParagraphFlags(this.reader, br);
                break;
            }
            case 2: {
                br = ChartWriter.readSegment(this.reader, br);
                break;
            }
            case 3: {
                br = ChartWriter.readStyleRecord(this.reader, br);
                break;
            }
            default: {
                throw new IllegalStateException("Unexpected structure version.");
            }
        }
        // A border with a style that is neither valid nor thick is logged and reset to style 0
        // before being stored.
        if (!br.isValidStyle() && !br.isThick()) {
            ChartWriter.logFormatted(this.context.owner, 16777216, 11, "Invalid line style value is read for border while reading DOC file.");
            br.setStyleIndex(0);
        }
        this.attrs.setOwn(attrId, br);
    }
    
    /**
     * All three values are read before the flag is checked, so the stream moves past the whole
     * record even when it is skipped. anld indexes the context's string table.
     */
    public final void readDrawing(final ReferenceNode reference, final boolean fIllInsert) {
        final boolean fReference = this.reader.readByte() != 0;
        final short anld = this.reader.readInt16();
        final CalendarSource dwDate = ChartWriter.decodeDosDateTime(this.reader.readInt32());
        if (!fReference) {
            return;
        }
        final RevisionEntry rfp = new RevisionEntry(reference, this.context.strings.get(anld), dwDate);
        this.attrs.setOwn(10010, rfp);
        // From here on, properties read through attrs go into the new revision entry rather than
        // the previous target.
        if (fIllInsert) {
            this.attrs = rfp.revisionProperties;
        }
    }
    
    /**
     * grpprl counts the 16-bit code too, which is why only grpprl - 2 bytes are read for the
     * sprms. For example code 16 selects slot 2, while a code with two bits set such as 3 is
     * logged in hex and goes to slot 0.
     */
    public final void readConditionalFormat(final SprmListener listener, final DataReader reader, final int grpprl, final int type) {
        final short code = reader.readInt16();
        // Each single-bit code selects one conditional formatting slot
        int idx = 4;
        switch (code) {
            case 1: {
                idx = 6;
                break;
            }
            case 2: {
                idx = 8;
                break;
            }
            case 4: {
                idx = 5;
                break;
            }
            case 8: {
                idx = 7;
                break;
            }
            case 16: {
                idx = 2;
                break;
            }
            case 32: {
                idx = 4;
                break;
            }
            case 64: {
                idx = 1;
                break;
            }
            case 128: {
                idx = 3;
                break;
            }
            case 256: {
                idx = 9;
                break;
            }
            case 512: {
                idx = 10;
                break;
            }
            case 1024: {
                idx = 11;
                break;
            }
            case 2048: {
                idx = 12;
                break;
            }
            default: {
                ChartWriter.logFormatted(this.context.owner, 16777216, 11, "Unknown conditional formatting read 0x{0:x4}.", (int)code);
                idx = 0;
                break;
            }
        }
        this.inConditional = true;
        final ReferenceNode originalTap = this.attrs;
        final ParagraphState pfc = this.styles.getOrAddEntry(idx);
        ReferenceNode pfcTap = null;
        // type picks which property set of the slot receives the sprms; each set is created the
        // first time it is needed.
        switch (type) {
            case 0: {
                if (pfc.frame == null) {
                    pfc.frame = new CssStyle();
                }
                pfcTap = pfc.frame;
                break;
            }
            case 1: {
                if (pfc.section == null) {
                    pfc.section = new KeyWriter();
                }
                pfcTap = pfc.section;
                break;
            }
            case 2: {
                if (pfc.shading == null) {
                    pfc.shading = new DocumentSettings();
                }
                pfcTap = pfc.shading;
                break;
            }
            default: {
                throw new IllegalStateException("Unknown AttrCollectionType value.");
            }
        }
        this.attrs = pfcTap;
        // The sprms are applied while attrs points at the slot's set; attrs and inConditional are
        // then put back for the caller.
        new SprmReader(listener, reader, this.context.position).applySprms(reader.readBytes(grpprl - 2));
        this.attrs = originalTap;
        this.inConditional = false;
    }
}
