/*
 * Tracks output state for one document written through a BitWriter: numeric ids for fonts and
 * byte-string keys, lazily built glyph tables per font, anchors, pages and the current font. Font
 * ids and byte-key ids come from one shared counter, nextId. getEntry builds on getFontId and keys
 * its glyph-table map by that id, so a table exists only for fonts that have an id.
 */
package app.core;

import doc.util.Strings;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class DestinationWriter {

    public BitWriter writer;

    public int pageNumber;

    public DocumentState context;

    public ObjectIntMap fontIds;

    public IntHashMap2 keyMap;

    public ObjectIntMap byteKeyMap;

    /**
     * This is the counter behind nextId, which increments before returning, so the first id handed
     * out is 301. As a short it wraps past 32767.
     */
    public short nextIndex = 300;

    public LinkTarget link;

    public OutlineWriter writerState;

    public Font currentFont;

    public HashMap<String, String> anchors;

    public ArrayList<LinkTarget> pages;

    /**
     * The fonts whose definition tag has been written.
     */
    public HashSet<Font> definedFonts = new HashSet<Font>();

    public DestinationWriter(final OutputSink writer, final DocumentState p) {
        fontIds = new ObjectIntMap();
        keyMap = new IntHashMap2(0);
        byteKeyMap = new ObjectIntMap();
        anchors = new HashMap<String, String>();
        pages = new ArrayList<LinkTarget>();
        this.writer = new BitWriter(writer);
        context = p;
        writerState = new OutlineWriter(p.colorSpace);
    }

    /**
     * On the first request for a font, this calls context.prepare(), builds the table, seeds it
     * with a space and stores it under the font id. Later calls for the same font return that same
     * table.
     */
    public final GlyphIndexTable getEntry(final Font f) {
        final short fid = getFontId(f);
        GlyphIndexTable entry = (GlyphIndexTable) keyMap.get(fid);
        if ((entry == null)) {
            context.prepare();
            entry = new GlyphIndexTable(f);
            entry.addGlyphs(" ");
            keyMap.addEntry(fid, entry, false);
        }
        return entry;
    }

    // Возвращает сквозной индекс шрифта, при необходимости выделяя новый
    public final short getFontId(final Font f) {
        // A missing font reads as a value that isMinInt accepts; getNamedId below uses
        // Integer.MIN_VALUE for the same case.
        final int id = fontIds.get(f);
        if (!ObjectIntMap.isMinInt(id)) {
            return (short) id;
        }
        final short nid = nextId();
        fontIds.insert(f, nid, false);
        return nid;
    }

    // Возвращает сквозной индекс для ключа из байтов, при необходимости выделяя новый
    public final short getNamedId(final byte[] key) {
        // The converted form of the key is used for both the lookup and the insert below.
        final var bs = Strings.toByteStream(key);
        final ObjectIntMap map = byteKeyMap;
        final int slot = map.indexOf(bs);
        final int id;
        // A negative slot means the key is absent. It is mapped to Integer.MIN_VALUE, so the same
        // isMinInt test as in getFontId decides whether to allocate a new id.
        if (slot >= 0) {
            id = map.values[slot];
        } else {
            id = Integer.MIN_VALUE;
        }
        if (!ObjectIntMap.isMinInt(id)) {
            return (short) id;
        }
        final short nid = nextId();
        byteKeyMap.insert(bs, nid, false);
        return nid;
    }

    /**
     * Each map value is cast to String and its characters are added to the table; a value that is
     * not a String throws ClassCastException.
     */
    public static void appendValues(final HashMap map, final GlyphIndexTable idx) {
        for (final Object value : map.values()) {
            idx.addGlyphs((String) value);
        }
    }

    public final short nextId() {
        return ++nextIndex;
    }

    /**
     * v packs two floats: the low 32 bits are read as raw float bits for x, and highFloat supplies
     * y. Both are converted from points to twips and formatted with the current pageNumber.
     */
    public final String internalLink(final long v) {
        return MessageFormatter.format("bookmark://internal?page={0}&x={1}&y={2}", pageNumber,
                DateParseHelper.pointsToTwips(Float.intBitsToFloat((int) v)),
                DateParseHelper.pointsToTwips(DateParseHelper.highFloat(v)));
    }
}
