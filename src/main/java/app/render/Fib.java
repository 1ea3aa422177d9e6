package app.render;

import app.core.DataReader;
import app.core.OutputSink;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The file information block (FIB) of a binary Word document: the header at the start of a
 * document in the WordDocument stream. It gives the format version, the flags, the length in
 * characters of each story and the place (offset and length) of every table that the table stream
 * holds. A Word 6/95 file has a shorter header of another layout and keeps its tables in the
 * WordDocument stream.
 */
public final class Fib {
    /** The format version; for a file that carries a newer version after the table list, that one. */
    public int nFib;
    /** The language of the East Asian text. */
    public int lidFE;
    /** Page of the WordDocument stream (512 bytes each) where the AutoText document's FIB starts, or 0. */
    public int nestedDocumentPage;
    /** The 16-bit flag word of the base: fDot, fGlsy, fComplex ... fObfuscated. */
    public int headerFlags;
    public boolean fDot;
    public boolean fGlsy;
    public boolean isComplex;
    public boolean fEncrypted;
    /** The tables are in 1Table rather than 0Table. */
    public boolean useTable1;
    public boolean writeProtected;
    public boolean hasWriteReservation;
    public boolean extendedCharset;
    public boolean obfuscated;
    /** Count of quick saves, 0 to 15. */
    public int quickSaves;
    /** lKey: for an encrypted file, the size of the encryption header at the start of the table stream. */
    public int headerSize;
    /** cbMac: the bytes of the WordDocument stream in use. */
    public int fileLength;
    /** File offsets where the text starts and ends (fcMin, fcMac). */
    public int textOffset;
    public int lastPosition;
    /** Story lengths in characters: main text, footnotes, headers, macros, comments, endnotes, text boxes, header text boxes. */
    public int textLength;
    public int footnoteLength;
    public int headerLength;
    public int macroLength;
    public int annotationLength;
    public int endnoteLength;
    public int textBoxLength;
    public int headerTextBoxLength;
    /** The characters of the stories after the main text, with the final paragraph mark they share. */
    public int extraLength;
    /**
     * The version (nFib) that the piece table reader hands each piece: a Word 6/95 piece holds
     * 8-bit text at a plain offset, a later one is told apart by its compressed bit.
     */
    public int cpBase;
    /** The FIB is that of a document nested in the stream (an AutoText document), not at its start. */
    public boolean isNested;
    /**
     * The tables, by the version that added them. Each slot is an offset and a length in the table
     * stream, in the order of the FIB's table list; a slot the file has no room for stays 0, 0.
     * The 97 list fills ruleSlota..ruleSlotP0U, the 2000 list the Borders fields in their declared
     * order, the 2002 and 2003 lists slot01..slot28; the 2007 pairs are skipped.
     */
    public StyleSheet tableSet97 = new StyleSheet();
    public Borders tableSet2000 = new Borders();
    public CellBorders tableSet2002 = new CellBorders();
    public StyleSetGroup tableSet2003 = new StyleSetGroup();

    /** Where the table list starts, from the start of the FIB, and how many pairs it holds. */
    public long tablesPosition;
    public int tableCount;

    /** A FIB to be written, for a file of the given version. */
    public Fib(int nFib) {
        this.nFib = nFib;
    }

