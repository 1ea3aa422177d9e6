/*
 * Record keyed by name that holds an optional title, url, signature and extra data, plus a lazily
 * created grid of FontSubsetter2 entries addressed by row and column. When reading entries, row 1
 * is preferred over row 0, and an entry's own fontIndex and collectionIndex decide its cell when
 * it is added. merge fills this record's unset fields from another record with the same name. copy
 * gives the copy its own grid rows. getType turns an explicit type, the url or the name into a
 * charset value.
 */
package app.render;

import app.core.CodePageEncoding;
import app.core.FontUtils;
import app.core.IntHashMap;
import app.core.PropertyMap;
import app.core.StringUtil;
import doc.util.Strings;

public class ContentInfo implements Cloneable {
    public byte[] signature;
    public int offset;
    public String url;
    public CellGrid grid;
    public int depth;
    public String title = "";
    public byte[] extraData;
    public int priority;
    public String name = "";
    public boolean enabled = true;
    /**
     * -1 means no explicit type; getType then derives one from url or name.
     */
    public int type = -1;

    /**
     * Resolves in this order: an explicit type other than -1; 0 when url has no text; the url
     * looked up in FontUtils.charsetTable; the code page of an encoding named by url, mapped
     * through FontUtils.codePageTable, or 0 when that table has no entry; otherwise
     * FontUtils.codePageOf applied to name.
     */
    public int getType() {
        if (this.type != -1) {
            return this.type;
        }
        if (!StringUtil.hasText(this.url)) {
            return 0;
        }
        String text = this.url;
        String str = this.name;
        int charset = FontUtils.charsetTable.findInt(text);
        if (!PropertyMap.isMissing(charset)) {
            return charset;
        }
        CodePageEncoding encoding = null;
        try {
            encoding = CodePageEncoding.getEncodingByName(text);
        } catch (IllegalArgumentException ignored) {
        }
        if (encoding != null) {
            int codePage = encoding.encodingId.codePage;
            charset = FontUtils.codePageTable.get(codePage);
            if (IntHashMap.isEmptyKey(charset)) {
                return 0;
            }
        } else {
            charset = FontUtils.codePageOf(str);
        }
        return charset;
    }

    /**
     * True when row tvStart holds at least one non-null entry; false when there is no grid or the
     * row array is null.
     */
    public final boolean hasEntries(int tvStart) {
        CellGrid cellGrid = this.grid;
        FontSubsetter2[] cellArray = cellGrid == null ? null : cellGrid.cells[tvStart];
        int count = 0;
        if (cellArray != null) {
            for (FontSubsetter2 fontSubsetter2 : cellArray) {
                if (fontSubsetter2 != null) {
                    count++;
                }
            }
        }
        return count != 0;
    }

    /**
     * Tries row 1 at column tvStart, then row 0. An entry counts only when its fontData is
     * non-null, so a row-1 entry without data yields to row 0, and null is returned when neither
     * qualifies.
     */
    public final FontSubsetter2 getEntry(int tvStart) {
        CellGrid cellGrid = this.grid;
        FontSubsetter2 fontSubsetter2;
        if (cellGrid == null) {
            fontSubsetter2 = null;
        } else {
            fontSubsetter2 = cellGrid.cells[1][tvStart];
            if (fontSubsetter2 == null || fontSubsetter2.fontData == null) {
                cellGrid = this.grid;
                fontSubsetter2 = cellGrid.cells[0][tvStart] != null ? cellGrid.cells[0][tvStart] : null;
                if (fontSubsetter2 == null || fontSubsetter2.fontData == null) {
                    fontSubsetter2 = null;
                }
            }
        }
        return fontSubsetter2;
    }

    public final FontSubsetter2[] getEntries(int tvStart) {
        CellGrid cellGrid = this.grid;
        return cellGrid == null ? null : cellGrid.cells[tvStart];
    }

    /**
     * Creates the grid on first use. The new entry replaces whatever already sits at the cell
     * given by its own fontIndex and collectionIndex.
     */
    public final void addEntry(byte[] data, int offset, int length, boolean useRawData) {
        if (this.grid == null) {
            this.grid = new CellGrid();
        }
        CellGrid cellGrid = this.grid;
        FontSubsetter2 font = new FontSubsetter2(data, offset, length, useRawData);
        cellGrid.cells[font.fontIndex][font.collectionIndex] = font;
    }