    /**
     * Reads the header of the document whose FIB starts at offset in the WordDocument stream. The
     * table list is read afterwards by readTables.
     */
    public Fib(DataReader reader, ElementHandler callback, int offset) {
        reader.seek(offset + 2);
        this.nFib = reader.readUInt16();
        reader.seek(offset + 8);
        this.nestedDocumentPage = reader.readUInt16();
        this.headerFlags = reader.readUInt16();
        this.fDot = (headerFlags & 0x0001) != 0;
        this.fGlsy = (headerFlags & 0x0002) != 0;
        this.isComplex = (headerFlags & 0x0004) != 0;
        this.fEncrypted = (headerFlags & 0x0100) != 0;
        this.useTable1 = (headerFlags & 0x0200) != 0;
        this.quickSaves = (headerFlags >> 4) & 0x0F;
        this.writeProtected = (headerFlags & 0x0400) != 0;
        this.hasWriteReservation = (headerFlags & 0x0800) != 0;
        this.extendedCharset = (headerFlags & 0x1000) != 0;
        this.obfuscated = (headerFlags & 0x8000) != 0;
        reader.seek(offset + 0x0E);
        this.headerSize = reader.readInt32();
        reader.seek(offset + 0x18);
        this.textOffset = reader.readInt32();
        this.lastPosition = reader.readInt32();
        this.isNested = offset != 0;
        int[] lengths = new int[8];
        if (isOldFormat(nFib)) {
            // Word 6/95: the story lengths at 0x34, the table list at 0x58; its pairs up to the
            // header text box fields stand in the same order as in the 97 list.
            reader.seek(offset + 0x34);
            for (int i = 0; i < 8; i++) {
                lengths[i] = reader.readInt32();
            }
            this.tablesPosition = 0x58;
            this.tableCount = 60;
        } else {
            reader.seek(offset + 0x20);
            int csw = reader.readUInt16();
            long rgW = 0x22;
            if (csw > 13) {
                reader.seek(offset + rgW + 13 * 2);
                this.lidFE = reader.readUInt16();
            }
            reader.seek(offset + rgW + csw * 2L);
            int cslw = reader.readUInt16();
            long rgLw = rgW + csw * 2L + 2;
            // ccpText is the fourth long; the other stories follow it.
            reader.seek(offset + rgLw);
            this.fileLength = reader.readInt32();
            reader.seek(offset + rgLw + 3 * 4);
            for (int i = 0; i < 8 && 3 + i < cslw; i++) {
                lengths[i] = reader.readInt32();
            }
            reader.seek(offset + rgLw + cslw * 4L);
            this.tableCount = reader.readUInt16();
            this.tablesPosition = rgLw + cslw * 4L + 2;
            // A later version is given after the table list: cswNew, then nFibNew.
            reader.seek(offset + tablesPosition + tableCount * 8L);
            if (reader.readUInt16() > 0) {
                this.nFib = reader.readUInt16();
            }
        }
        this.textLength = lengths[0];
        this.footnoteLength = lengths[1];
        this.headerLength = lengths[2];
        this.macroLength = lengths[3];
        this.annotationLength = lengths[4];
        this.endnoteLength = lengths[5];
        this.textBoxLength = lengths[6];
        this.headerTextBoxLength = lengths[7];
        int rest = 0;
        for (int i = 1; i < 8; i++) {
            rest += lengths[i];
        }
        this.extraLength = rest > 0 ? rest + 1 : 0;
        this.cpBase = this.nFib;
    }

    /** Reads the table list of the FIB that starts at offset, each pair into its slot. */
    public final void readTables(DataReader reader, int offset) {
        reader.seek(offset + tablesPosition);
        int left = tableCount;
        IntPair4[][] sets = { slots97(), slots2000(), slots2002(), slots2003() };
        for (int n = 0; n < sets.length; n++) {
            for (IntPair4 slot : sets[n]) {
                if (left == 0) {
                    return;
                }
                slot.readFrom(reader);
                left--;
            }
            // The 97 list holds one pair more than its slots: the user names (SttbfUssr) at 92.
            if (n == 0 && left > 0) {
                reader.readInt32();
                reader.readInt32();
                left--;
            }
        }
    }

    /** The 97 slots in list order: a..z, A..Z, A0..Z0, A0U..I0U, then L0U..P0U. */
    public final IntPair4[] slots97() {
        StyleSheet t = tableSet97;
        return new IntPair4[] {
            t.ruleSlota, t.ruleSlotb, t.ruleSlotc, t.ruleSlotd, t.ruleSlote, t.ruleSlotf,
            t.ruleSlotg, t.ruleSloth, t.ruleSloti, t.ruleSlotj, t.ruleSlotk, t.ruleSlotl,
            t.ruleSlotm, t.ruleSlotn, t.ruleSloto, t.ruleSlotp, t.ruleSlotq, t.ruleSlotr,
            t.ruleSlots, t.ruleSlott, t.ruleSlotu, t.ruleSlotv, t.ruleSlotw, t.ruleSlotx,
            t.ruleSloty, t.ruleSlotz, t.ruleSlotA, t.ruleSlotB, t.ruleSlotC, t.ruleSlotD,
            t.ruleSlotE, t.ruleSlotF, t.ruleSlotG, t.ruleSlotH, t.ruleSlotI, t.ruleSlotJ,
            t.ruleSlotK, t.ruleSlotL, t.ruleSlotM, t.ruleSlotN, t.ruleSlotO, t.ruleSlotP,
            t.ruleSlotQ, t.ruleSlotR, t.ruleSlotS, t.ruleSlotT, t.ruleSlotU, t.ruleSlotV,
            t.ruleSlotW, t.ruleSlotX, t.ruleSlotY, t.ruleSlotZ, t.ruleSlotA0, t.ruleSlotB0,
            t.ruleSlotC0, t.ruleSlotD0, t.ruleSlotE0, t.ruleSlotF0, t.ruleSlotG0, t.ruleSlotH0,
            t.ruleSlotI0, t.ruleSlotJ0, t.ruleSlotK0, t.ruleSlotL0, t.ruleSlotM0, t.ruleSlotN0,
            t.ruleSlotO0, t.ruleSlotP0, t.ruleSlotQ0, t.ruleSlotR0, t.ruleSlotS0, t.ruleSlotT0,
            t.ruleSlotU0, t.ruleSlotV0, t.ruleSlotW0, t.ruleSlotX0, t.ruleSlotY0, t.ruleSlotZ0,
            t.ruleSlotA0U, t.ruleSlotB0U, t.ruleSlotC0U, t.ruleSlotD0U, t.ruleSlotE0U, t.ruleSlotF0U,
            t.ruleSlotG0U, t.ruleSlotH0U, t.ruleSlotI0U, t.ruleSlotL0U, t.ruleSlotM0U, t.ruleSlotN0U,
            t.ruleSlotO0U, t.ruleSlotP0U
        };
    }

    public final IntPair4[] slots2000() {
        Borders t = tableSet2000;
        return new IntPair4[] {
            t.top, t.bottom, t.left, t.right, t.vertical, t.horizontal,
            t.diagonalUp, t.diagonalDown, t.start, t.end, t.shadow, t.spacing,
            t.margin, t.padding, t.extra
        };
    }

    public final IntPair4[] slots2002() {
        CellBorders t = tableSet2002;
        return new IntPair4[] {
            t.slot01, t.slot02, t.slot03, t.slot04, t.slot05, t.slot06,
            t.slot07, t.slot08, t.slot09, t.slot10, t.slot11, t.slot12,
            t.slot13, t.slot14, t.slot15, t.slot16, t.slot17, t.slot18,
            t.slot19, t.slot20, t.slot21, t.slot22, t.slot23, t.slot24,
            t.slot25, t.slot26, t.slot27, t.slot28
        };
    }

    public final IntPair4[] slots2003() {
        StyleSetGroup t = tableSet2003;
        return new IntPair4[] {
            t.slot01, t.slot02, t.slot03, t.slot04, t.slot05, t.slot06,
            t.slot07, t.slot08, t.slot09, t.slot10, t.slot11, t.slot12,
            t.slot13, t.slot14, t.slot15, t.slot16, t.slot17, t.slot18,
            t.slot19, t.slot20, t.slot21, t.slot22, t.slot23, t.slot24,
            t.slot25, t.slot26, t.slot27, t.slot28
        };
    }