    /**
     * Names must match. Each of this record's fields keeps its value unless it is still at its
     * default (0, empty title or null), in which case f's value is taken.
     */
    public final void merge(ContentInfo f) {
        Strings.requireEqual(this.name, f.name);
        if (this.priority == 0) {
            this.priority = f.priority;
        }
        if ("".equals(this.title)) {
            this.title = f.title;
        }
        if (this.depth == 0) {
            this.depth = f.depth;
        }
        if (this.offset == 0) {
            this.offset = f.offset;
        }
        // The result is enabled only when both records are enabled.
        if (this.enabled) {
            this.enabled = f.enabled;
        }
        // Type and url move together, and only when this record has neither an explicit nonzero
        // type nor url text. For example, type 0 with a null url takes both from f.
        if (this.type == -1 || this.type == 0) {
            if (!StringUtil.hasText(this.url)) {
                this.type = f.type;
                this.url = f.url;
            }
        }
        if (this.signature == null) {
            this.signature = f.signature;
        }
        if (this.extraData == null) {
            this.extraData = f.extraData;
        }
        if (f.grid == null) {
            return;
        }
        if (this.grid == null) {
            this.grid = new CellGrid();
        }
        CellGrid target = this.grid;
        CellGrid gridB = f.grid;
        // Walks 2 rows of 4 cells. An empty target cell takes f's entry; a filled one is replaced
        // only under the rule below.
        for (int row = 0; row < 2; row++) {
            FontSubsetter2[] fontArrB = gridB.cells[row];
            for (int col = 0; col < 4; col++) {
                FontSubsetter2 fontB = fontArrB[col];
                if (fontB != null) {
                    FontSubsetter2 fontA = target.cells[row][col];
                    // An entry that keeps names is only replaced by one that doesn't.
                    if (fontA == null || fontA.keepNames && !fontB.keepNames) {
                        target.cells[row][col] = fontB;
                    }
                }
            }
        }
    }

    public ContentInfo() {
    }

    public ContentInfo(String name) {
        setName(name);
    }

    public String getTitle() {
        return this.title;
    }

    public int getDepth() {
        return this.depth;
    }

    public String getName() {
        return this.name;
    }

    public byte[] getSignature() {
        return this.signature;
    }

    public int getPriority() {
        return this.priority;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Object.clone copies fields shallowly, so the grid is rebuilt with fresh row arrays. Adding
     * entries to the copy leaves the original untouched, but the FontSubsetter2 objects themselves
     * are shared.
     */
    public final ContentInfo copy() {
        ContentInfo copy;
        try {
            copy = (ContentInfo)clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        if (this.grid != null) {
            CellGrid grid = null;
            CellGrid clones = new CellGrid();
            for (int i = 0; i < this.grid.cells.length; i++) {
                FontSubsetter2[] fontArr = this.grid.cells[i];
                FontSubsetter2[] fontSubsetterArr = new FontSubsetter2[fontArr.length];
                System.arraycopy(fontArr, 0, fontSubsetterArr, 0, fontArr.length);
                clones.cells[i] = fontSubsetterArr;
            }
            grid = clones;
            copy.grid = grid;
        }
        return copy;
    }

    public void setTitle(String viewTitle) {
        if (viewTitle == null) {
            throw new NullPointerException("value");
        }
        this.title = viewTitle;
    }

    /**
     * Any explicit type clears url, so getType returns the type directly and merge treats the url
     * as absent.
     */
    public void setType(int i) {
        this.type = i;
        if (i != -1) {
            this.url = null;
        }
    }

    public final void setName(String name2) {
        if (name2 == null) {
            throw new NullPointerException("name");
        }
        StringUtil.hasText(this.name);
        this.name = name2;
    }

    /**
     * The signature must be exactly 10 bytes. The given array is stored as is, without a copy.
     */
    public void setSignature(byte[] digest) {
        if (digest.length != 10) {
            throw new IllegalArgumentException("Incorrect array length.");
        }
        this.signature = digest;
    }

    public final byte[] getExtraData() {
        return this.extraData;
    }

    public final boolean hasAnyEntry() {
        if (hasEntries(1) || hasEntries(0)) {
            return true;
        }
        return false;
    }

    /**
     * Prefers row 1; returns null when neither row has a non-null entry.
     */
    public final FontSubsetter2[] getAnyEntries() {
        if (hasEntries(1)) {
            return getEntries(1);
        }
        if (hasEntries(0)) {
            return getEntries(0);
        }
        return null;
    }
}