    /**
     * Writes the FIB of a Word 97 or later file at the sink's position: the base, the 16-bit and
     * 32-bit values, the table list with as many pairs as the version has, then the newer version.
     */
    public final void write(OutputSink sink) {
        int pairs;
        int cswNew;
        if (nFib >= 0x112) {
            pairs = 0xB7;
            cswNew = 5;
        } else if (nFib >= 0x10C) {
            pairs = 0xA4;
            cswNew = 2;
        } else if (nFib >= 0x101) {
            pairs = 0x88;
            cswNew = 2;
        } else if (nFib >= 0xD9) {
            pairs = 0x6C;
            cswNew = 2;
        } else {
            pairs = 0x5D;
            cswNew = 0;
        }
        ByteBuffer b = ByteBuffer.allocate(0x9A + pairs * 8 + 2 + cswNew * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 0xA5EC);
        b.putShort((short) (cswNew > 0 ? 0xC1 : nFib));
        b.putShort((short) 0);
        b.putShort((short) 0x0409);
        b.putShort((short) nestedDocumentPage);
        int flags = (headerFlags & 0x6008) | (fDot ? 0x0001 : 0) | (fGlsy ? 0x0002 : 0) | (isComplex ? 0x0004 : 0)
            | (quickSaves & 0x0F) << 4 | (fEncrypted ? 0x0100 : 0) | (useTable1 ? 0x0200 : 0)
            | (writeProtected ? 0x0400 : 0) | (hasWriteReservation ? 0x0800 : 0) | (extendedCharset ? 0x1000 : 0)
            | (obfuscated ? 0x8000 : 0);
        b.putShort((short) flags);
        b.putShort((short) 0xBF);
        b.putInt(headerSize);
        b.position(0x18);
        b.putInt(textOffset);
        b.putInt(lastPosition);
        b.putShort((short) 14);
        b.position(0x22 + 13 * 2);
        b.putShort((short) lidFE);
        b.putShort((short) 22);
        b.putInt(fileLength);
        b.putInt(0);
        b.putInt(0);
        int[] lengths = { textLength, footnoteLength, headerLength, macroLength, annotationLength, endnoteLength,
            textBoxLength, headerTextBoxLength };
        for (int length : lengths) {
            b.putInt(length);
        }
        b.position(0x98);
        b.putShort((short) pairs);
        IntPair4[][] sets = { slots97(), { new IntPair4() }, slots2000(), slots2002(), slots2003() };
        int left = pairs;
        for (IntPair4[] set : sets) {
            for (IntPair4 slot : set) {
                if (left > 0) {
                    b.putInt(slot.first);
                    b.putInt(slot.second);
                    left--;
                }
            }
        }
        // The 2007 pairs are left 0, 0.
        b.position(0x9A + pairs * 8);
        b.putShort((short) cswNew);
        if (cswNew > 0) {
            b.putShort((short) nFib);
        }
        sink.write(b.array(), 0, b.capacity());
    }

    /** The stream that holds the tables: 1Table or 0Table, or the WordDocument stream in a Word 6/95 file. */
    public final String getTableStreamName() {
        if (isOldFormat(nFib)) {
            return "WordDocument";
        }
        return useTable1 ? "1Table" : "0Table";
    }

    /** Word 6/95 and older. */
    public final boolean isLegacyFormat() {
        return isOldFormat(nFib);
    }

    /**
     * The character position of cp in a story: 0 main text, 1 footnotes, 2 headers, 3 comments,
     * 4 endnotes, 5 text boxes, 6 header text boxes. The stories follow one another in that order,
     * with the macro story between headers and comments.
     */
    public final int getSubdocStart(int kind, int cp) {
        int[] before = { textLength, footnoteLength, headerLength + macroLength, annotationLength,
            endnoteLength, textBoxLength };
        int start = 0;
        for (int i = 0; i < kind && i < before.length; i++) {
            start += before[i];
        }
        return start + cp;
    }

    /** A Word 6/95 (or older) version number: one-byte sprms, two-byte page numbers, no table stream. */
    public static boolean isOldFormat(int nFib) {
        return nFib < 0xC1;
    }
}
